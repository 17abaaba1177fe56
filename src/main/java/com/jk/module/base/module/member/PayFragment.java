/*
 * Builds the VIP purchase screen and runs the payment flow. On view creation it shows a user
 * header and loads the commodity list, from cache or from the server. It then inflates a two-tier
 * or three-tier price card and wires coupon, service, question and comment cards to the selected
 * commodity. A pay click chooses the WeChat or Alipay branch. Each request code is routed through
 * doInBackground and then onSuccess or onError. A one-time retention dialog can restart payment,
 * and success saves the VIP data and shows a confirmation dialog.
 */
package com.jk.module.base.module.member;

import app.vip.VipSource;
import app.vip.VipFeature;

import app.api.AppConfig;
import app.user.UserSession;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.learn.LearnFreeActivity;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.base.module.member.view.ViewMemberBottomPay;
import com.jk.module.base.module.member.view.ViewMemberCoupon;
import com.jk.module.base.module.member.view.ViewMemberMoney2;
import com.jk.module.base.module.member.view.ViewMemberMoney3;
import com.jk.module.base.module.member.view.ViewMemberQuestion;
import com.jk.module.base.module.member.view.ViewMemberService;
import com.jk.module.base.module.member.view.ViewPayType;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.AliPayResult;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.GetCommodityResponse;
import com.jk.module.library.http.response.WXPayResponse;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.BeanWXPayAction;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.CacheManager;
import app.util2.ImageLoader;
import app.util2.Logger;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

import app.chat.ChatClient;

import app.bank.sync.RemoteApi;

import app.api.BaseApi;
import app.api.PayApi;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.ApiException;

/**
 * 支付 fragment
 */
public class PayFragment extends BaseFragment {

    public static final String TAG = "PayFragment";


    /**
     * Inflated only on a cache miss in loadCommodities. It is hidden again when the commodity
     * request succeeds or fails.
     */
    public ViewStub loadingStub;
    public View loadingView;

    public ViewUserInfo userInfoView;
    public ViewStub userInfoStub;

    /**
     * Each ViewStub can be inflated only once, so each init method that inflates one must run at
     * most once per view.
     */
    public ViewStub tipsStub;
    public ViewStub money2Stub;
    public ViewStub money3Stub;
    public ViewStub bottomPayStub;

    public ViewStub couponStub;
    public ViewStub serviceStub;
    public ViewStub commentStub;
    public ViewStub questionStub;
    public ViewStub introStub;

    /**
     * Set only by initPayType, which only the two-tier layout calls. Under the three-tier layout
     * it stays null and onPayButtonClick uses its fallback.
     */
    public ViewPayType payType;
    public ViewStub payTypeStub;

    /**
     * Stay null until their stub is inflated. The selection handlers check them before use.
     */
    public ViewMemberMoney2 money2View;
    public ViewMemberMoney3 money3View;
    public ViewMemberCoupon couponView;
    public ViewMemberService serviceView;
    public ViewMemberBottomPay bottomPayView;


    /**
     * Written from the order response and read by the Alipay request, so the order request must
     * finish before aliPayRequestCode is loaded.
     */
    public String orderInfo;

    /**
     * Distinct codes that let doInBackground, onSuccess and onError tell the four requests apart.
     */
    public final int wxPayRequestCode = 12;
    public final int orderRequestCode = 13;
    public final int aliPayRequestCode = 28;
    public final int commodityRequestCode = 38;


    /**
     * When true, the service, question and comment cards are skipped, and showPayDialog finishes
     * or returns without showing the retention dialog.
     */
    public boolean isSandbox;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        isSandbox = BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate();

        View view = inflater.inflate(R.layout.fragment_pay, container, false);

        userInfoStub = view.findViewById(R.id.viewStub_layoutUser);
        introStub = view.findViewById(R.id.viewStub_layoutIntro);

        loadingStub = view.findViewById(R.id.viewStub_loading);
        payTypeStub = view.findViewById(R.id.viewStub_pay_type);

        couponStub = view.findViewById(R.id.viewStub_coupon);
        serviceStub = view.findViewById(R.id.viewStub_service);
        commentStub = view.findViewById(R.id.viewStub_comment);
        questionStub = view.findViewById(R.id.viewStub_question);
        bottomPayStub = view.findViewById(R.id.viewStub_bottom_pay);

