/*
 * Shows the state of the user's coach-proxy application and lets them apply or reapply. On view
 * creation it requests the current status with checkRequest, and the apply button sends
 * applyRequest. Both responses go through onSuccess. An empty coach id means not yet approved, so
 * the page shows either "under review" or the rejection reason. A non-empty coach id is saved to
 * UserPrefs and posted on the event bus with the application, and then the hosting activity is
 * finished. The view fields are bound in onViewCreated, before any of the callbacks that write to
 * them can run.
 */
package com.teldevio.jkskl.proxy.ui;

import app.dialog.MessageDialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.support.WeChatServiceLauncher;

import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.proxy.http.response.ApplyProxyResponse;
import com.jk.module.proxy.model.BeanApplyProxy;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.view.ViewKF;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.TimeUtils;
import app.util2.BusEvent;

import app.http.ApiException;
import app.http.ErrorMessages;

import app.prefs.UserPrefs;

import com.teldevio.jkskl.proxy.http.ProxyAction;

/**
 * 申请代理教练的提示页面，包括申请成功和驳回
 */
public class FragmentProxyApplyTips extends BaseFragment {

    /**
     * The two tags route each request through doInBackground, onSuccess and onError; any other tag
     * is passed to the base class.
     */
    private final int applyRequest = 18; //申请
    private final int checkRequest = 28; //查看申请结果
    private AppCompatButton applyButton;
    private View statusView;
    private AppCompatTextView titleText;
    private AppCompatTextView timeText;
    private AppCompatTextView descText;

    public static FragmentProxyApplyTips newInstance() {
        FragmentProxyApplyTips fragment = new FragmentProxyApplyTips();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int type, String tag) throws ApiException {
        if (type == applyRequest) {
            return ProxyAction.applyProxy();
        } else if (type == checkRequest) {
            return ProxyAction.applyProxyStatus();
        }
        return super.doInBackground(type, tag);
    }

    @Override
    public void onError(int type, int code, Object error) {
        if (type == applyRequest) {
            // The loading dialog opened in onApplyClick is closed on both the success and the
            // error path of the apply request.
            PLDialogLoadTxt.dismiss(context);
            PLToast.showErr(context, ErrorMessages.getErrorMessage(code, error));
        } else if (type == checkRequest) {
            // If the status cannot be fetched, the apply button is shown so the user can still
            // apply.
            applyButton.setVisibility(View.VISIBLE);
        } else {
            super.onError(type, code, error);
        }
    }

    @Override
    public void onSuccess(int type, Object entry) {
        if (type == applyRequest) {
            PLDialogLoadTxt.dismiss(context);
            ApplyProxyResponse response = (ApplyProxyResponse) entry;
            if (response.isSucc()) {
                BeanApplyProxy apply = response.getData();
                String coachId = apply.getCoachId();
                // 申请代理提交成功，弹框
                if (TextUtils.isEmpty(coachId)) {
                    MessageDialog dialog = createSubmitDialog();
                    dialog.show();
                } else {
                    // 把coach id保存在本地
                    UserPrefs.setCoachId(coachId);
                    // 代理申请获批
                    BusEvent.postData(135, apply);
                    // Approval is handled the same way as in the status check below: store the
                    // coach id, post the event, then close the screen.
                    requireActivity().finish();
                }
            } else {
                // If the server rejects the submission, its message is shown and the page state is
                // left unchanged.
                PLToast.showErr(context, response.getErrInfo());
            }
        } else if (type == checkRequest) {
            ApplyProxyResponse response = (ApplyProxyResponse) entry;
            if (response.isSucc()) {
                BeanApplyProxy apply = response.getData();
                // 尚未获批
                if (TextUtils.isEmpty(apply.getCoachId())) {
                    // With no coach id, an empty rejection reason means the application is still
                    // under review, and a non-empty one means it was rejected. For example, a
                    // reason "X" shows "原因：X" in red and relabels the button to reapply.
                    if (TextUtils.isEmpty(apply.getReasonErr())) {
                        titleText.setText("审核中");
                        descText.setText("预计1个工作日内审核完毕，感谢您的支持");
                        descText.setTextColor(getResources().getColor(R.color.text_black, null));
                        timeText.setText(apply.getCreateTime());
                        statusView.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.GONE);
                    } else {
                        titleText.setText("申请代理失败");
                        descText.setText("原因：" + apply.getReasonErr());
                        descText.setTextColor(getResources().getColor(R.color.text_red2, null));
                        timeText.setText(apply.getCreateTime());
                        statusView.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.VISIBLE);
                        applyButton.setText("重新申请代理");
                    }
                } else {
                    // 把coach id保存在本地
                    UserPrefs.setCoachId(apply.getCoachId());
                    // 代理申请获批
                    BusEvent.postData(135, apply);
                    requireActivity().finish();
                }
            } else {
                // A failed status response falls back to offering the apply button.
                applyButton.setVisibility(View.VISIBLE);
            }
        }
        super.onSuccess(type, entry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_layout_apply_proxy_tips, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyButton = view.findViewById(R.id.apply_btn);
        statusView = view.findViewById(R.id.status_layout);
        titleText = view.findViewById(R.id.title_text);
        timeText = view.findViewById(R.id.time_text);
        descText = view.findViewById(R.id.desc_text);
        // 顶部客服
        ViewKF viewKF = view.findViewById(R.id.topKF);
        viewKF.getKFBtn().setOnClickListener(this::onKfClick);
        applyButton.setOnClickListener(this::onApplyClick);
        // The status check starts only after all view fields are bound, because its callbacks
        // write to them.
        loadData(checkRequest);
    }

    /**
     * 申请代理
     */
    private void onApplyClick(View v) {
        // The loading dialog stays up until onSuccess or onError for applyRequest dismisses it.
        PLDialogLoadTxt.show(context, "受理中，请稍候...");
        loadData(applyRequest);
    }

    private MessageDialog createSubmitDialog() {
        MessageDialog dialog = new MessageDialog(context, "申请代理已提交", "预计1个工作日审核");
        dialog.setOnDismissListener(this::onDialogDismissed);
        return dialog;
    }

    /**
     * Mirrors the under-review branch of the status check, so the page looks the same after a new
     * submission as it does after being reopened.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        titleText.setText("审核中");
        descText.setText("预计1个工作日内审核完毕，感谢您的支持");
        descText.setTextColor(getResources().getColor(R.color.text_black, null));
        // Uses the current local time rather than a server timestamp, formatted as month, day,
        // hours and minutes.
        timeText.setText(TimeUtils.formatNow("MM月dd日 HH:mm"));
        statusView.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.GONE);
    }

    /**
     * 微信客服
     */
    private void onKfClick(View v) {
        WeChatServiceLauncher.openCustomerService(context, true);
    }
}
