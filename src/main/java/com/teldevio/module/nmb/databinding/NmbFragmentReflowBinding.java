/*
 * Wraps the reflow screen layout: a ConstraintLayout root holding a TextView looked up by id.
 * inflate creates the tree detached, optionally attaches it, then bind finds the child and either
 * builds the binding or throws naming the absent view's resource.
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

public final class NmbFragmentReflowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView reflowText;

    public NmbFragmentReflowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView reflowText) {
        this.rootView = rootView;
        this.reflowText = reflowText;
    }

    @Override
    public @NonNull
    ConstraintLayout getRoot() {
        return rootView;
    }

    public static NmbFragmentReflowBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.nmb_fragment_reflow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return NmbFragmentReflowBinding.bind(root);
    }

    public static NmbFragmentReflowBinding bind(View rootView) {
        int id;
        // The labelled block lets each failed lookup jump to the error path with id still holding
        // the id that was not found.
        missingId:
        {
            id = R.id.text_reflow;
            // The lookup covers the root's descendants; a null result means the layout lacks this
            // id.
            TextView reflowText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (reflowText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new NmbFragmentReflowBinding((ConstraintLayout) rootView, reflowText);
        }
        // Reached only through the break; the resource name of the missing id is put in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
