/*
 * View binding for nmb_content_nmb. bind only casts the given root to a FrameLayout and looks up
 * no child views. This binding holds only the root.
 */
package com.teldevio.module.nmb.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for nmb_content_nmb: the navigation host. This layout has no bottom navigation view,
 * so bottomNavView is null.
 */
public final class NmbContentNmbBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * bind always passes null here.
     */
    @Nullable
    public final BottomNavigationView bottomNavView;

    private NmbContentNmbBinding(@NonNull FrameLayout rootView, @Nullable BottomNavigationView bottomNavView) {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NmbContentNmbBinding bind(@NonNull View rootView) {
        // The cast is the only check here: a root that is not a FrameLayout fails with a
        // ClassCastException.
        return new NmbContentNmbBinding((FrameLayout) rootView, null);
    }
}
