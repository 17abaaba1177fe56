/*
 * Fades from the target's placeholder to the new drawable using a TransitionDrawable that it
 * installs on the target. When there is no placeholder, a transparent ColorDrawable is used as the
 * starting layer.
 */
package app.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition {

    public final int durationMs;
    public final boolean crossFade;

    public CrossFadeTransition(int durationMs, boolean crossFade) {
        this.durationMs = durationMs;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Object result, Target adapter) {
        // The result must be a Drawable, otherwise the cast throws ClassCastException.
        return doTransition((Drawable) result, adapter);
    }

    public boolean doTransition(Drawable result, Target adapter) {
        Drawable previous = adapter.getPlaceholder();
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{previous, result});
        drawable.setCrossFadeEnabled(crossFade);
        drawable.startTransition(durationMs);
        adapter.setDrawable(drawable);
        // Returns true because the drawable has already been set on the adapter.
        return true;
    }
}
