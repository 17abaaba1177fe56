/*
 * Exposes a FrameLayout held in a public field as the ViewBinding root; getRoot returns that
 * reference without any checks.
 */
package com.jk.module.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClassifyListviewMoreJksklBinding implements ViewBinding {
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
