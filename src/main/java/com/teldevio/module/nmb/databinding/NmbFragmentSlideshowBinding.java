/*
 * Wraps the slideshow screen layout: a ConstraintLayout root plus one TextView located by id.
 * inflate creates the tree without attaching and adds it to the parent only when asked, then bind
 * looks up the text view and returns a binding or throws an exception that names the missing id.
 */
package com.teldevio.module.nmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldevio.module.nmb.R;

public final class NmbFragmentSlideshowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView slideshowText;

    public NmbFragmentSlideshowBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView slideshowText) {
        this.rootView = rootView;
        this.slideshowText = slideshowText;
    }

    @Override
    public @NonNull
    ConstraintLayout getRoot() {
        return rootView;
    }

    public static NmbFragmentSlideshowBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflates without attaching so the returned view is this layout's root, which bind needs
        // to cast.
        View root = inflater.inflate(R.layout.nmb_fragment_slideshow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return NmbFragmentSlideshowBinding.bind(root);
    }

    public static NmbFragmentSlideshowBinding bind(View rootView) {
        int id;
        // Each lookup inside this block breaks out on a null result, leaving id at the failing
        // value for the message after it.
        missingId:
        {
            id = R.id.text_slideshow;
            // findChildViewById searches the root's children; null means no view with this id
            // exists in the layout.
            TextView slideshowText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (slideshowText == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new NmbFragmentSlideshowBinding((ConstraintLayout) rootView, slideshowText);
        }
        // Only the break path reaches here; the error message carries the resource name of id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
