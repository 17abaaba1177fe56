/*
 * Keeps a ConstraintLayout in a public, mutable field and returns it from getRoot as the root of
 * this ViewBinding.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CourseList1ImageHBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
