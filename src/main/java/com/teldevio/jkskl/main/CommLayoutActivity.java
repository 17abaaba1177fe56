/*
 * Generic host activity that shows one page, chosen by the PageRoute stored in its launching
 * intent. launch and launchWithExtras start it from the application context with the title, an
 * optional Bundle and the route as extras. onCreate reads these back. Login-required routes get a
 * transparent layout and custom status bar styling; other routes get an action bar showing the
 * title. On first creation the route's fragment is placed in center_view.
 */
package com.teldevio.jkskl.main;

import app.navigation.PageRoute;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.ui.ViewActionBar;
import com.jk.module.proxy.ui.FragmentProxyProfit;
import com.jk.module.proxy.ui.FragmentProxyStudent;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.dev.DevPrefMainFragment;
import com.teldevio.jkskl.proxy.ui.FragmentPosterList;
import com.teldevio.jkskl.proxy.ui.FragmentProxyApplySucc;
import com.teldevio.jkskl.proxy.ui.FragmentProxyApplyTips;
import com.teldevio.jkskl.proxy.ui.FragmentProxyKF;
import com.teldevio.jkskl.proxy.ui.FragmentProxyQRCode;
import com.teldevio.jkskl.proxy.ui.FragmentProxyUserInfo;
import com.teldevio.jkskl.proxy.ui.FragmentProxyWithdrawWX;

public class CommLayoutActivity extends BaseActivity {

    /**
     * Assigned only for routes that do not require login; it stays null otherwise.
     */
    private ViewActionBar actionBar;

    /**
     * Replaces without a back stack entry, so Back closes the activity instead of returning to an
     * empty container.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.center_view, fragment)
                .commit();
    }

    /**
     * @param pageRoute 页面路由
     * @param title     页面标题
     */
    public static void launch(PageRoute pageRoute, String title) {
        // Passes null extras, so fragments that read them, such as the apply-success and withdraw
        // pages, receive null.
        launchWithExtras(pageRoute, title, null);
    }

    public static void launchWithExtras(PageRoute pageRoute, String title, Bundle more) {
        Intent intent = new Intent(BaseApp.getAppContext(), CommLayoutActivity.class);
        // Starting an activity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("moreExtra", more);
        // Stored as a Serializable under "showType"; onCreate reads the same key and casts it back
        // to PageRoute.
        intent.putExtra("showType", pageRoute);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageRoute route = (PageRoute) getIntent().getSerializableExtra("showType");
        // Without a route the activity sets no layout, which leaves an empty screen.
        if (route == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // The route's login flag decides both the layout and whether an action bar is set up
        // below.
        setContentView(route.getLoginRequired() ? R.layout.app_activity_comm_layout_transparent :
                R.layout.app_activity_comm_layout);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.moduleColorBk, null));
        final String title = getIntent().getStringExtra("title");
        final Bundle more = getIntent().getBundleExtra("moreExtra");
        if (route.getLoginRequired()) {
            // Student page gets a white status bar, the profit page the trans_color_10 colour, and
            // every other login-required route a transparent one.
            if (route == PageRoute.PROXY_MY_STUDENT) {
                getWindow().setStatusBarColor(Color.WHITE);
            } else if (route == PageRoute.PROXY_MY_PROFIT) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.trans_color_10, null));
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // Only the student page uses light-status-bar styling (dark icons), matching its white
            // bar.
            if (route == PageRoute.PROXY_MY_STUDENT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            // Looked up only in the regular layout; login-required routes never assign actionBar.
            actionBar = findViewById(R.id.actionBar);
            actionBar.setTitle(title);
        }
        // Routes not listed here leave center_view empty. A recreated activity keeps its restored
        // fragment.
        if (savedInstanceState == null) switch (route) {
            case DEV_SETTING: {
                showFragment(new DevPrefMainFragment());
                break;
            }
            case ABOUT: {
                showFragment(new AboutFragment());
                break;
            }
            case PROXY_APPLY_TIPS: {
                showFragment(FragmentProxyApplyTips.newInstance());
                break;
            }
            case PROXY_APPLY_SUCC: {
                // more comes from launchWithExtras and is null when the activity was started
                // through launch.
                showFragment(FragmentProxyApplySucc.newInstance(more));
                break;
            }
            case PROXY_USER_INFO: {
                showFragment(FragmentProxyUserInfo.newInstance());
                break;
            }
            case PROXY_MY_QRCODE: {
                showFragment(FragmentProxyQRCode.newInstance());
                break;
            }
            case PROXY_POSTER_LIST: {
                showFragment(FragmentPosterList.newInstance());
                break;
            }
            case PROXY_MY_STUDENT: {
                showFragment(FragmentProxyStudent.newInstance());
                break;
            }
            case PROXY_MY_PROFIT: {
                showFragment(FragmentProxyProfit.newInstance());
                break;
            }
            case PROXY_WITHDRAW_WX: {
                showFragment(FragmentProxyWithdrawWX.newInstance(more));
                break;
            }
            case PROXY_KF: {
                showFragment(FragmentProxyKF.newInstance());
                break;
            }
        }
    }

    /**
     * Returns null for login-required routes and for intents with no route.
     */
    public ViewActionBar getViewActionBar() {
        return actionBar;
    }
}
