/*
 * Keeps a FrameLayout in a public, mutable field and returns it from getRoot as this ViewBinding's
 * root view.
 */
package com.jk.module.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClassifyListviewMoreExamJksklBinding implements ViewBinding {
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
