/*
 * Wraps a RelativeLayout in a public field and exposes it through getRoot as this ViewBinding's
 * root, unchecked.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClassifyMoreFragmentBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
