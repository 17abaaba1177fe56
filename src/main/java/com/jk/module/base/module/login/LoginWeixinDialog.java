/*
 * Shows a login dialog activity that offers WeChat login plus an SMS login entry that may be
 * hidden. start launches it from the application context with a description and a flag for the
 * close button, and onCreate picks one of two layouts depending on BaseApp.isJkSklApp. The WeChat
 * button only proceeds once protocolAccepted is true; startWeixinAuth then gives the shared
 * WeixinManager a callback and starts it. Bus events hand the auth code (1082) back to the manager
 * or report failure (1083), and on success the callback saves the user data, posts 131 or 132 and
 * closes the activity.
 */
package com.jk.module.base.module.login;

import app.navigation.PageRoute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanWXUser;
import com.jk.module.library.model.EnumFlavor;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.bank.sync.WeixinManager;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BusEvent;

import java.util.ArrayList;

import app.prefs.AppPrefs;

import app.user.UserSession;

/**
 * 微信登录Dialog
 */
public class LoginWeixinDialog extends BaseActivity implements View.OnClickListener {

    public View wxLoginButton;
    public ImageView protocolCheck;
    public View tipView;
    /**
     * Starts false. It is set by the checkbox row and the tip, and on non-Huawei flavors also by
     * opening the protocol or privacy page.
     */
    public boolean protocolAccepted = false;

    public static void openTipsPage() {
        start("查看全部技巧讲解", true);
    }

