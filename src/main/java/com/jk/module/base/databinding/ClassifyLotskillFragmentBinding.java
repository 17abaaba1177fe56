/*
 * Holds a RelativeLayout in a public, reassignable field and returns it from getRoot as the root
 * view of this ViewBinding.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClassifyLotskillFragmentBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
