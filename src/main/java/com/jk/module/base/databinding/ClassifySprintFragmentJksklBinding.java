/*
 * Implements ViewBinding with a ConstraintLayout kept in a public, mutable field; getRoot returns
 * that field's current value without any lookup.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ClassifySprintFragmentJksklBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
