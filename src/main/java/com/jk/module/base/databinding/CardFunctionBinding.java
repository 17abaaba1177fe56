/*
 * Wraps a RelativeLayout in a public, non-final field and reports it as the ViewBinding root
 * through getRoot without any checks.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardFunctionBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
