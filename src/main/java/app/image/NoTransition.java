/*
 * A transition that does nothing and returns false, unlike CrossFadeTransition, which sets a
 * drawable and returns true. It is kept as one shared instance, and a shared Factory hands out
 * that same instance for every request.
 */
package app.image;

import app.image.options.DataSource;

public class NoTransition implements Transition {

    public static final NoTransition instance = new NoTransition();
    public static final TargetFactory factoryInstance = new Factory();

    public static Transition getInstance() {
        return instance;
    }

    public static TargetFactory getFactory() {
        return factoryInstance;
    }

    @Override
    public boolean transition(Object result, Target adapter) {
        return false;
    }

    public static class Factory implements TargetFactory {
        @Override
        public Transition createTarget(DataSource dataSource, boolean isFirstRequest) {
            return NoTransition.instance;
        }
    }

}