    public static void start(String desc, boolean isHideClose) {
        Intent intent = new Intent(BaseApp.getAppContext(), LoginWeixinDialog.class);
        // The launch uses the application context rather than an activity, which Android requires
        // this flag for.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("desc", desc);
        intent.putExtra("isHideClose", isHideClose);
        BaseApp.getAppContext().startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_login_sms) {
            // Hands over to the SMS login page and closes this dialog.
            CommLayoutActivityBase.startWithTitle(PageRoute.LOGIN_SMS, "");
            finish();
        } else if (viewId == R.id.btn_login_wx) {
            if (!protocolAccepted) {
                AppUtils.shakeView(protocolCheck);
                AppUtils.vibrate(50);
                tipView.setVisibility(View.VISIBLE);
                // Hides the tip again after 2000 ms on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(this::hideTipView, 2000);
                return;
            }
            // The loading dialog is closed by the callback or by the failure event 1083.
            PLDialogLoadTxt.show(context);
            WeixinManager manager = startWeixinAuth();
            manager.start();
        } else if (viewId == R.id.layout_protocol) {
            // Toggles acceptance; when unaccepted the WeChat button is dimmed to 0.65 alpha.
            if (protocolAccepted) {
                protocolCheck.setImageResource(R.mipmap.ic_answer_empty);
                wxLoginButton.setAlpha(.65f);
                protocolAccepted = false;
            } else {
                protocolCheck.setImageResource(R.mipmap.ic_answer_right);
                wxLoginButton.setAlpha(1f);
                protocolAccepted = true;
            }
        } else if (viewId == R.id.btn_protocol) {
            WebActivity.openUrl(AppHelper.getProtocolUrl());
            if (!EnumFlavor.isHuawei()) {
                protocolAccepted = true;
                protocolCheck.setImageResource(R.mipmap.ic_answer_right);
                wxLoginButton.setAlpha(1f);
            }
        } else if (viewId == R.id.btn_private) {
            WebActivity.openUrl(AppHelper.getPrivacyUrl());
            if (!EnumFlavor.isHuawei()) {
                protocolAccepted = true;
                protocolCheck.setImageResource(R.mipmap.ic_answer_right);
                wxLoginButton.setAlpha(1f);
            }
        } else if (viewId == R.id.tv_check_tips) {
            protocolAccepted = true;
            protocolCheck.setImageResource(R.mipmap.ic_answer_right);
            wxLoginButton.setAlpha(1f);
        } else if (viewId == R.id.btn_close) {
            // Records when the dialog was closed before it finishes.
            UserSession.saveLoginDialogCloseTime();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isJkSkl = BaseApp.isJkSklApp();
        if (isJkSkl) {
            setContentView(R.layout.login_weixin_dialog_jkskl);
            // In the JkSkl variant the window spans the full screen width and sits at the bottom,
            // like a bottom sheet.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        } else {
            setContentView(R.layout.login_weixin_dialog);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        String desc = getIntent().getStringExtra("desc");
        TextView titleText = findViewById(R.id.tv_title_tips);
        titleText.setText(desc);

        // If the extra is missing, the close button is treated as hidden.
        boolean isHideClose = getIntent().getBooleanExtra("isHideClose", true);
        wxLoginButton = findViewById(R.id.btn_login_wx);
        protocolCheck = findViewById(R.id.img_check_protocol);
        tipView = findViewById(R.id.tv_check_tips);
        View smsLoginButton = findViewById(R.id.btn_login_sms);
        // In the JkSkl variant the divider and the SMS entry start hidden, and the long-press on
        // the title can reveal them.
        if (BaseApp.isJkSklApp()) {
            findViewById(R.id.line).setVisibility(View.INVISIBLE);
            smsLoginButton.setVisibility(isJkSkl ? View.INVISIBLE : View.GONE);
        } else {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            smsLoginButton.setVisibility(View.VISIBLE);
        }
        wxLoginButton.setOnClickListener(this);
        smsLoginButton.setOnClickListener(this);
        findViewById(R.id.btn_protocol).setOnClickListener(this);
        findViewById(R.id.btn_private).setOnClickListener(this);
        findViewById(R.id.layout_protocol).setOnClickListener(this);
        tipView.setOnClickListener(this);

        AppCompatImageButton closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        // The close button is hidden only when asked for and not in the JkSkl variant, so JkSkl
        // always shows it.
        closeButton.setVisibility(isHideClose && !isJkSkl ? View.GONE : View.VISIBLE);

        // Long-pressing the title reveals the hidden SMS login entry
        if (smsLoginButton.getVisibility() != View.VISIBLE) {
            findViewById(R.id.tv_title).setOnLongClickListener(v -> showHiddenButtons(smsLoginButton, v));
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    public final boolean showHiddenButtons(View smsLoginButton, View v) {
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        smsLoginButton.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onMessageEventPosting(BusEvent event) {
        super.onMessageEventPosting(event);
        // 1083 means WeChat authorization failed; 1082 carries the auth code as a String, which is
        // passed to the shared manager to carry on the login.
        if (event.getCode() == 1083) {
            PLDialogLoadTxt.dismiss(context);
            PLToast.showErr(context, "微信授权失败");
        } else if (event.getCode() == 1082) {
            String code = (String) event.getData();
            WeixinManager.getInstance().handleAuthCode(code);
        }
    }

    public final void hideTipView() {
        tipView.setVisibility(View.GONE);
    }

    public final WeixinManager startWeixinAuth() {
        WeixinManager manager = WeixinManager.getInstance();
        // Because the manager is a shared instance, its type and callback are reset before each
        // start.
        manager.setType(1);
        WeixinManager.WeixinAuthCallback callback = new WeixinManager.WeixinAuthCallback() {
            @Override
            public void onResult(BeanWXUser wxUser, BeanUserInfo userInfo, ArrayList userNiubi, String errMsg) {
                // A non-empty errMsg marks failure; that path posts its UI work to the main thread
                // with runOnUiThread.
                if (!TextUtils.isEmpty(errMsg)) {
                    runOnUiThread(() -> showAuthFailure(errMsg));
                } else {
                    // Success saves the same user data as the SMS login and clears the
                    // voluntary-logout flag, but the bus event carries the WeChat user instead of
                    // userInfo.
                    AppPrefs.setUserId(userInfo.getId_());
                    UserSession.updateVipExpire(userInfo.getId_(), userNiubi);
                    UserSession.saveUserInfo(userInfo);
                    AppPrefs.setVoluntarilyLogout(false);
                    PLDialogLoadTxt.dismiss(context);
                    PLToast.showSucc(context, "登录成功");
                    if (UserSession.hasValidExpiry()) {
                        BusEvent.postData(131, wxUser);
                    } else {
                        BusEvent.postData(132, wxUser);
                    }
                    finish();
                }
            }

            @Override
            public void onError(String errMsg) {
                // Errors reported apart from onResult also close the loading dialog and show the
                // message on the main thread.
                runOnUiThread(() -> showAuthErrorToast(errMsg));
            }

            public final void showAuthErrorToast(String errMsg) {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showAlert(context, errMsg);
            }

            public final void showAuthFailure(String errMsg) {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showAlert(context, errMsg);
            }
        };
        manager.setCallback(callback);
        return manager;
    }

}
