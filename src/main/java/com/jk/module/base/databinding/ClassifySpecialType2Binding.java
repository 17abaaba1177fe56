/*
 * Serves as a ViewBinding whose root is a publicly assignable ConstraintLayout; getRoot returns
 * the field value with no inflation or lookup.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ClassifySpecialType2Binding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
