/*
 * View binding for nmb_activity. bind takes an already inflated root that must be a DrawerLayout,
 * binds the included app bar (which in turn binds its content), and looks up the navigation view.
 * inflate is a shortcut that inflates the layout unattached and then calls bind.
 */
package com.teldevio.module.nmb.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.teldevio.module.nmb.R;

/**
 * Binding for nmb_activity: a drawer holding the included app bar and the navigation view.
 */
public final class NmbActivityBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final NmbAppBarNmbBinding appBarNmb;

    /**
     * bind passes rootView here as well, so this is the same object that getRoot returns.
     */
    @Nullable
    public final DrawerLayout drawerLayout;

    /**
     * Filled by findViewById, so it is null if the layout has no nav_view.
     */
    @Nullable
    public final NavigationView navView;

    private NmbActivityBinding(@NonNull DrawerLayout rootView, @NonNull NmbAppBarNmbBinding appBarNmb,
                               @Nullable DrawerLayout drawerLayout, @Nullable NavigationView navView) {
        this.rootView = rootView;
        this.appBarNmb = appBarNmb;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NmbActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the caller must put getRoot() on
        // screen itself, for example through setContentView.
        return bind(inflater.inflate(R.layout.nmb_activity, null, false));
    }

    @NonNull
    public static NmbActivityBinding bind(@NonNull View rootView) {
        // The app_bar_nmb include must be present. NmbAppBarNmbBinding.bind calls findViewById on
        // the view it receives, so a missing include fails with a NullPointerException.
        NmbAppBarNmbBinding appBarNmb = NmbAppBarNmbBinding.bind(rootView.findViewById(R.id.app_bar_nmb));
        // The cast fails with a ClassCastException if the layout's root is not a DrawerLayout.
        return new NmbActivityBinding((DrawerLayout) rootView, appBarNmb, (DrawerLayout) rootView,
                rootView.findViewById(R.id.nav_view));
    }
}
