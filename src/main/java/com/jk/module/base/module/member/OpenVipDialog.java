/*
 * Bottom-anchored dialog version of the membership payment page. OpenVipActivity opens it in its
 * place under the store-update condition; it can also be opened directly with an optional
 * description that PayFragment shows. It uses the same theme rule, back key handling and EventBus
 * routing as OpenVipActivity, but carries only the VipSource.
 */
package com.jk.module.base.module.member;

import app.vip.VipSource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.welrotro.pldialog.PLToast;

import app.util2.TimeUtils;
import app.util2.AppUtils;
import app.util2.AppHelper;
import app.util2.BusEvent;
import app.prefs.LearnPrefs;

/**
 * 开通/升级会员对话框
 */
public class OpenVipDialog extends BaseActivity {

    public PayFragment payFragment;
    public VipSource payJoin;

    /**
     * 直接用 支付页面
     */
    public static void launch(VipSource payJoin) {
        launchWithDesc(payJoin, null);
    }

    public static void launchWithDesc(VipSource payJoin, String payMemberDesc) {
        Intent intent = new Intent(BaseApp.getAppContext(), OpenVipDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("payJoin", payJoin);
        // Null or empty descriptions are not added, so onCreate skips setUserInfoDesc.
        if (!TextUtils.isEmpty(payMemberDesc)) intent.putExtra("payMemberDesc", payMemberDesc);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        payJoin = (VipSource) getIntent().getSerializableExtra("payJoin");
        // Light mode from 06:00 to 21:59 or when the night theme is off; it is applied before
        // super.onCreate so the dialog's views use it.
        int hour = Integer.parseInt(TimeUtils.formatNow("HH"));
        if ((hour >= 6 && hour < 22) || !LearnPrefs.isNightTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_openvip_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Under the same condition that redirects OpenVipActivity here, the height wraps its
        // content. Otherwise it is the screen height minus 160dp: for example, if 160dp is 480px
        // on a 2400px screen, the height is 1920px.
        if (BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate())
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        else params.height = getResources().getDisplayMetrics().heightPixels - AppUtils.dipToPx(160);
        // Full width with bottom gravity pins the window to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        payFragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentPay);
        String payMemberDesc = getIntent().getStringExtra("payMemberDesc");
        // The description shows only when the launch supplied a non-empty one.
        if (!TextUtils.isEmpty(payMemberDesc)) payFragment.setUserInfoDesc(payMemberDesc);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press asks PayFragment for its dialog and consumes the key; repeated
        // events fall through.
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
        // 141 refreshes coupons, 1080 shows success, and 1081 alerts on a cancel (-2) and then
        // reopens in retry mode if allowed.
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
            // Retry follows any failure value whenever PayFragment's canRetry is set.
            if (payFragment.canRetry) payFragment.showPayDialog(false, true);
        }
    }

    public VipSource getPayJoin() {
        return payJoin;
    }
}
