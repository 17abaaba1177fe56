/*
 * Runs an SMS-code login screen: the user enters a phone number, requests a code, types it in and
 * logs in. Clicks go through onClick, which validates input and calls loadData with one of three
 * request ids that doInBackground maps to API calls; onSuccess and onError then update the UI. A
 * successful login stores the returned token and at once chains a user-info request, whose result
 * is saved to preferences and the user session before the host activity is finished. The login
 * button's alpha doubles as the protocol-accepted flag, where exactly 1.0 means accepted. A
 * Chronometer together with countdownSeconds drives a 60-second wait before a code can be resent.
 */
package com.jk.module.base.module.login;

import app.user.UserSession;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.ClearWriteEditText;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.GetVerifyMsgResponse;
import com.jk.module.library.http.response.UserInfoResponse;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.EnumFlavor;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BusEvent;

import app.api.AliyunApi;

import app.api.BaseApi;

import app.http.ApiException;

import app.prefs.AppPrefs;

public class LoginSmsFragment extends BaseFragment implements View.OnClickListener {

    public ClearWriteEditText phoneInput;
    public AppCompatEditText codeInput;
    public AppCompatButton sendButton;
    public AppCompatButton loginButton;
    public View progress;
    public ImageView protocolCheck;
    public View checkTips;

    /**
     * Captured in onClick before loadData is called, so the background request reads the values
     * the user had when they clicked.
     */
    public String phone;
    public String code;

    /**
     * Distinct ids let doInBackground, onSuccess and onError tell which of the three requests a
     * call belongs to.
     */
    public final int sendCodeRequest = 18;
    public final int loginRequest = 28;
    public final int userInfoRequest = 38;

    /**
     * Decremented once per chronometer tick and reset to 60 on each successful send, so every new
     * code gets a full wait.
     */
    public int countdownSeconds = 60;
    public Chronometer countdownTimer;
    /**
     * Set from the login response and read only by the user-info request that follows it.
     */
    public String token;

    public LoginSmsFragment() {
    }

    public static LoginSmsFragment newInstance() {
        LoginSmsFragment fragment = new LoginSmsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int reqId, String path) throws ApiException {
        // Any id other than these three falls through to the base class.
        if (reqId == sendCodeRequest) {
            return AliyunApi.sendVerifyMsg(phone, 0);
        }
        if (reqId == loginRequest) {
            return BaseApi.verifyMsgLogin(phone, code);
        }
        if (reqId == userInfoRequest) {
            return BaseApi.getUserInfo(token);
        }
        return super.doInBackground(reqId, path);
    }

    @Override
    public void onError(int reqId, int errCode, Object response) {
        // onClick disabled the send button and blanked its text, so a failed send must restore it
        // to the resend state or the user could never retry.
        if (reqId == sendCodeRequest) {
            progress.setVisibility(View.GONE);
            sendButton.setEnabled(true);
            sendButton.setText("重新获取");
            sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
        }
        super.onError(reqId, errCode, response);
    }

