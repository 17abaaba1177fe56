/*
 * Hosts the bottom-navigation main screen. onCreate connects the menu to a NavController over the
 * main graph and lands on the home destination. The course tab's icon and title track course
 * availability and membership. Other screens reach this activity through BusEvent codes, which
 * either reopen home through App or hand off to MainActivitySpread and finish this activity. The
 * navigation helpers use navController and the inherited navigationBar, so both must be set up in
 * onCreate before the helpers run.
 */
package com.teldevio.jkskl.main;

import app.navigation.PageRoute;

import app.user.UserSession;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.proxy.model.BeanApplyProxy;
import com.teldevio.jkskl.App;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.ui.FragmentProxyApplySucc;

import app.util2.BusEvent;

/**
 * Main screen with bottom navigation.
 */
public class MainActivity extends BaseMainActivity {

    /**
     * Assigned in onCreate after the graph is set. A call on it before then throws, and
     * navigateHome's catch swallows that.
     */
    public NavController navController;

    // ---- Template hooks ----

    @Override
    public void onMainReady() {
        postUpdateCourseItem();

        // Switch to the course tab
        try {
            // Clicking the tab view goes through the listener NavigationUI installed, so tab
            // selection and navigation stay in step. Any failure, such as the view not being
            // found, is ignored.
            navigationBar.findViewById(R.id.navigation_courses).performClick();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onExitConfirmed() {
        // When home is already showing, the back press goes to the base class. From any other tab
        // the user is taken back to home instead of leaving.
        Fragment current = findFragment(HomeFragment.class);
        if (current != null && current.isVisible()) {
            handleBackPress();
            return;
        }

        navigateDefault();
    }

    // ---- Navigation helpers ----

    public final void navigateDefault() {
        postUpdateCourseItem();
        // Activity.runOnUiThread runs the action at once when already on the UI thread, so from
        // onCreate the navigation happens synchronously.
        runOnUiThread(this::navigateHome);
    }

    public final void navigateHome() {
        try {
            navController.navigate(R.id.navigation_home);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void updateCourseItem() {
        MenuItem courseItem = navigationBar.getMenu().findItem(R.id.navigation_courses);

        // There are three outcomes. Courses enabled gives the open icon; otherwise the closed icon
        // is used and the title depends on membership. For example, courses disabled with a valid
        // expiry gives the closed icon with the member-course title.
        if (BeanStaticParam.isEnableCourse()) {
            courseItem.setIcon(R.drawable.icon_course_open);
            courseItem.setTitle("课程");
        } else {
            courseItem.setIcon(R.drawable.icon_course_no_open);

            if (UserSession.hasValidExpiry()) {
                courseItem.setTitle("会员课程");
            } else {
                courseItem.setTitle("开通会员");
            }
        }
    }

    public void postUpdateCourseItem() {
        runOnUiThread(this::updateCourseItem);
    }

    // ---- Activity lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);

        navigationBar = findViewById(R.id.nav_view);
        navigationBar.inflateMenu(R.menu.bottom_nav_menu);
        // A null tint list keeps each menu drawable's own colors, which the course item's icon
        // swaps rely on.
        navigationBar.setItemIconTintList(null);
        navigationBar.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);

        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        // The graph must be set before setupWithNavController and before navigateDefault navigates
        // to a destination in it.
        navController.setGraph(R.navigation.mobile_navigation);

        NavigationUI.setupWithNavController(navigationBar, navController);

        navigateDefault();
    }

    @Override
    public void onMessageEventPosting(BusEvent event) {
        super.onMessageEventPosting(event);

        int code = event.getCode();

        // Codes are checked in this order and each handled code returns. Codes 134 and 135 both
        // replace this activity with MainActivitySpread.
        if (code == 131 || code == 132) {
            App.openHome(this);
            return;
        }

        if (code == 134) {
            Intent intent = new Intent(this, MainActivitySpread.class);
            startActivity(intent);
            finish();
            return;
        }

        if (code == 135) {
            Intent intent = new Intent(this, MainActivitySpread.class);
            startActivity(intent);
            finish();

            // For code 135 the event data must be a BeanApplyProxy. The success page is launched
            // after this activity has already been told to finish.
            BeanApplyProxy proxy = (BeanApplyProxy) event.getData();

            CommLayoutActivity.launchWithExtras(
                PageRoute.PROXY_APPLY_SUCC,
                "代理申请成功",
                FragmentProxyApplySucc.createArguments(proxy)
            );
        }
    }
}
