/*
 * Exposes a ConstraintLayout kept in a public, mutable field as the ViewBinding root; getRoot
 * returns whatever value was last stored there.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
