/*
 * Serves as a ViewBinding around a publicly settable ConstraintLayout; getRoot hands back the
 * stored reference directly, performing no inflation or checks.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ClassifyXinguiListFragmentBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
