/*
 * Lets a member upgrade their VIP plan: it loads the upgrade commodities from cache or the server,
 * shows options that depend on the current VIP type, and pays for the selected one with WeChat Pay
 * or Alipay. Every network or SDK step is one request code, passed through BaseFragment's loadData
 * into doInBackground and then onSuccess or onError. In onSuccess, each stage starts the next one
 * with another loadData: order, then pay. If WeChat is missing or too old, the code falls back to
 * an Alipay order. After a confirmed or test-mode payment it saves the new VIP info, posts a bus
 * event and shows a confirmation dialog.
 */
package com.jk.module.base.module.member;

import app.vip.VipSource;

import app.user.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.jk.module.base.R;
import com.jk.module.base.module.member.view.ViewMemberBottomPay;
import com.jk.module.base.module.member.view.ViewMemberUpgradeItem;
import com.jk.module.base.module.member.view.ViewPayType;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.AliPayResult;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.GetCommodityResponse;
import com.jk.module.library.http.response.WXPayResponse;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanWXPayAction;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.TimeUtils;
import app.util2.Logger;
import app.util2.BusEvent;
import app.util2.CacheManager;

import app.api.AppConfig;
import app.api.BaseApi;
import app.api.PayApi;

import app.bank.sync.RemoteApi;

import app.prefs.AppPrefs;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.ApiException;

public class PayUpgradeFragment extends BaseFragment
{
    /**
     * Request codes are shared by doInBackground, onSuccess and onError. Each value must stay
     * distinct, or a stage would run another stage's branch.
     */
    public final int c_forHetCommodity = 18;
    public final int c_forWxPay = 12;
    public final int c_forAliPayOrder = 13;
    public final int c_forAliPay = 28;

    public ViewPayType payType;
    public ViewMemberUpgradeItem upgradeTo58Item, upgradeTo78Item;
    public ViewMemberBottomPay bottomPayBar;

    /**
     * All three are set by bindCommodities, which fills any missing one with a built-in default,
     * so none is null after it runs. selectedCommodity is what the order requests send and what
     * onPaySuccess saves.
     */
    public BeanCommodity superValueCommodity = null;
    public BeanCommodity foreverCommodity = null;
    public BeanCommodity foreverDiscountCommodity = null;
    public BeanCommodity selectedCommodity;

    /**
     * payOrderInfo holds the Alipay order string from the order stage until the c_forAliPay stage
     * reads it. authInfo must be set through setAuthInfo before paying, because both order
     * requests read its key.
     */
    public String payOrderInfo;
    public VipSource authInfo;

