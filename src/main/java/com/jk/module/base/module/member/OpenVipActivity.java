/*
 * Full-screen page for opening or upgrading membership. Static launch methods start it from an
 * application context with a new-task flag. The caller's VipFeature, VipSource and optional extra
 * Bundle travel as intent extras that onCreate reads, and getPayJoin exposes the source. The
 * payment UI lives in a PayFragment declared in the layout; back presses and EventBus payment
 * events are routed to it.
 */
package com.jk.module.base.module.member;

import app.vip.VipFeature;
import app.vip.VipSource;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.welrotro.pldialog.PLToast;

import app.util2.TimeUtils;
import app.util2.AppHelper;
import app.util2.BusEvent;
import app.prefs.LearnPrefs;

/**
 * <p>类说明：开通/升级会员页
 */
public class OpenVipActivity extends BaseActivity {

    public PayFragment payFragment;
    public VipFeature showType;
    public Bundle moreBundle;
    public VipSource payJoin;

    /**
     * 直接用 支付页面
     */
    public static void launch(VipFeature showType, VipSource payJoin) {
        launchWithBundle(showType, null, payJoin);
    }

    /**
     * 直接用 支付页面, 可携带数据
     */
    public static void launchWithBundle(VipFeature showType, Bundle moreBundle, VipSource payJoin) {
        // In this condition OpenVipDialog opens instead and receives only payJoin, so showType and
        // moreBundle are dropped.
        if (BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate()) {
            OpenVipDialog.launch(payJoin);
            return;
        }
        Intent intent = new Intent(BaseApp.getAppContext(), OpenVipActivity.class);
        // Required because the application context, not an activity, starts the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", showType);
        intent.putExtra("payJoin", payJoin);
        if (moreBundle != null) intent.putExtra("moreBundle", moreBundle);
        BaseApp.getAppContext().startActivity(intent);
    }

    public static void launchDefault(VipSource payJoin) {
        launch(VipFeature.DEFAULT, payJoin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        payJoin = (VipSource) getIntent().getSerializableExtra("payJoin");
        // Light mode applies from 06:00 to 21:59, or at any hour when the night theme is off. For
        // example, hour 23 with the night theme on gives dark mode. The mode is set before
        // super.onCreate and setContentView so the views are created in it.
        int hour = Integer.parseInt(TimeUtils.formatNow("HH"));
        if ((hour >= 6 && hour < 22) || !LearnPrefs.isNightTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        showType = (VipFeature) getIntent().getSerializableExtra("showType");
        moreBundle = getIntent().getBundleExtra("moreBundle");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_openvip_activity);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBlack, null));

        // PayFragment is declared in the layout, so it can be found only after setContentView.
        payFragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentPay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is intercepted, and it asks PayFragment for its dialog instead
        // of closing the page; repeated key events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (payFragment != null) {
                payFragment.showPayDialog(true, false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEventPosting(BusEvent busEvent) {
        super.onMessageEventPosting(busEvent);
        // 141 refreshes coupons, 1080 shows success, and 1081 alerts on a cancel (-2) and reopens
        // the dialog in retry mode.
        if (busEvent.getCode() == 141) {
            payFragment.refreshCoupon();
        } else if (busEvent.getCode() == 1080) {//支付成功
            payFragment.showPaySuccess();
        } else if (busEvent.getCode() == 1081) {//支付失败
            if (busEvent.getData() instanceof Integer) {
                if ((Integer) busEvent.getData() == -2) {//取消支付
                    PLToast.showAlert(context, "已取消支付");
                }
            }
            // Retry follows any failure, including a cancel, whenever PayFragment's canRetry is
            // set.
            if (payFragment.canRetry) payFragment.showPayDialog(false, true);
        }
    }

    public VipSource getPayJoin() {
        return payJoin;
    }
}
