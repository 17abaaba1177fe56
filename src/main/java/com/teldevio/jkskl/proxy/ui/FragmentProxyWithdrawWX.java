/*
 * Lets the user withdraw their balance to a bound WeChat account. The totals arrive as a
 * BeanProfitTotal in the arguments, default limits are installed, and a tips request then replaces
 * both with server values and redraws the balance. Until a WeChat id is stored, the header starts
 * binding through the shared WeixinManager, whose auth code comes back over EventBus. The amount
 * is checked live against balance and limits, checked again on submit, and sent as a withdraw
 * request; success posts event 1202 and closes the activity once its dialog is dismissed.
 */
package com.teldevio.jkskl.proxy.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanWXUser;
import com.jk.module.library.ui.ViewAvatar;
import com.jk.module.proxy.http.response.GetWithdrawTipsResponse;
import com.jk.module.proxy.model.BeanProfitTotal;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;

import app.bank.sync.WeixinManager;

import app.util2.BusEvent;
import app.util2.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.prefs.UserPrefs;

import com.teldevio.jkskl.proxy.http.ProxyAction;

import app.http.ApiException;

import app.dialog.MessageDialog;

/**
 * 提现到微信
 */
public class FragmentProxyWithdrawWX extends BaseFragment implements View.OnClickListener {

    /**
     * Stores the totals under the key onViewCreated reads back, so other screens can build this
     * fragment's arguments.
     */
    public static Bundle buildArguments(BeanProfitTotal beanTotal) {
        Bundle args = new Bundle();
        args.putSerializable("beanTotal", beanTotal);
        return args;
    }

