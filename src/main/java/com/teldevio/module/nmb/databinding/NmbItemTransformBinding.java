/*
 * Wraps one transform list row: a ConstraintLayout root holding an ImageView and a TextView, both
 * found by id. The one-argument inflate delegates with no parent and no attaching; the
 * three-argument form inflates detached, optionally attaches, and calls bind, which checks each
 * child in turn and throws naming the first id it cannot find.
 */
package com.teldevio.module.nmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldevio.module.nmb.R;

public final class NmbItemTransformBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    public NmbItemTransformBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
                                   @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
    }

    @Override
    public @NonNull
    ConstraintLayout getRoot() {
        return rootView;
    }

    public static NmbItemTransformBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent no layout params from a container are applied, and the row is left
        // unattached.
        return NmbItemTransformBinding.inflate(inflater, null, false);
    }

    public static NmbItemTransformBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nmb_item_transform, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return NmbItemTransformBinding.bind(root);
    }

    public static NmbItemTransformBinding bind(View rootView) {
        int id;
        // Lookups run in order, image first, so if both views are missing the exception names the
        // image id.
        missingId:
        {
            id = R.id.image_view_item_transform;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // id is reassigned before this lookup, so a failure here reports the text view id
            // instead.
            id = R.id.text_view_item_transform;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Only reached when both children exist; the root is cast to ConstraintLayout.
            return new NmbItemTransformBinding((ConstraintLayout) rootView, image, text);
        }
        // Only the break path reaches here; the message carries the resource name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
