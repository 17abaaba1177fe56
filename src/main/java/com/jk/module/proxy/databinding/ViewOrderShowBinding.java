/*
 * The same view-binding shape, but with a RelativeLayout root; getRoot returns rootLayout, null
 * until assigned.
 */
package com.jk.module.proxy.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewOrderShowBinding implements ViewBinding {

    public RelativeLayout rootLayout;

    @Override
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
