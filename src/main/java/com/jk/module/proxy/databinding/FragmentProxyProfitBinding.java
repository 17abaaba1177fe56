/*
 * Exposes a ConstraintLayout as the view-binding root; getRoot returns the public rootLayout
 * field, which is null until assigned.
 */
package com.jk.module.proxy.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentProxyProfitBinding implements ViewBinding {

    public ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
