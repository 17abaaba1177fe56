/*
 * Wraps a ConstraintLayout kept in a public, non-final field and exposes it through getRoot as
 * this ViewBinding's root view.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CourseCommentInputDialogBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