    public void setAuthInfo(VipSource authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Picks commodities with ids 6, 7 and 8 out of the list; if an id repeats, the later entry
     * wins. A null or empty list changes nothing here. Fields are never reset, so a second call
     * keeps earlier values for ids the new list lacks.
     */
    private void bindCommodities(List<BeanCommodity> responsedData)
    {
        if (responsedData != null && !responsedData.isEmpty())
        {
            for (BeanCommodity c : responsedData)
            {
                if (c.getId_() == 6) {
                    superValueCommodity = c;
                }
                else if (c.getId_() == 7) {
                    foreverCommodity = c;
                }
                else if (c.getId_() == 8) {
                    foreverDiscountCommodity = c;
                }
            }
        }

        //当id不为需要指定的值得情况下【强制指定默认值】
        if(superValueCommodity==null){
            superValueCommodity = new BeanCommodity(6, 29.00, "升级至超值版", "+1年有效期", 29.00);
        }
        if(foreverCommodity==null){
            foreverCommodity = new BeanCommodity(7, 49.00, "升级至永久版",  "永久使用", 49.00);
        }
        if (foreverDiscountCommodity == null) {
            foreverDiscountCommodity = new BeanCommodity(8, 19.00, "升级至永久版", "永久使用", 19.00);
        }

        //判断当前vip类型,展示新商品选项
        if (UserSession.getVipType() == 11)
        {
            // The one-year option's text gets a date one year from today appended. The super-value
            // option starts selected, and the bottom bar takes its price and description from the
            // item.
            upgradeTo58Item.bind(superValueCommodity.getName_(), superValueCommodity.getContent_()+
                    "，至"+TimeUtils.addYearsFormatted(1,"yyyy-MM-dd"), superValueCommodity.getMoney_());
            upgradeTo58Item.setVisibility(View.VISIBLE);
            upgradeTo58Item.setOnClickListener(view -> selectUpgradeTo58(view));

            upgradeTo78Item.bind(foreverCommodity.getName_(), foreverCommodity.getContent_(), foreverCommodity.getMoney_());
            upgradeTo78Item.setOnClickListener(view -> selectUpgradeTo78(view));
            selectedCommodity = superValueCommodity;
            upgradeTo58Item.setCheck(true);
            upgradeTo78Item.setCheck(false);
            bottomPayBar.setMoney(upgradeTo58Item.getMoney(),
                    upgradeTo58Item.getDesc());
        }
        else
        {
            // Any other VIP type sees only the discounted forever commodity (id 8), shown in the
            // second slot. No click listener is attached in this branch, so the selection stays on
            // it.
            selectedCommodity = foreverDiscountCommodity;
            upgradeTo58Item.setVisibility(View.GONE);
            upgradeTo78Item.bind(foreverDiscountCommodity.getName_(), foreverDiscountCommodity.getContent_(),
                    foreverDiscountCommodity.getMoney_());
            upgradeTo78Item.setCheck(true);
            bottomPayBar.setMoney(upgradeTo78Item.getMoney(), upgradeTo78Item.getDesc());
        }

    }

    /**
     * Each selector keeps three things in step: the check marks, selectedCommodity, and the bottom
     * bar price. Note that the second slot selects foreverCommodity (id 7) here, not the
     * discounted one.
     */
    public final void selectUpgradeTo58(View view) {
        upgradeTo58Item.setCheck(true);
        upgradeTo78Item.setCheck(false);
        selectedCommodity = superValueCommodity;
        bottomPayBar.setMoney(upgradeTo58Item.getMoney(), upgradeTo58Item.getDesc());
    }

    public final void selectUpgradeTo78(View view) {
        upgradeTo58Item.setCheck(false);
        upgradeTo78Item.setCheck(true);
        selectedCommodity = foreverCommodity;
        bottomPayBar.setMoney(upgradeTo78Item.getMoney(), upgradeTo78Item.getDesc());
    }

    /**
     * The loading dialog shown here is dismissed in onSuccess of the order request. If the
     * selector is set to use its pay type, the WeChat order is requested; otherwise the Alipay
     * order is.
     */
    private void onPayClick(View view)
    {
        PLDialogLoadTxt.show(context);
        if (payType.isUsePayType()) {
            loadData(c_forWxPay);
        }
        else {
            loadData(c_forAliPayOrder);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String reqTag) throws ApiException
    {
        // The first argument to getPayActionByCommodity selects the channel, and the response
        // class must match the cast in onSuccess.
        if(requestCode==c_forHetCommodity){
            return BaseApi.getCommodity();
        }
        else if (requestCode == c_forWxPay) {
            // pay type 1: WeChat Pay
            return PayApi.getPayActionByCommodity(1, selectedCommodity, "", authInfo.getKey(),
                    null, WXPayResponse.class);
        }
        else if (requestCode == c_forAliPayOrder) {
            // pay type 2: Alipay
            return PayApi.getPayActionByCommodity(2, selectedCommodity, "", authInfo.getKey(),
                    null, DataStringResponse.class);
        }
        else if (requestCode == c_forAliPay) {
            // payV2 blocks until the Alipay flow ends. The result map it returns is passed on to
            // onSuccess for this same request code.
            PayTask task = new PayTask(getActivity());
            Map<String, String> result = task.payV2(payOrderInfo, true);
            Logger.logInfo("msp", result.toString());
            return result;
        }

        return super.doInBackground(requestCode, reqTag);
    }

    @Override
    public void onError(int requestCode, int errTypeId, Object errTag) {
        // Errors fetching commodities are silent, so the defaults bound in onViewCreated stay on
        // screen.
        if (requestCode == c_forHetCommodity) {
            return;
        }
        super.onError(requestCode, errTypeId, errTag);
    }

    @Override
    public void onSuccess(int requestCode, Object responseData)
    {
        if (requestCode == c_forHetCommodity)
        {
            GetCommodityResponse res = (GetCommodityResponse)responseData;
            if (res.isSucc()) {
                bindCommodities(res.getData());
            }
            else {
                // A failed response binds an empty list, which keeps whatever commodities were
                // already bound and resets the selection.
                bindCommodities(new ArrayList<>());
            }
        }
        else if (requestCode == c_forWxPay)
        {
            PLDialogLoadTxt.dismiss(context);
            WXPayResponse res = (WXPayResponse) responseData;
            if (res.isSucc()) {
                // In pay-test mode, VIP is granted without opening any payment SDK.
                if (AppPrefs.isPayTest()) {
                    onPaySuccess();
                }
                else if (res.getData().isDataEffective()) {
                    UserSession.markFirstOrderTime();
                    BeanWXPayAction payData = res.getData();
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(BaseApp.getAppContext(), payData.getAppid());
                    msgApi.registerApp(payData.getAppid());

                    // The loading dialog was dismissed above, so it is shown again before the
                    // fallback Alipay order request starts.
                    if (!msgApi.isWXAppInstalled()) {
                        PLDialogLoadTxt.show(context);
                        loadData(c_forAliPayOrder);
                        return;
                    }
                    else if (msgApi.getWXAppSupportAPI() < 570425345) {
                        // WeChat version too old for payment, fall back to Alipay
                        PLDialogLoadTxt.show(context);
                        loadData(c_forAliPayOrder);
                        return;
                    }
                    else {
                        // sendReq only hands the request to WeChat. This fragment never sees the
                        // payment result, and onPaySuccess is not called on this path.
                        PayReq request = new PayReq();
                        request.appId = payData.getAppid();
                        request.partnerId = payData.getPartnerid();
                        request.prepayId = payData.getPrepayid();
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = payData.getNoncestr();
                        request.timeStamp = payData.getTimestamp();
                        request.sign = payData.getSign();
                        msgApi.sendReq(request);
                    }

                }
                else {
                    PLToast.showErr(context, "下单失败，请咨询客服");
                }
            } else {
                PLToast.showAlert(context, res.getErrInfo());
            }
        }
        else if (requestCode == c_forAliPayOrder)
        {
            PLDialogLoadTxt.dismiss(context);
            DataStringResponse res = (DataStringResponse)responseData;
            if (res.isSucc()) {
                if (AppPrefs.isPayTest()) {
                    onPaySuccess();
                }
                else {
                    UserSession.markFirstOrderTime();
                    // The order string is kept in a field because the c_forAliPay stage reads it
                    // in doInBackground.
                    payOrderInfo = res.getData();
                    loadData(c_forAliPay);
                }
            } else {
                PLToast.showAlert(context, res.getErrInfo());
            }
        }
        else if (requestCode == c_forAliPay) {
            // Only the status "9000" counts as success; any other status shows the memo from the
            // result.
            AliPayResult payResult = new AliPayResult((Map<String, String>) responseData);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                onPaySuccess();
            }
            else {
                PLToast.showAlert(context, "支付失败\n" + payResult.getMemo());
            }
        }

        // The parent's onSuccess runs for every request code, after the branch above.
        super.onSuccess(requestCode, responseData);
    }

    public void onPaySuccess()
    {
        // VIP info is saved and the event posted before the activity check, so they happen even
        // when the fragment is detached; only the dialog is skipped.
        UserSession.saveVipInfo(AppPrefs.getUserId(), selectedCommodity.getEffectiveTime(), selectedCommodity.getVipType());
        BusEvent.post2(122);
        if (getActivity() == null)
            return;

        MessageDialog dlg = new MessageDialog(context);
        dlg.setTitleText("会员升级成功");
        dlg.setContentText("有效期至：" + selectedCommodity.getEffectiveTime_str2());
        dlg.setOnDismissListener(dialog -> {
        });
        dlg.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_pay_upgrade, container, false);
        payType = v.findViewById(R.id.mViewPayType);
        upgradeTo58Item = v.findViewById(R.id.upgrade_to_58);
        upgradeTo78Item = v.findViewById(R.id.upgrade_to_78);
        bottomPayBar = v.findViewById(R.id.mViewMemberBottomPay);

        // The help button opens the comparison page under the OSS path in the web activity.
        v.findViewById(R.id.btn_help_vip_compared).setOnClickListener(v1->
        {
            WebActivity.openUrl(AppConfig.getOSSPath()+"jk/html/vip/diff/index.html");
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The Alipay environment is set each time the view is created, before any PayTask can run.
        EnvUtils.setEnv(AppPrefs.isAlipaySandbox() ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);

        bottomPayBar.setBtnText("立即升级");
        bottomPayBar.setTips("不过包退");
        bottomPayBar.setOnClickListener(v -> onPayClick(v));

        // A cached commodity response is bound directly with no network request, and its local
        // time is passed to checkDailyUpdate. Without a cache, the defaults are bound at once and
        // the fetch result replaces them later.
        GetCommodityResponse res = (GetCommodityResponse) CacheManager.getInstance().get(
                "apiBase.phpjkBase.getCommodity");

        if (res != null) {
            bindCommodities(res.getData());
            RemoteApi.getInstance().checkDailyUpdate(res.getLocTime());
        }
        else {
            bindCommodities(null);
            loadData(c_forHetCommodity);
        }
    }
}
