/*
 * Wraps a ConstraintLayout held in a public, reassignable field and reports it through getRoot as
 * the root view of this ViewBinding.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CourseList3ImageMultiImageBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
