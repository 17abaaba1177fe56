/*
 * Runs the partner-mode main screen. It uses the same activity_main layout as MainActivity but
 * inflates the spread menu and navigation graph, and it lands on the spread home destination. When
 * CacheCleaner says so, a guide dialog shown shortly after onCreate spotlights the spread home
 * tab, and tapping the spotlight selects that tab. Bus event code 1000 swaps back to MainActivity
 * and finishes this activity.
 */
package com.teldevio.jkskl.main;

import app.user.CacheCleaner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;
import com.jk.module.base.module.main.BaseMainActivity;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.ui.SPFragmentHome;
import com.welrotro.pldialog.PLToast;

import app.util2.BusEvent;
import app.util2.AppUtils;

/**
 * Main activity for spread (partner) mode.
 */
public class MainActivitySpread extends BaseMainActivity {

    /**
     * Set in onCreate. navigateSpreadTab swallows the exception if this is still null or the
     * navigation fails.
     */
    public NavController navController;

    // ---- Navigation helpers ----

    private void navigateSpreadHome() {
        runOnUiThread(this::navigateSpreadTab);
    }

    private void navigateSpreadTab() {
        try {
            navController.navigate(R.id.navigation_spread_home);
        } catch (Exception e) {
            // ignore
        }
    }

    // ---- Template hooks ----

    @Override
    public void onMainReady() {
        // Shown every time the base class calls this hook.
        PLToast.showAlert(this, "您是合伙人\n无须开通会员");
    }

    @Override
    public void onExitConfirmed() {
        // Back on the spread home tab defers to the base class. On any other tab it returns to
        // spread home first.
        Fragment current = findFragment(SPFragmentHome.class);
        if (current != null && current.isVisible()) {
            handleBackPress();
            return;
        }

        navigateSpreadHome();
    }

    // ---- Guide helpers ----

    public final boolean onGuideDialogClick(GuideDialog dialog, View view) {
        try {
            // Simulates a tab tap so NavigationUI handles the switch; the returned false is handed
            // back to GuideDialog.
            navigationBar.findViewById(R.id.navigation_spread_home).performClick();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public final void showGuideDialog() {
        CacheCleaner.markGuideShown();

        MainActivitySpread self = MainActivitySpread.this;

        // Anchors on the spread home tab view with a circular highlight around it and places the
        // guide image above it, centered. The base view's bottom margin is 72 dp converted to
        // pixels. The tab view must exist in the inflated spread menu.
        GuideDialog.show(
            navigationBar.findViewById(R.id.navigation_spread_home),
            GuideDialog.STAGE_LIGHT_TYPE.CIRCLE_OUTSIDE,
            R.mipmap.guide_me_spread,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL
        ).setOnStageLightPathClickListener((dialog, view) ->
            self.onGuideDialogClick(dialog, view)
        ).setBaseViewMarginBottom(
            AppUtils.dpToPx(72F)
        );
    }

    // ---- Activity lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // These layout flags let content extend under the transparent status bar while keeping the
        // system insets stable.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        navigationBar = findViewById(R.id.nav_view);
        navigationBar.inflateMenu(R.menu.bottom_nav_menu_spread);
        navigationBar.setItemIconTintList(null);
        navigationBar.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);

        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        navController.setGraph(R.navigation.mobile_navigation_spread);

        NavigationUI.setupWithNavController(navigationBar, navController);

        navigateSpreadHome();

        if (CacheCleaner.shouldShowGuide()) {
            // Show the guide dialog after a short delay
            MainActivitySpread self = MainActivitySpread.this;
            // Posting to the main looper with a 200 ms delay makes showGuideDialog run after
            // onCreate has returned, not during it.
            new Handler(Looper.getMainLooper()).postDelayed(self::showGuideDialog, 200);
        }
    }

    @Override
    public void onMessageEventPosting(BusEvent event) {
        super.onMessageEventPosting(event);

        // Any other code gets only the base class handling.
        if (event.getCode() == 1000) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