        money2Stub = view.findViewById(R.id.viewStub_money2);
        money3Stub = view.findViewById(R.id.viewStub_money3);
        tipsStub = view.findViewById(R.id.viewStub_tips);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置支付宝SDK环境
        EnvUtils.setEnv(AppPrefs.isAlipaySandbox() ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);

        initUserInfo();
        loadCommodities();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Null when the header was skipped for a non-default OpenVipActivity show type.
        if (userInfoView != null) {
            userInfoView.refreshDisplay();
        }
    }

    /**
     * 加载会员价格
     */
    public void loadCommodities() {

        // 获取缓存
        GetCommodityResponse response = (GetCommodityResponse) CacheManager.getInstance().get("apiBase.phpjkBase.getCommodity");
        // A cached list is shown at once, and a remote update check is started with the cached
        // timestamp. Without a cache the loading view stays up until onSuccess or onError.
        if (response != null) {

            // 从缓存读取都走这
            bindCommodities(response.getData());

            // 拉取最新会员价格
            RemoteApi.getInstance().checkDailyUpdate(response.getLocTime());

        } else {

            if (loadingView == null) {
                loadingView = loadingStub.inflate().findViewById(R.id.view_loading);
            }

            loadData(commodityRequestCode);
        }


    }

    /**
     * 绑定会员价格
     */
    public final void bindCommodities(List<BeanCommodity> beanCommodities) {

        // A null or empty list goes straight to the three-tier view, which then shows no prices.
        if (beanCommodities == null || beanCommodities.isEmpty()) {
            initMoney3(beanCommodities);
        } else {
            // Counts commodities whose id is 3 or less. For example, ids [1, 2, 5] give 2, so the
            // two-tier view is used, while ids [1, 2, 3] give 3 and select the three-tier view.
            int countLtThree = 0;

            for (BeanCommodity bean : beanCommodities) {
                countLtThree += (bean.getId_() <= 3 ? 1 : 0);
            }

            if (countLtThree <= 2) {
                initMoney2(beanCommodities);
            } else {
                initMoney3(beanCommodities);
            }
        }

        // The order matters: initCoupon calls refreshCoupon, which needs both bottomPayView and an
        // inflated price view for getCurrentCommodity.
        initBottomPay();

        initCoupon();

        initProtocol();
    }

    /**
     * 初始化协议
     */
    public final void initProtocol() {

        boolean isSimplifyShowKF = BeanStaticParam.get().isShowOnlineKFBtn();

        // The tips stub is always inflated. The support button inside it is shown only when the
        // static parameter flag is set.
        View tipsRoot = tipsStub.inflate();

        if (isSimplifyShowKF) {
            View btn = tipsRoot.findViewById(R.id.mViewMemberKF);
            btn.setVisibility(View.VISIBLE);
        }

        TextView tv = tipsRoot.findViewById(R.id.tv_protocol_vip);

        // The color resource int is formatted into the font tag, and HtmlCompat renders the link
        // text from that markup.
        String protocol = String.format("3、开通前请阅读<font color='%s' >《会员服务协议》</font>。", getResources().getColor(R.color.colorBlue, null));
        tv.setText(HtmlCompat.fromHtml(protocol, HtmlCompat.FROM_HTML_MODE_COMPACT));

        tv.setOnClickListener(v -> WebActivity.openUrl(AppHelper.getVipProtocolUrl()));
    }

    /**
     * 初始化底部支付
     */
    public final void initBottomPay() {
        // The whole bottom bar is the click target that starts payment.
        bottomPayView = bottomPayStub.inflate().findViewById(R.id.mViewMemberBottomPay);
        bottomPayView.setOnClickListener(this::onPayButtonClick);
    }

    /**
     * 初始化 优惠卷
     */
    public final void initCoupon() {
        // The listener is set before refreshCoupon so later coupon changes update the bottom bar.
        couponView = couponStub.inflate().findViewById(R.id.mViewMemberCoupon);
        // 点击 选用优惠券 事件
        couponView.setOnClickCouponListener(this::onCouponSelected);
        // 刷新优惠卷卡片
        refreshCoupon();
    }

    /**
     * 初始化会员时长 2种样式切换
     */
    public final void initMoney2(List<BeanCommodity> beanCommodities) {
        money2View = money2Stub.inflate().findViewById(R.id.mViewMemberMoney2);
        money2View.setCommodities(beanCommodities);
        money2View.setOnClickMoneyListener(this::onMoney2Selected);

        // This preference flag decides whether the comment, question and service cards appear in
        // the two-tier layout.
        boolean isEvent = AppPrefs.isUserIdThirdDigitEven();

        // In OpenVipActivity the default show type behaves like the plain case, and any other type
        // shows the intro header instead of the comment and question cards.
        if (requireActivity() instanceof OpenVipActivity) {
            OpenVipActivity activity = (OpenVipActivity) requireActivity();
            VipFeature showType = activity.showType;
            if (showType == VipFeature.DEFAULT) {
                if (isEvent) {
                    showCommentDelayed();
                    showQuestionDelayed(true);
                }
            } else {
                initIntro(showType, activity.moreBundle);
            }
        } else if (requireActivity() instanceof OpenVipDialog) {
            // Inside OpenVipDialog neither comment nor question cards are added, whatever the
            // flag.
            Logger.logDebug(TAG, "无论AB用户，都不做显示");
        } else {

            if (isEvent) {
                showCommentDelayed();

                // B 用户，显示 更多问题
                showQuestionDelayed(true);
            }
        }


        // Only the two-tier layout offers the pay-type picker.
        initPayType();


        // Starts the service card at level 3 here, while the three-tier layout starts it at level
        // 2.
        if (isEvent) {
            initService(3);
        }
    }


    /**
     * 初始化会员时长 2种样式切换
     */
    public final void initMoney3(List<BeanCommodity> beanCommodities) {
        // Also used as the fallback when the list is empty or the commodity request fails.
        money3View = money3Stub.inflate().findViewById(R.id.mViewMemberMoney3);
        money3View.setCommodities(beanCommodities);
        money3View.setOnClickMoneyListener(this::onMoney3Selected);

        // Unlike the two-tier layout, comment and question cards do not depend on the preference
        // flag here.
        if (requireActivity() instanceof OpenVipActivity) {
            OpenVipActivity activity = (OpenVipActivity) requireActivity();
            VipFeature showType = ((OpenVipActivity) requireActivity()).showType;
            if (showType == VipFeature.DEFAULT) {
                showCommentDelayed();
                showQuestionDelayed(false);
            } else {
                initIntro(showType, activity.moreBundle);
            }
        } else {
            showCommentDelayed();
            showQuestionDelayed(false);
        }

        // 升级服务卡片
        initService(2);
    }

    /**
     * 初始化升级服务
     */
    public final void initService(int defIndex) {
        // In sandbox mode serviceView stays null, and the selection handlers skip it.
        if (isSandbox) return;
        serviceView = serviceStub.inflate().findViewById(R.id.mViewMemberService);
        serviceView.applyLevel(defIndex);
    }

    /**
     * 初始化 支付方式 单选
     */
    public final void initPayType() {
        payType = payTypeStub.inflate().findViewById(R.id.mViewPayType);
        // Defaults the picker from the same check that onPayButtonClick uses when no picker
        // exists.
        payType.setUsePayType(!AppHelper.needsStoreUpdate());
    }


    /**
     * 显示 更多问题
     */
    public final void showQuestionDelayed(boolean flag) {
        if (isSandbox) return;
        // The question card is delayed 800 ms, after the comment card at 400 ms.
        postDelayedIfAdded(() -> bindQuestion(flag), 800);
    }

    /**
     * 延迟显示 评论
     */
    public final void showCommentDelayed() {
        if (isSandbox) return;
        // The comment stub is inflated as is, with no data bound.
        postDelayedIfAdded(commentStub::inflate, 400);
    }

    /**
     * 绑定 更多问题
     */
    public final void bindQuestion(boolean isR2) {
        // The flag is passed through as the setData argument. The two-tier layout passes true and
        // the three-tier layout passes false.
        ViewMemberQuestion questionView = questionStub.inflate().findViewById(R.id.mViewMemberQuestion);
        questionView.setData(isR2);
    }


    /**
     * 主要针对：两档价格用户操作，修改未价格后，其他模块响应动作
     */
    public final void onMoney2Selected(BeanCommodity bean) {
        // The coupon is rechecked against the new price first, so the bottom bar gets a coupon
        // that matches the new commodity. The service level follows the commodity id.
        if (couponView != null) couponView.setCheck(bean.getMoney_());

        if (serviceView != null) serviceView.applyLevel(bean.getId_());

        if (bottomPayView != null) bottomPayView.setCommodity(bean, couponView == null ? null : couponView.getBeanCoupon());
    }

    /**
     * Does the same as onMoney2Selected for the three-tier view.
     */
    public final void onMoney3Selected(BeanCommodity bean) {

        if (couponView != null) couponView.setCheck(bean.getMoney_());

        if (serviceView != null) serviceView.applyLevel(bean.getId_());

        if (bottomPayView != null) bottomPayView.setCommodity(bean, couponView == null ? null : couponView.getBeanCoupon());

    }


    /**
     * 优惠卷选择
     */
    public void refreshCoupon() {
        // The coupon list is reloaded, the coupon is matched to the current price, and the bottom
        // bar is repriced. This needs couponView, bottomPayView and one price view to be inflated.
        couponView.refreshCoupons();
        couponView.setCheck(getCurrentCommodity().getMoney_());
        bottomPayView.setCommodity(getCurrentCommodity(), couponView.getBeanCoupon());
    }

    /**
     * 点击x按钮关闭支付
     */
    public final void onCloseClick(View view) {
        showPayDialog(true, false);
    }

    /**
     * 返回按钮
     */
    public final void onBackClick(View view) {
        showPayDialog(true, false);
    }

    /**
     * 返回按钮
     */
    public final void onIntroBackClick(View view) {
        showPayDialog(true, false);
    }


    /**
     * 点击优惠卷后的触发动作
     */
    public final void onCouponSelected(BeanCoupon coupon) {
        // The coupon argument is ignored. The bottom bar reads the chosen coupon back from
        // couponView.
        bottomPayView.setCommodity(getCurrentCommodity(), couponView.getBeanCoupon());
    }


    /**
     * 支付 ， 支付宝 微信 有一个成功，都走这里
     * 提示 会员开通成功
     */
    public void showPaySuccess() {

        // 保存本地 会员过期时间
        UserSession.saveVipInfo(AppPrefs.getUserId(), getCurrentCommodity().getEffectiveTime(), getCurrentCommodity().getVipType());

        // The local VIP data and bus event are handled before the activity check, so they happen
        // even when the fragment is detached.
        BusEvent.post2(120);

        ChatClient.getInstance().withOpenVip().connect();

        if (getActivity() == null) {
            return;
        }

        // The expiry text comes from the same current commodity whose effective time was saved
        // above.
        Dialog msgDialog = new MessageDialog(context, "会员开通成功", "有效期至：" + getCurrentCommodity().getEffectiveTime_str2());
        msgDialog.setOnDismissListener(this::onOpenVipDismiss);
        msgDialog.show();
    }

    /**
     * For OpenVipActivity, closing the success dialog finishes the activity. For OpenVipDialog it
     * also posts event 142 when the page tag equals LearnFreeActivity.TAG, then finishes. In any
     * other host it does nothing.
     */
    public final void onOpenVipDismiss(DialogInterface dialogInterface) {
        // 开通会员进来的，显示完支付成功 后，直接退出
        if (getActivity() instanceof OpenVipActivity) {
            requireActivity().finish();
        } else if (getActivity() instanceof OpenVipDialog) {
            // 弹窗上升级会员退出

            String pageTag = this.getPageTag();

            // getPageTag appends "-quit" after a retry, so in that case the tag no longer equals
            // this TAG and the event is not posted.
            if (TextUtils.equals(pageTag, LearnFreeActivity.TAG)) {
                BusEvent.post2(142);
            }

            requireActivity().finish();
        }

    }

    /**
     * 支付回来，直接弹内容更改弹窗
     */
    public final void retryShowPayDialog() {
        // Reached after a failed Alipay result while canRetry is still true. isRetry = true stops
        // a "close" click from finishing the screen.
        showPayDialog(true, true);
    }

    // 挽留弹窗只弹一次
    public boolean canRetry = true;

    /**
     * Set once payment is restarted from the retention dialog. From then on, every page tag sent
     * with an order carries the "-quit" suffix.
     */
    public boolean quitAfterPay = false;

    /**
     * Each early exit finishes the host unless it is BaseMainActivity, where the fragment is
     * embedded. The checks ensure getCurrentCommodity and couponView can be read safely below.
     */
    public void showPayDialog(boolean usePayType, boolean isRetry) {

        if (isSandbox) {
            if (!(getActivity() instanceof BaseMainActivity)) {
                requireActivity().finish();
            }
            return;
        } else if (!canRetry) {
            if (!(getActivity() instanceof BaseMainActivity)) {
                requireActivity().finish();
            }
            return;
        }

        if (getActivity() == null) return;

        // 未配置 2档 或 3档价格，退出
        if (money2View == null && money3View == null) {
            if (!(getActivity() instanceof BaseMainActivity)) {
                requireActivity().finish();
            }
            return;
        } else if (getCurrentCommodity() == null) {
            if (!(getActivity() instanceof BaseMainActivity)) {
                requireActivity().finish();
            }
            return;
        } else if (couponView == null) {
            if (!(getActivity() instanceof BaseMainActivity)) {
                requireActivity().finish();
            }
            return;
        }

        // Cleared before the dialog is shown, so the retention dialog appears at most once per
        // fragment.
        canRetry = false;

        OpenVipQuitDialog vipQuitDialog = new OpenVipQuitDialog(getActivity());
        // The click callback receives the dialog, the retry flag and the chosen type.
        vipQuitDialog.setOnClickTypeListener(type -> onPayDialogClick(vipQuitDialog, isRetry, type));
        vipQuitDialog.bindPriceTips(getCurrentCommodity(), couponView.getBeanCoupon());
        vipQuitDialog.setUsePayType(usePayType);
        vipQuitDialog.show();

    }

    /**
     * 退出支付 提示点击，回调
     * type 为 2 时重新发起支付，其余关闭弹窗
     */
    public final void onPayDialogClick(OpenVipQuitDialog vipQuitDialog, boolean isRetry, int type) {
        // Type 0 always leaves the screen unless the host is BaseMainActivity. Type 1 also stays
        // when the dialog came from a payment retry.
        if (type == 0) {
            vipQuitDialog.dismiss();

            if (!(getActivity() instanceof BaseMainActivity)) {
                requireActivity().finish();
            }

        } else if (type == 1) {
            vipQuitDialog.dismiss();

            // 支付回来，退出过的，就不走了
            if (isRetry || (getActivity() instanceof BaseMainActivity)) {
                return;
            }

            requireActivity().finish();
        } else if (type == 2) {

            // 页面标识追加 -quit
            quitAfterPay = true;

            // The loading dialog is dismissed in onSuccess for either request code. The pay type
            // comes from the retention dialog, not from the page picker.
            PLDialogLoadTxt.show(context);

            if (vipQuitDialog.isUsePayType()) {
                loadData(wxPayRequestCode);
            } else {
                loadData(orderRequestCode);
            }

            vipQuitDialog.dismiss();
        }
    }


    /**
     * 底部支付按钮 点击事件
     */
    public final void onPayButtonClick(View view) {

        // Anonymous users are sent to login, and no order is created.
        if (UserPrefs.isAnonymous()) {
            LoginWeixinDialog.openTipsPage();
            return;
        }

        PLDialogLoadTxt.show(context);

        // Example: with no picker and no store update needed, the expression is true and the
        // WeChat order is requested. If an update is needed, it goes to the Alipay order.
        if (payType != null ? payType.isUsePayType() : !AppHelper.needsStoreUpdate()) {
            loadData(wxPayRequestCode);
        } else {
            loadData(orderRequestCode);
        }

    }


    /**
     * 显示 用户信息
     */
    public final void initUserInfo() {
        // Height and top margin are in dp and converted to pixels below. The dialog host gets a
        // close button, and the default OpenVipActivity gets a back button.
        int heightDp;
        int marginDp;
        boolean isDialog = requireActivity() instanceof OpenVipDialog;

        boolean showBack;
        boolean showClose;

        if (isDialog) {
            heightDp = 108;
            marginDp = 24;
            showBack = false;
            showClose = true;
        } else if (requireActivity() instanceof OpenVipActivity) {
            VipFeature showType = ((OpenVipActivity) requireActivity()).showType;
            // 不是 默认 不显示 用户信息
            if (showType != VipFeature.DEFAULT) {
                // Returning here leaves userInfoStub uninflated and userInfoView null.
                return;
            }

            heightDp = 174;
            marginDp = 92;
            showBack = true;
            showClose = false;

        } else {
            heightDp = 132;
            marginDp = 0;
            showBack = false;
            showClose = false;
        }


        View infoRoot = userInfoStub.inflate();
        userInfoView = infoRoot.findViewById(R.id.mViewUserInfo);
        userInfoView.setTextDesc("成为VIP会员，告别盲目刷题，快速拿证！");
        userInfoView.refreshDisplay();

        // The stub root's layout params are edited directly, with the height taken from the branch
        // above.
        infoRoot.getLayoutParams().height = AppUtils.dipToPx(heightDp);
        // A margin of 0, in the plain host, keeps the layout's own margins.
        if (marginDp > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userInfoView.getLayoutParams();
            layoutParams.setMargins(AppUtils.dipToPx(24), AppUtils.dipToPx(marginDp), AppUtils.dipToPx(16), 0);
        }
        infoRoot.setVisibility(View.VISIBLE);


        if (showBack) {
            View btn = infoRoot.findViewById(R.id.btn_back);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this::onBackClick);
        }

        if (showClose) {
            View btn = infoRoot.findViewById(R.id.btn_close);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this::onCloseClick);
        }

    }


    /**
     * Both order requests send the current commodity, the page tag and the chosen coupon. The
     * first argument, 1 or 2, selects the WeChat or the Alipay-string order, and the response
     * class differs to match.
     */
    @Override
    public Object doInBackground(int requestCode, String data) throws ApiException {

        if (requestCode == wxPayRequestCode) {

            return PayApi.getPayActionByCommodity(
                    1,
                    getCurrentCommodity(),
                    "",
                    getPageTag(),
                    couponView.getBeanCoupon(),
                    WXPayResponse.class);

        } else if (requestCode == orderRequestCode) {

            return PayApi.getPayActionByCommodity(
                    2,
                    getCurrentCommodity(),
                    "",
                    getPageTag(),
                    couponView.getBeanCoupon(),
                    DataStringResponse.class);

        } else if (requestCode == aliPayRequestCode) {

            // payV2 blocks until the Alipay flow finishes and returns its result map, so it runs
            // here rather than in onSuccess.
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Logger.logInfo("msp", result.toString());
            return result;

        } else if (requestCode == commodityRequestCode) {

            return BaseApi.getCommodity();

        }

        // Unknown codes go to the base class.
        return super.doInBackground(requestCode, data);
    }


    @Override
    public void onError(int requestCode, int errorCode, Object result) {
        // A failed commodity load still shows an empty three-tier view. The bottom bar, coupon and
        // protocol are not inflated on this path.
        if (requestCode == commodityRequestCode) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            initMoney3(new ArrayList<>());
            return;
        }

        super.onError(requestCode, errorCode, result);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {

        // The WeChat branch checks server success, then the test flag, then the payload's
        // validity, before calling the SDK.
        if (requestCode == wxPayRequestCode) {

            PLDialogLoadTxt.dismiss(context);

            WXPayResponse wxPayResponse = (WXPayResponse) result;
            if (!wxPayResponse.isSucc()) {
                PLToast.showAlert(context, wxPayResponse.getErrInfo());
            } else if (AppPrefs.isPayTest()) {
                // 上架模式，支付成功
                showPaySuccess();
            } else if (!wxPayResponse.getData().isDataEffective()) {
                // 校验 支付数据是否有效
                PLToast.showErr(context, "下单失败，请咨询客服");
            } else {

                // Records the first order time only when a real order will be attempted, not in
                // test mode.
                UserSession.markFirstOrderTime();

                BeanWXPayAction payAction = wxPayResponse.getData();

                // The app id comes from the server payload, and the API must be registered with it
                // before it is used.
                IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.getAppContext(), payAction.getAppid());
                // 注册应用信息到 IWXAPI
                api.registerApp(payAction.getAppid());

                // 未安装微信 或 版本过低，改用支付宝
                if (!api.isWXAppInstalled()) {
                    // If WeChat is missing, the flow switches to an Alipay order, and the loading
                    // dialog is shown again for that request.
                    PLDialogLoadTxt.show(context);
                    loadData(orderRequestCode);
                    return;
                }

                // The same Alipay fallback applies when the reported WeChat support level is below
                // this threshold.
                if (api.getWXAppSupportAPI() < 0x22000001) {
                    PLDialogLoadTxt.show(context);
                    loadData(orderRequestCode);
                    return;
                }

                PayReq request = new PayReq();
                request.appId = payAction.getAppid();
                request.partnerId = payAction.getPartnerid();
                request.prepayId = payAction.getPrepayid();
                // Fixed package value that the WeChat pay request expects. The other fields are
                // copied unchanged from the signed server payload.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = payAction.getNoncestr();
                request.timeStamp = payAction.getTimestamp();
                request.sign = payAction.getSign();
                api.sendReq(request);
            }


        } else if (requestCode == orderRequestCode) {
            PLDialogLoadTxt.dismiss(context);

            DataStringResponse dataStringResponse = (DataStringResponse) result;

            if (!dataStringResponse.isSucc()) {
                PLToast.showAlert(context, dataStringResponse.getErrInfo());
            } else if (AppPrefs.isPayTest()) {
                // 上架模式，支付成功
                showPaySuccess();
            } else {

                UserSession.markFirstOrderTime();

                // The order string is stored, then the Alipay request reads it in doInBackground.
                orderInfo = dataStringResponse.getData();
                loadData(aliPayRequestCode);
            }

        } else if (requestCode == aliPayRequestCode) {
            // The raw map from payV2 is wrapped, and only status "9000" is handled as success.
            AliPayResult aliPayResult = new AliPayResult((Map<String, String>) result);
            if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
                // 支付宝支付成功
                showPaySuccess();
            } else {

                // The first failure reopens the retention dialog after 500 ms. Once it has been
                // used, a failure only shows the memo in a toast.
                if (canRetry) {
                    this.postDelayedIfAdded(this::retryShowPayDialog, 500);
                } else {
                    PLToast.showAlert(context, "支付失败\n" + aliPayResult.getMemo());
                }
            }
        } else if (requestCode == commodityRequestCode) {

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            GetCommodityResponse response = (GetCommodityResponse) result;

            // An unsuccessful response falls back to the empty three-tier view, as onError does.
            if (response.isSucc()) {
                bindCommodities(response.getData());
            } else {
                initMoney3(new ArrayList<>());
            }


        }
        // The base handler runs after every branch, including the early-return-free WeChat
        // fallbacks.
        super.onSuccess(requestCode, result);
    }


    /**
     * Only called for non-default show types of OpenVipActivity. The bundle is read only for
     * VIDEO_COURSE.
     */
    public final void initIntro(VipFeature showType, Bundle bundle) {

        View layoutIntro = introStub.inflate();


        AppCompatImageView ivTopBg1 = layoutIntro.findViewById(R.id.intro_top_bg);
        AppCompatImageView ivTopBg2 = layoutIntro.findViewById(R.id.intro_top_bg_white);
        AppCompatImageView ivTopTxt = layoutIntro.findViewById(R.id.intro_top_txt);
        AppCompatImageView ivTopImg = layoutIntro.findViewById(R.id.intro_top_img);


        AppCompatButton btnBack = layoutIntro.findViewById(R.id.btn_back_intro);
        btnBack.setOnClickListener(this::onIntroBackClick);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnBack.getLayoutParams();
        // The back button is pushed below the status bar plus 4 dp.
        layoutParams.topMargin = AppPrefs.getStatusBarHeight() + AppUtils.dipToPx(4);

        if (showType == VipFeature.SIMPLIFY_500) {

            // A max count of 200 or 600 picks matching artwork, and any other value uses the 500
            // images.
            int maxCount = AppHelper.getMaxCount();
            if (maxCount == 200) {
                ivTopTxt.setImageResource(R.mipmap.bg_top_200_txt);
                ivTopImg.setImageResource(R.mipmap.bg_top_200_vs);
            } else if (maxCount == 600) {
                ivTopTxt.setImageResource(R.mipmap.bg_top_600_txt);
                ivTopImg.setImageResource(R.mipmap.bg_top_600_vs);

            } else {
                ivTopTxt.setImageResource(R.mipmap.bg_top_500_txt);
                ivTopImg.setImageResource(R.mipmap.bg_top_500_vs);
            }

            ivTopBg1.setImageResource(R.mipmap.bg_top_500);

            ivTopTxt.setVisibility(View.VISIBLE);
            ivTopImg.setVisibility(View.VISIBLE);
            ivTopBg2.setVisibility(View.VISIBLE);

            // Both image-header types set the background to 300 dp.
            ivTopBg1.getLayoutParams().height = AppUtils.dipToPx(300);


        } else if (showType == VipFeature.MF_4PAGER) {
            ivTopTxt.setImageResource(R.mipmap.bg_top_mf_4pager_txt);

            int maxCount = AppHelper.getMaxCount();
            if (maxCount == 200) {
                ivTopImg.setImageResource(R.mipmap.bg_top_200_vs);
            } else if (maxCount == 600) {
                ivTopImg.setImageResource(R.mipmap.bg_top_600_vs);
            } else {
                ivTopImg.setImageResource(R.mipmap.bg_top_500_vs);
            }

            ivTopBg1.setImageResource(R.mipmap.bg_top_500);

            ivTopTxt.setVisibility(View.VISIBLE);
            ivTopImg.setVisibility(View.VISIBLE);
            ivTopBg2.setVisibility(View.VISIBLE);

            ivTopBg1.getLayoutParams().height = AppUtils.dipToPx(300);


        } else if (showType == VipFeature.VIDEO_COURSE) {

            ivTopImg.setVisibility(View.GONE);
            ivTopTxt.setVisibility(View.GONE);
            ivTopBg2.setVisibility(View.GONE);

            // A height of 0 with a 16:9 ratio lets ConstraintLayout size the image from its width.
            ivTopBg1.getLayoutParams().height = AppUtils.dipToPx(0);
            ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) ivTopBg1.getLayoutParams();
            bgLayoutParams.dimensionRatio = "16:9";

            // The image URL comes from the "imageUrl" extra, with a default placeholder.
            ImageLoader.load(ivTopBg1, bundle.getString("imageUrl"), R.mipmap.default_img);


            AppCompatTextView textView = layoutIntro.findViewById(R.id.intro_top_img_tips);
            textView.setVisibility(View.VISIBLE);
            textView.setText("开通会员，学习全部课程");
        }


    }


    /**
     * Prefers the two-tier view. One of the two price views must be inflated, or this throws.
     */
    public BeanCommodity getCurrentCommodity() {
        return money2View != null ? money2View.getCurrBeanCommodity() : money3View.getCurrBeanCommodity();
    }


    /**
     * 根据页面，获取页面标识
     */
    public final String getPageTag() {
        // A detached fragment sends an empty tag.
        if (getActivity() == null) {
            return "";
        }
        // The dialog and activity hosts supply their own source. The main activity uses home, and
        // any other host falls back to none.
        VipSource payJoin = null;
        if (requireActivity() instanceof OpenVipDialog) {

            payJoin = ((OpenVipDialog) requireActivity()).getPayJoin();
        } else if (requireActivity() instanceof OpenVipActivity) {
            payJoin = ((OpenVipActivity) requireActivity()).getPayJoin();
        } else if (requireActivity() instanceof BaseMainActivity) {
            payJoin = VipSource.home;
        }

        // 万一 一个值都没
        if (payJoin == null) {
            payJoin = VipSource.none;
        }


        // Example: a source key K becomes "K-quit" once payment has been restarted from the
        // retention dialog.
        return payJoin.getKey() + (quitAfterPay ? "-quit" : "");
    }


    /**
     * Requires the user header to have been inflated by initUserInfo.
     */
    public void setUserInfoDesc(String text) {
        userInfoView.setTextDesc(text);
    }
}
