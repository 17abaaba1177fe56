/*
 * Main activity that lays its content under a transparent status bar and wires the bottom
 * navigation bar to the navigation host. Huawei and Meizu flavors get the v2 menu and graph, and
 * others get the default ones. onMainReady shows a partner notice and onExitConfirmed defers to
 * handleBackPress.
 */
package com.teldevio.jkskl.hw;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.library.model.EnumFlavor;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLToast;

public class V2MainActivity extends BaseMainActivity {

    @Override
    public void onMainReady() {
        PLToast.showAlert(this, "您是合伙人\n无须开通会员");
    }

    @Override
    public void onExitConfirmed() {
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_main);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        boolean apkV2 = EnumFlavor.isHuawei() || EnumFlavor.isMeizu();
        int menuResId = apkV2 ? R.menu.menu_nav_v2 : R.menu.menu_nav;
        int graphResId = apkV2 ? R.navigation.nav_graph_v2 : R.navigation.nav_graph;
        navigationBar = findViewById(R.id.navigationBar);
        // The menu is inflated before setupWithNavController so its items exist to be matched
        // against graph destinations.
        navigationBar.inflateMenu(menuResId);
        // A null tint list keeps the menu icons' own colors.
        navigationBar.setItemIconTintList(null);
        navigationBar.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        NavController controller = Navigation.findNavController(this,
                R.id.nav_host_fragment);
        // The graph must be set before navigate is called on this controller.
        controller.setGraph(graphResId);
        NavigationUI.setupWithNavController(navigationBar, controller);
        controller.navigate(R.id.nav_graph_v2);
    }
}
