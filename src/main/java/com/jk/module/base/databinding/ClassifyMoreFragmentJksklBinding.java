/*
 * Stores a RelativeLayout in a public, non-final field that getRoot returns directly as the root
 * view of this ViewBinding.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClassifyMoreFragmentJksklBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
