/*
 * Screen with a transparent window background that binds a phone number through an SMS code.
 * onClick validates the inputs, stores phone and code in fields, and calls requestData with
 * SEND_CODE_REQUEST or BIND_REQUEST. doInBackground picks the API call by that code and reads
 * those fields; onSuccess and onError update the UI for the same code. A successful send starts a
 * 60-second countdown on the Chronometer, which hides the send button until it reaches zero.
 */
package com.jk.module.base.module.login;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Chronometer;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.ClearWriteEditText;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.GetVerifyMsgResponse;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.config.DebugConfig;

import app.util2.AppUtils;
import app.util2.BusEvent;

import app.api.AliyunApi;

import app.api.BaseApi;

import app.http.ApiException;

import app.prefs.UserPrefs;

public class LoginBindPhoneDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes shared by requestData, doInBackground, onSuccess and onError; each handler
     * branches on them.
     */
    public final int SEND_CODE_REQUEST = 18;
    public final int BIND_REQUEST = 28;

    public AppCompatButton sendButton;
    public View progressView;
    public ClearWriteEditText phoneInput;
    public AppCompatEditText codeInput;
    public Chronometer countDownTimer;

    public String phone, code;
    /**
     * Remaining wait in seconds, reset to 60 on each successful send and lowered by one on each
     * chronometer tick.
     */
    public int secondsLeft = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bind_phone_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        phoneInput = findViewById(R.id.et_input_phone);
        codeInput = findViewById(R.id.et_input_code);
        sendButton = findViewById(R.id.btn_send);
        progressView = findViewById(R.id.progress);
        countDownTimer = findViewById(R.id.mDownTime);

        phoneInput.setFocusable(true);
        phoneInput.requestFocus();

        findViewById(R.id.btn_bind).setOnClickListener(this);
        sendButton.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            phoneInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            codeInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text colour changes at 11 characters. The button stays clickable, and
                // the real validation happens in onClick.
                if (s.length() >= 11){
                    sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
                }else {
                    sendButton.setTextColor(getResources().getColor(R.color.text_aaa, null));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        countDownTimer.setOnChronometerTickListener(this::onCountdownTick);
    }

    private void onCountdownTick(Chronometer chronometer) {
        // At zero the chronometer stops and the send button comes back with retry text. Otherwise
        // the count drops by one and this text replaces the chronometer's own elapsed-time
        // display.
        if (secondsLeft == 0) {
            chronometer.stop();
            sendButton.setEnabled(true);
            sendButton.setText("重新获取");
            sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
            sendButton.setVisibility(View.VISIBLE);
            countDownTimer.setVisibility(View.GONE);
        } else {
            secondsLeft -= 1;
            sendButton.setVisibility(View.INVISIBLE);
            chronometer.setText("请等候(" + secondsLeft + ")");
        }
    }

    @Override
    public Object doInBackground(int requestCode, String jsonParam) throws ApiException {
        if (requestCode == SEND_CODE_REQUEST){
            // phone must already be set by onClick before requestData, because these calls read
            // the fields rather than jsonParam.
            return AliyunApi.sendVerifyMsg(phone, 1);
        }
        if (requestCode == BIND_REQUEST){
            return BaseApi.bindPhone(phone, code);
        }
        return super.doInBackground(requestCode, jsonParam);
    }

    @Override
    public void onError(int requestCode, int resultCode, Object resultData) {
        // Only the send request needs its UI restored here: the spinner is hidden and the button
        // is re-enabled with retry text. Every code still reaches the base handler.
        if (requestCode == SEND_CODE_REQUEST){
            progressView.setVisibility(View.GONE);
            sendButton.setEnabled(true);
            sendButton.setText("重新获取");
            sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
        }
        super.onError(requestCode, resultCode, resultData);
    }

    @Override
    public void onSuccess(int requestCode, Object resultData) {
        if (requestCode == SEND_CODE_REQUEST){
            progressView.setVisibility(View.GONE);
            GetVerifyMsgResponse response = (GetVerifyMsgResponse) resultData;
            if (response.isSucc()) {
                // The countdown restarts from 60 and any previously typed code is cleared, so an
                // earlier code is not left in the field.
                secondsLeft = 60;
                countDownTimer.setVisibility(View.VISIBLE);
                countDownTimer.start();
                code = "";
                codeInput.setText("");
                codeInput.setFocusable(true);
                codeInput.requestFocus();

                // The response message is shown only in debug builds.
                if (DebugConfig.DEBUG) {
                    PLToast.showSucc(context, response.getData().getMessage());
                }
            } else {
                // A refused send starts no countdown, and the button is re-enabled at once.
                sendButton.setEnabled(true);
                sendButton.setText("重新获取");
                sendButton.setTextColor(getResources().getColor(R.color.colorGreen, null));
                PLToast.showErr(context, response.getErrInfo());
            }
        }else if (requestCode == BIND_REQUEST){
            PLDialogLoadTxt.dismiss(context);
            BaseResponse response = (BaseResponse) resultData;
            if (response.isSucc()){
                // On success the phone is saved locally and posted on the event bus with code 133
                // before the screen closes.
                UserPrefs.setPhone(phone);
                BusEvent.postData(133, phone);
                finish();
            }else {
                PLToast.showAlert(context, response.getErrInfo());
            }
        }
        super.onSuccess(requestCode, resultData);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send){
            Editable editable = phoneInput.getText();
            // Empty or whitespace-only input is rejected before the format check. Both failure
            // paths shake the field and return without a request.
            if (editable == null || TextUtils.isEmpty(editable.toString().trim())){
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "请输入手机号码");
                return;
            }
            if (!AppUtils.isChinaMobileNumber(editable.toString().trim())){
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "无效的手机号码");
                return;
            }

            // The button is disabled and blanked while the spinner shows, so it cannot be tapped
            // again until a result arrives.
            progressView.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            sendButton.setText("");
            sendButton.setTextColor(getResources().getColor(R.color.text_aaa, null));

            phone = editable.toString().trim();
            requestData(SEND_CODE_REQUEST);
            return;
        }

        if (v.getId() == R.id.btn_bind){
            Editable editable = phoneInput.getText();
            if (editable == null || TextUtils.isEmpty(editable.toString().trim())){
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "请输入手机号码");
                return;
            }
            // The phone is checked again here because the field may have been edited after the
            // code was sent; the bind sends whatever number is in the field now.
            if (!AppUtils.isChinaMobileNumber(editable.toString().trim())){
                AppUtils.shakeView(phoneInput);
                PLToast.showAlert(context, "无效的手机号码");
                return;
            }

            editable = codeInput.getText();
            if (editable == null || TextUtils.isEmpty(editable.toString().trim())){
                PLToast.showAlert(context, "请输入短信验证码");
                return;
            }
            // Codes longer than six characters are refused, and any shorter non-empty code is sent
            // as typed.
            if (editable.toString().trim().length() > 6){
                PLToast.showAlert(context, "无效的短信验证码");
                return;
            }

            // Both fields are refreshed from the inputs just before the request, because
            // doInBackground reads them.
            phone = phoneInput.getText().toString().trim();
            code = codeInput.getText().toString().trim();
            PLDialogLoadTxt.show(context, "请稍候...", false);
            requestData(BIND_REQUEST);
        }
    }
}
