/*
 * A Transition applies a loaded result to a Target, which exposes its view, its placeholder and a
 * drawable setter.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Transition {

    boolean transition(Object result, Target target);

    interface Target {

        View getView();

        void setDrawable(Drawable drawable);

        Drawable getPlaceholder();
    }
}
