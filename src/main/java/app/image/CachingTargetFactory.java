/*
 * Picks a transition per load. Results from the memory cache get the shared NoTransition, and any
 * other source gets one CrossFadeTransition, created on first need and reused afterwards.
 */
package app.image;

import app.image.options.DataSource;

public class CachingTargetFactory implements TargetFactory {

    public final int durationMs;
    public final boolean crossFade;
    /**
     * Null until getTransition first runs; after that the same instance is returned on every call.
     */
    public CrossFadeTransition cachedTransition;

    public CachingTargetFactory(int durationMs, boolean crossFade) {
        this.durationMs = durationMs;
        this.crossFade = crossFade;
    }

    // Results served from the memory cache are shown without a transition.
    @Override
    public Transition createTarget(DataSource dataSource, boolean isFirstRequest) {
        return dataSource == DataSource.MEMORY_CACHE
                ? NoTransition.getInstance()
                : getTransition();
    }

    public final Transition getTransition() {
        if (cachedTransition == null) {
            cachedTransition = new CrossFadeTransition(durationMs, crossFade);
        }
        return cachedTransition;
    }

    /**
     * The no-argument constructor gives 300 ms; crossFade stays false unless it is set on the
     * public field before build.
     */
    public static class Builder {
        public final int durationMs;
        public boolean crossFade;

        public Builder() {
            this(300);
        }

        public Builder(int durationMs) {
            this.durationMs = durationMs;
        }

        public CachingTargetFactory build() {
            return new CachingTargetFactory(durationMs, crossFade);
        }
    }
}
