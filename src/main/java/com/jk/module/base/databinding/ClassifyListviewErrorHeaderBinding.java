/*
 * Provides a ViewBinding over a public ConstraintLayout field; getRoot returns the stored
 * reference as it stands, without inflating or searching views.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ClassifyListviewErrorHeaderBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