    @Override
    public void onSuccess(int reqId, Object data) {
        if (reqId == sendCodeRequest) {
            progress.setVisibility(View.GONE);
            GetVerifyMsgResponse response = (GetVerifyMsgResponse) data;
            // On success the send button stays disabled; only onCountdownTick re-enables it once
            // the countdown reaches zero.
            if (response.isSucc()) {
                countdownSeconds = 60;
                countdownTimer.setVisibility(View.VISIBLE);
                countdownTimer.start();
                // Clears any previously typed code and moves focus to the code field for the new
                // one.
                code = "";
                codeInput.setText(code);
                codeInput.setFocusable(true);
                codeInput.requestFocus();
                PLToast.showSimple(context, "已发送");
            } else {
                sendButton.setEnabled(true);
                sendButton.setText("重新获取");
                sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
                PLToast.showErr(context, response.getErrInfo());
            }
        } else if (reqId == loginRequest) {
            DataStringResponse response = (DataStringResponse) data;
            // The loading dialog stays open here; it is dismissed only when the chained user-info
            // request finishes or fails.
            if (response.isSucc()) {
                AppPrefs.setVoluntarilyLogout(false);
                token = response.getData();
                loadData(userInfoRequest);
            } else {
                // Failed login: the dialog opened in onClick must be closed here.
                PLDialogLoadTxt.dismiss(context);
                PLToast.showErr(context, response.getErrInfo());
            }
        } else if (reqId == userInfoRequest) {
            UserInfoResponse response = (UserInfoResponse) data;
            if (response.isSucc()) {
                BeanUserInfo userInfo = response.getData().getUserInfo();
                AppPrefs.setUserId(userInfo.getId_());
                UserSession.updateVipExpire(userInfo.getId_(), response.getData().getUserNiubi());
                UserSession.saveUserInfo(userInfo);
                PLDialogLoadTxt.dismiss(context);
                PLToast.showSucc(context, "登录成功");
                // The event code sent to listeners depends on the session's expiry state: 131 when
                // it is valid, otherwise 132.
                if (UserSession.hasValidExpiry()) {
                    BusEvent.postData(131, userInfo);
                } else {
                    BusEvent.postData(132, userInfo);
                }
                // Closes the host activity, so this screen is gone once login completes.
                requireActivity().finish();
            } else {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showErr(context, response.getErrInfo());
            }
        }
        // Runs for every request id, including ids this method does not handle.
        super.onSuccess(reqId, data);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_send) {
            // getText() may be null, so null and empty text are checked together.
            if (phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "请输入手机号码");
                return;
            }
            phone = phoneInput.getText().toString();
            if (!AppUtils.isChinaMobileNumber(phone)) {
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "无效的手机号码");
                return;
            }
            // While the send is in flight the button is disabled and blanked and the progress view
            // is shown, which blocks duplicate sends.
            progress.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            sendButton.setText("");
            sendButton.setTextColor(getResources().getColor(R.color.text_aaa, null));
            loadData(sendCodeRequest);
        } else if (viewId == R.id.btn_login) {
            // Alpha below 1.0 means the protocol is not accepted: the checkbox shakes, the device
            // vibrates and a tip shows for 2000 ms.
            if (loginButton.getAlpha() != 1.0f) {
                AppUtils.shakeView(protocolCheck);
                AppUtils.vibrate(50);
                checkTips.setVisibility(View.VISIBLE);
                postDelayedIfAdded(this::hideCheckTips, 2000);
                return;
            }
            if (phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "请输入手机号码");
                return;
            }
            // The phone field is checked again because it can be edited after the code was sent,
            // and phone is re-read further down, so login uses the field's current value.
            if (!AppUtils.isChinaMobileNumber(phoneInput.getText().toString())) {
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "无效的手机号码");
                return;
            }
            if (codeInput.getText() == null || TextUtils.isEmpty(codeInput.getText().toString())) {
                PLToast.showAlert(context, "请输入短信验证码");
                return;
            }
            code = codeInput.getText().toString();
            // Only an over-long code is rejected here; shorter codes are left for the server to
            // judge.
            if (code.length() > 6) {
                PLToast.showAlert(context, "无效的短信验证码");
                return;
            }
            phone = phoneInput.getText().toString();
            PLDialogLoadTxt.show(context, "登录中...", false);
            loadData(loginRequest);
        } else if (viewId == R.id.layout_protocol) {
            // Acts as a toggle: an unaccepted protocol becomes accepted, an accepted one is
            // unchecked and the button is dimmed to 0.7.
            if (loginButton.getAlpha() != 1.0f) {
                checkProtocol();
                return;
            }
            protocolCheck.setImageResource(R.mipmap.ic_answer_empty);
            loginButton.setAlpha(.7f);
        } else if (viewId == R.id.btn_protocol) {
            // On non-Huawei flavors, opening the document also counts as accepting it; on Huawei
            // the box must be ticked by hand.
            WebActivity.openUrl(AppHelper.getProtocolUrl());
            if (!EnumFlavor.isHuawei()) {
                checkProtocol();
            }
        } else if (viewId == R.id.btn_private) {
            WebActivity.openUrl(AppHelper.getPrivacyUrl());
            if (!EnumFlavor.isHuawei()) {
                checkProtocol();
            }
        } else if (viewId == R.id.tv_check_tips) {
            checkProtocol();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's layout space, so the views around it do not
     * shift.
     */
    private void hideCheckTips() {
        checkTips.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets alpha to exactly 1f, the value onClick compares against.
     */
    public final void checkProtocol() {
        protocolCheck.setImageResource(R.mipmap.ic_answer_right);
        loginButton.setAlpha(1f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is bound here; onViewCreated and onClick rely on them not being null.
        View view = inflater.inflate(R.layout.login_sms_fragment, container, false);
        phoneInput = view.findViewById(R.id.et_input_phone);
        codeInput = view.findViewById(R.id.et_input_code);
        sendButton = view.findViewById(R.id.btn_send);
        loginButton = view.findViewById(R.id.btn_login);
        progress = view.findViewById(R.id.progress);
        protocolCheck = view.findViewById(R.id.img_check_protocol);
        countdownTimer = view.findViewById(R.id.mDownTime);
        checkTips = view.findViewById(R.id.tv_check_tips);
        phoneInput.setFocusable(true);
        phoneInput.requestFocus();
        loginButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        view.findViewById(R.id.btn_protocol).setOnClickListener(this);
        view.findViewById(R.id.btn_private).setOnClickListener(this);
        view.findViewById(R.id.layout_protocol).setOnClickListener(this);
        checkTips.setOnClickListener(this);
        // On API 26 and above, both inputs and their children are excluded from autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phoneInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            codeInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close icon is set only when the host is a CommLayoutActivityBase; other hosts are
        // left as they are.
        if (getActivity() instanceof CommLayoutActivityBase) {
            ((CommLayoutActivityBase) requireActivity()).updateBackIcon(R.drawable.ic_close_grey);
        }
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eleven or more characters only turn the send button green as a hint; it is not
                // enabled or disabled here.
                if (s.length() >= 11) {
                    sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.text_aaa, null));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        countdownTimer.setOnChronometerTickListener(this::onCountdownTick);
    }

    /**
     * Each tick either counts down or, at zero, stops. For example, from 60 the first tick shows
     * 59, the sixtieth shows 0, and the next tick stops the chronometer, hides it and restores the
     * send button.
     */
    public final void onCountdownTick(Chronometer chronometer) {
        if (countdownSeconds == 0) {
            chronometer.stop();
            sendButton.setEnabled(true);
            sendButton.setText("重新获取");
            sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
            sendButton.setVisibility(View.VISIBLE);
            countdownTimer.setVisibility(View.GONE);
        } else {
            countdownSeconds--;
            // The send button stays hidden for the whole countdown so the chronometer text can
            // take its place.
            sendButton.setVisibility(View.INVISIBLE);
            chronometer.setText("请等候(" + countdownSeconds + ")");
        }
    }
}