    /**
     * A null bundle leaves the fragment without arguments, and onViewCreated then stops before
     * wiring any view.
     */
    public static FragmentProxyWithdrawWX newInstance(Bundle args) {
        FragmentProxyWithdrawWX fragment = new FragmentProxyWithdrawWX();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Request codes passed to loadData and matched in doInBackground, onSuccess and onError to
     * tell the withdraw call from the tips call.
     */
    public final int requestWithdraw = 18;
    public final int requestTips = 28;
    public BeanProfitTotal profitTotal;
    public GetWithdrawTipsResponse.BeanResult withdrawConfig;
    public ViewAvatar avatar;
    public AppCompatTextView nicknameText;
    public AppCompatTextView balanceText;
    public AppCompatTextView tipsText;
    public AppCompatEditText amountInput;
    public AppCompatButton allButton;
    public AppCompatButton submitButton;
    /**
     * bound mirrors whether a WeChat id is linked; submitting blocks a second withdraw while one
     * is running; pendingAmount carries the checked amount to the background call, which only
     * receives the request code.
     */
    public boolean bound;
    public boolean submitting = false;
    public int pendingAmount;

    private WeixinManager createWxBindTask() {
        // The manager is a single shared instance, so each bind attempt overwrites its type and
        // callback; the callback closes the loading dialog that onClick opened.
        WeixinManager task = WeixinManager.getInstance();
        task.setType(2);
        task.setCallback(new WeixinManager.WeixinAuthCallback() {
            @Override
            public void onResult(BeanWXUser wxinfo, BeanUserInfo userInfo,
                                 ArrayList cardInfo, String errorInfo) {
                PLDialogLoadTxt.dismiss(context);
                // A non-empty error text means binding failed; it is shown and the screen stays
                // unbound.
                if (!TextUtils.isEmpty(errorInfo)) {
                    PLToast.showAlert(context, errorInfo);
                    return;
                }
                // 绑定成功
                UserPrefs.setName(wxinfo.getNickname());
                UserPrefs.setAvatar(wxinfo.getHeadimgurl());
                UserPrefs.setSex(wxinfo.getGender());
                PLToast.showSucc(context, "绑定成功");
                avatar.loadAvatar(wxinfo.getHeadimgurl());
                nicknameText.setText(wxinfo.getNickname());
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Submit becomes usable only when totals exist, matching the bound branch of
                // onViewCreated.
                bound = true;
                submitButton.setEnabled(profitTotal != null);
            }

            private void showError(String errorInfo) {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showAlert(context, errorInfo);
            }

            @Override
            public void onError(String info) {
                // onError is moved to the UI thread before it touches views. onResult updates
                // views directly.
                requireActivity().runOnUiThread(() -> showError(info));
            }
        });
        return task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jk_frag_proxy_withdraw_wx, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Everything below depends on the passed totals, so without arguments the screen is left
        // exactly as inflated.
        if (args == null) return;

        profitTotal = (BeanProfitTotal) args.getSerializable("beanTotal");
        View c01ViewWx = view.findViewById(R.id.jkC01ViewWx);
        avatar = view.findViewById(R.id.jkAvatar);
        nicknameText = view.findViewById(R.id.jkTvNick);
        amountInput = view.findViewById(R.id.jkEtAmount);
        balanceText = view.findViewById(R.id.jkTvBalance);
        allButton = view.findViewById(R.id.jkBtnAll);
        submitButton = view.findViewById(R.id.jkBtnSubmit);
        tipsText = view.findViewById(R.id.jkTvTips);

        view.findViewById(R.id.jkWithdrawTip).setOnClickListener(this);
        view.findViewById(R.id.jkBalanceTip).setOnClickListener(this);
        allButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Runs before the text watcher is attached, so clearing the amount here does not trigger
        // the live check.
        refreshBalanceView();

        // An empty stored WeChat id means unbound: the header turns into a bind prompt, gets its
        // click listener only in this branch, and submit stays disabled.
        if (TextUtils.isEmpty(UserPrefs.getThirdWxId())) {
            avatar.setImageResource(R.drawable.jk_default_avatar_wechat);
            nicknameText.setText("点我先绑定微信账号");
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jk_ic_right, 0);
            c01ViewWx.setOnClickListener(this);

            bound = false;
            submitButton.setEnabled(false);
        } else {
            avatar.show();
            nicknameText.setText(UserPrefs.getName());
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bound = true;
            submitButton.setEnabled(profitTotal != null);
        }
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.requestFocus();
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception thrown by the check is swallowed, leaving the previous colour and
                // enabled state in place.
                try {
                    // The value is compared first with the balance truncated to whole units, then
                    // with the config limits. With balance 56.9 and limits 10 to 200, typing 56
                    // turns black and enables submit, 56.5 exceeds 56 and turns red, and 5 is
                    // below the minimum and turns red.
                    double value = AppUtils.safeParseDouble(s.toString());
                    if (!(value > (int) (profitTotal.getBalance()))) {
                        if (value > withdrawConfig.getMaxMoney()
                                || value < withdrawConfig.getMinMoney()) {
                            // 太大或者太小，不可点击
                            amountInput.setTextColor(getResources().getColor(R.color.jk_red, null));
                            submitButton.setEnabled(false);
                        } else {
                            amountInput.setTextColor(getResources().getColor(R.color.jk_black, null));
                            submitButton.setEnabled(true);
                        }
                    } else {
                        // 超出余额，不可点击
                        amountInput.setTextColor(getResources().getColor(R.color.jk_red, null));
                        submitButton.setEnabled(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 默认提现配置，接口返回成功后覆盖
        {
            // These defaults hold until the tips request succeeds; if it fails they stay, and
            // their tips2 is what the tips line shows.
            withdrawConfig = new GetWithdrawTipsResponse.BeanResult();
            withdrawConfig.setMinMoney(10);
            withdrawConfig.setMaxMoney(200);
            withdrawConfig.setTips1("1、提现金额为整数；\n2、因微信限制，单次提现限额200元以下；");
            withdrawConfig.setTips2("1个工作日内到账");
            loadData(requestTips);
        }
    }

    /**
     * Clears the amount and redraws from profitTotal: no totals disables submit and hides the all
     * button; balance 0.8 shows the balance text but hides the all button, which needs more than
     * 1; zero or less hides both.
     */
    private void refreshBalanceView() {
        amountInput.setText("");
        if (profitTotal == null) {
            submitButton.setEnabled(false);
            allButton.setVisibility(View.GONE);
            return;
        }
        if (profitTotal.getBalance() > 0) {
            String sas = "未提现的余额￥" + AppUtils.formatDecimal(profitTotal.getBalance());
            balanceText.setText(sas);
            balanceText.setVisibility(View.VISIBLE);
            if (profitTotal.getBalance() > 1) {
                allButton.setVisibility(View.VISIBLE);
            } else {
                allButton.setVisibility(View.GONE);
            }
        } else {
            balanceText.setVisibility(View.GONE);
            allButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on resume and removal only on destroy, so events still arrive while
        // the fragment is paused; the isRegistered check avoids a duplicate registration on each
        // later resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * WXEntryActivity hands the WeChat auth result over the bus: 1082 carries the auth code, which
     * the bind task exchanges, and 1083 a refusal or cancel.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        if (event.getCode() == 1082) {
            WeixinManager.getInstance().handleAuthCode((String) event.getData());
        } else if (event.getCode() == 1083) {
            // Closes the loading dialog opened when binding started, then reports the failure.
            PLDialogLoadTxt.dismiss(context);
            PLToast.showErr(context, "微信授权失败");
        }
    }

    /**
     * Dismissing the success dialog by any means finishes the host activity, not just this
     * fragment.
     */
    public final void onWithdrawDialogDismissed(DialogInterface dialog) {
        // 提现界面直接退出
        requireActivity().finish();
    }

    /**
     * Reads tips1 from the current config, so once the tips request succeeds it shows the server
     * rules rather than the defaults.
     */
    public final void showWithdrawTips() {
        PLDialogTips dialog = new PLDialogTips(context);
        dialog.setTitle("温馨提示");
        dialog.getTitleView().setGravity(Gravity.START);
        dialog.getContentView().setGravity(Gravity.START);
        dialog.setContent(withdrawConfig.getTips1());
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jkC01ViewWx) {   // 绑定微信
            // Binding starts only if neither the flag nor the preferences show an existing link,
            // so a tap after a successful bind does nothing.
            if (!bound && TextUtils.isEmpty(UserPrefs.getThirdWxId())) {
                PLDialogLoadTxt.show(context);
                createWxBindTask().start();
            }
        } else if (id == R.id.jkBtnAll) {   // 全部提现
            // Fills in the whole-unit balance capped at the maximum: balance 350.75 with max 200
            // gives 200, balance 56.9 gives 56; setText runs the live check on the new value.
            int amount = (int) profitTotal.getBalance();
            if (amount > withdrawConfig.getMaxMoney()) {
                amountInput.setText("" + withdrawConfig.getMaxMoney());
            } else {
                amountInput.setText("" + amount);
            }
            // 光标移到末尾
            Selection.setSelection(amountInput.getText(), amountInput.length());
        } else if (id == R.id.jkWithdrawTip) {  // 提现规则1
            PLDialogTips dialog = new PLDialogTips(context);
            dialog.setTitle("温馨提示");
            dialog.getTitleView().setGravity(Gravity.START);
            dialog.getContentView().setGravity(Gravity.START);
            dialog.setContent("为确保提现成功，您绑定的微信需实名认证");
            dialog.show();
        } else if (id == R.id.jkBalanceTip) {   // 提现规则2
            showWithdrawTips();
        } else if (id == R.id.jkBtnSubmit) {    // 提交提现
            if (!bound) {
                PLToast.showAlert(context, "请先绑定微信");
                return;
            }
            Editable text = amountInput.getText();
            if (text == null || TextUtils.isEmpty(text.toString())) {
                PLToast.showAlert(context, "请输入提现金额");
                return;
            }
            // Submit repeats the checks on a truncated amount, so 56.5 against balance 56.9
            // becomes 56 and passes; an amount outside the limits opens the rules dialog instead
            // of a toast.
            int inputAmount = (int) AppUtils.safeParseDouble(text.toString());
            if (inputAmount > (int) profitTotal.getBalance()) {
                PLToast.showAlert(context, "超出余额啦~");
            } else if (inputAmount > withdrawConfig.getMaxMoney()
                    || inputAmount < withdrawConfig.getMinMoney()) {
                showWithdrawTips();
            } else {
                // submitting stays true until onSuccess or onError for the withdraw request resets
                // it, so extra taps meanwhile are ignored; pendingAmount is set before loadData
                // because doInBackground reads it.
                if (!submitting) {
                    PLDialogLoadTxt.show(context);
                    pendingAmount = inputAmount;
                    loadData(requestWithdraw);
                    submitting = true;
                }
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode, String tag) throws ApiException {
        if (requestCode == requestWithdraw) {
            return ProxyAction.startWithdraw(pendingAmount);
        }
        if (requestCode == requestTips) {
            return ProxyAction.getWithdrawTips();
        }
        return super.doInBackground(requestCode, tag);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object tag) {
        if (requestCode == requestWithdraw) {
            // Only the withdraw request clears the in-flight flag; error handling for both
            // requests continues in the base class.
            submitting = false;
        }
        super.onError(requestCode, errorCode, tag);
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        if (requestCode == requestWithdraw) {
            submitting = false;
            // 提现
            PLDialogLoadTxt.dismiss(context);
            BaseResponse rsp = (BaseResponse) response;
            if (rsp.isSucc()) {
                // 提现成功，发送通知
                BusEvent.post2(1202);
                // 提现成功对话框
                MessageDialog dialog = new MessageDialog(context, "提交成功", "预计1个工作日内到账");
                dialog.setOnDismissListener(this::onWithdrawDialogDismissed);
                dialog.show();
            } else {
                // 重新获取提现配置
                loadData(requestTips);
                // 显示错误提示
                PLToast.showAlert(context, rsp.getErrInfo());
            }
        } else if (requestCode == requestTips) {
            GetWithdrawTipsResponse rsp = (GetWithdrawTipsResponse) response;
            if (rsp.isSucc()) {
                // The response replaces both totals and limits, and refreshBalanceView clears the
                // amount so it is re-entered against the new values.
                profitTotal = rsp.getData().getTotal();
                withdrawConfig = rsp.getData();
                refreshBalanceView();
            }
            // Runs even when the response failed, so the line then shows tips2 from whichever
            // config is current, possibly the defaults.
            tipsText.setText(withdrawConfig.getTips2());
        }
        super.onSuccess(requestCode, response);
    }
}
