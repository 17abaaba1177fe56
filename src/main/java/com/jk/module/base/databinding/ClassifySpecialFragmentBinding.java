/*
 * Holds a ScrollView in a public field and returns it from getRoot as this ViewBinding's root,
 * without checks.
 */
package com.jk.module.base.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClassifySpecialFragmentBinding implements ViewBinding {
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
