/*
 * Wraps the settings screen layout, made of a ConstraintLayout root and one TextView found by id.
 * inflate produces the detached tree and attaches it on request; bind searches for the text view
 * and either returns the binding or throws with the resource name of the id it could not find.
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

public final class NmbFragmentSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView settingsText;

    public NmbFragmentSettingsBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView settingsText) {
        this.rootView = rootView;
        this.settingsText = settingsText;
    }

    @Override
    public @NonNull
    ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because the view is added to it
     * directly.
     */
    public static NmbFragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.nmb_fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return NmbFragmentSettingsBinding.bind(root);
    }

    public static NmbFragmentSettingsBinding bind(View rootView) {
        int id;
        // Breaking out of this block skips the return and leads to the exception below, with id
        // set to the lookup that failed.
        missingId:
        {
            id = R.id.text_settings;
            TextView settingsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsText == null) {
                break missingId;
            }

            // Only reached once the text view is found; the root is assumed to be a
            // ConstraintLayout.
            return new NmbFragmentSettingsBinding((ConstraintLayout) rootView, settingsText);
        }
        // Turns the numeric id into its resource name so the error shows which view the layout is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
