/*
 * Wraps another TargetFactory so that every Transition it produces first turns the raw result into
 * a Bitmap through the subclass's toBitmap. createTarget asks the delegate for its Transition and
 * returns a TargetWrapper around it. The wrapper builds a BitmapDrawable from the target view's
 * Resources and passes that drawable on to the delegate's transition.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.image.options.DataSource;

public abstract class BitmapTransformer implements TargetFactory {

    public final TargetFactory delegate;

    public BitmapTransformer(TargetFactory delegate) {
        this.delegate = delegate;
    }

    public abstract Bitmap toBitmap(final Object result);

    @Override
    public Transition createTarget(DataSource dataSource, boolean isFirstRequest) {
        // The DataSource and request flag are forwarded unchanged, so the delegate still decides
        // which transition to use.
        final Transition target = delegate.createTarget(dataSource, isFirstRequest);
        return new TargetWrapper(target);
    }

    // Converts the result to a BitmapDrawable before handing it to the wrapped transition.
    public final class TargetWrapper implements Transition {

        /**
         * Shadows the outer delegate: this one is the Transition, not the factory.
         */
        public final Transition delegate;

        public TargetWrapper(Transition delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean transition(final Object result, Target target) {
            Resources resources = target.getView().getResources();
            BitmapDrawable drawable = new BitmapDrawable(resources, toBitmap(result));
            return delegate.transition(drawable, target);
        }
    }
}
