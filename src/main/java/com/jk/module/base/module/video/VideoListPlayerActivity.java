/*
 * Shows a full-screen, vertically swiped short-video player and lets a non-member buy membership
 * without leaving it. Pages of videos come either from the launch intent or from VideoApi, and
 * renderVideoList passes them to AliyunListPlayerView. Each page's URLs are keyed by a random UUID
 * in a position-indexed correlation table. The page and hasMoreVideos fields are shared by
 * loadVideoList, renderVideoList, the load-more/refresh listener and the EventBus handler. Payment
 * starts from the player's pay listener or from bus event 132; the commodity field must be set
 * before startPayment or startWechatPay runs, because their background tasks and onPaySuccess read
 * it. Network-state callbacks reach the activity through weak-reference wrappers that only show
 * toasts.
 */
package com.jk.module.base.module.video;

import app.user.CacheCleaner;
import app.user.UserSession;
import app.util.NetworkReceiver;
import app.dialog.MessageDialog;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;
import app.api.PayApi;
import app.api.VideoApi;
import app.config.DebugConfig;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.chat.ChatClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;

import com.alipay.sdk.app.PayTask;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewGuideLottie;
import com.jk.module.base.module.video.view.AliyunListPlayerView;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.AliPayResult;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.WXPayResponse;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;
import com.jk.module.library.model.BeanVideoShort;
import com.jk.module.library.model.BeanWXPayAction;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频播放页
 */

public class VideoListPlayerActivity extends AppCompatActivity{
    /**
     * Sent as an argument of the order request in both payment paths.
     */
    public final String tag = VideoListPlayerActivity.class.getSimpleName();

    public AppCompatImageButton backButton;
    public FrameLayout rootLayout;
    public AliyunListPlayerView playerView;
    public ViewGuideLottie guideView;

    /**
     * Set by the pay listener or by bus event 132 before any order request; onPaySuccess reads its
     * expiry and VIP type from it.
     */
    public BeanCommodity commodity;
    /**
     * Registered in onStart and unregistered in onStop, so its state and connection callbacks only
     * arrive while the activity is started.
     */
    public NetworkReceiver pullRefresher;//网络、屏幕状态监听

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_list_player);

        // A transparent status bar plus layout-fullscreen flags let the video draw behind the
        // system bars; FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AppUtils.resetNavigationBar(getWindow());

        // Assigned before any callback can run; the payment callbacks and the bus handler use it
        // as the context for dialogs and toasts.
        hostActivity = this;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        bindViews();
        bindListeners();

        // Turns on the player's on-disk cache under the app's player directory before any URL is
        // added to the player view.
        AliPlayerGlobalSettings.enableLocalCache(true, 0, BaseApp.getAliPlayerDir().getPath());
        ArrayList<BeanVideoShort> dataList = (ArrayList<BeanVideoShort>) getIntent().getSerializableExtra("data");
        // A non-empty list from the intent is rendered as page 1 with no network call;
        // hasMoreVideos then comes from that list's size, so load-more continues from page 2
        // through the API.
        if (dataList != null && !dataList.isEmpty()){
            page = 1;
            renderVideoList(dataList);
        } else {
            loadVideoList();//默认先加载第1页
        }
    }

    /**
     * Opens the player with no preloaded list, so onCreate fetches page 1.
     */
    public static void start() {
        launch(null);
    }

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required; the extra is added only
     * for a non-empty list, which matches the check in onCreate.
     */
    public static void launch(ArrayList<BeanVideoShort> dataList) {
        Intent intent = new Intent(BaseApp.getAppContext(), VideoListPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dataList != null && !dataList.isEmpty()) {
            intent.putExtra("data", dataList);
        }
        BaseApp.getAppContext().startActivity(intent);
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.layout_main);
        playerView = findViewById(R.id.list_player_view);
        backButton = findViewById(R.id.iv_back);
    }

    public final void bindListeners() {
        // Every listener handed to the receiver and the player view holds the activity only
        // weakly.
        pullRefresher = new NetworkReceiver(this);
        pullRefresher.setStateListener(new WeakPlayerCallback(this));
        pullRefresher.setConnectionListener(new WeakNetworkListener(this));
        playerView.setOnRefreshDataListener(new WeakLoadListener(this));
        // Shows the loading dialog and stores the chosen commodity first, because the order
        // request reads the field; then it takes the WeChat path or stage 1 of the Alipay path.
        playerView.setOnPayListener((wechatPay, commodity, coupon)->{
            PLDialogLoadTxt.show(this);
            this.commodity = commodity;
            if (wechatPay) {
                startWechatPay(coupon);
            } else {
                startPayment(1, null, coupon);
            }
        });
        backButton.setOnClickListener(view -> finish());
    }

    /**
     * Reads page when the background task runs and flags non-members in the request. On failure,
     * page is stepped back so the next load-more asks for the same page again: if page 3 fails,
     * page returns to 2 and the next onLoadMore raises it to 3.
     */
    public final void loadVideoList() {
        TaskRunner.getInstance(this).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String params) throws ApiException {
                return VideoApi.getVideoList(LearnPrefs.getKmType(), page,
                        !UserSession.hasValidExpiry());
            }

            @Override
            public void onSuccess(int taskId, Object result) {
                ArrayList<BeanVideoShort> dataList = (ArrayList<BeanVideoShort>) result;
                renderVideoList(dataList);
                playerView.hideRefresh();
            }

            @Override
            public void onError(int taskId, int code, Object error) {
                PLToast.show(VideoListPlayerActivity.this, ErrorMessages.getErrorMessage(code, error));
                if (page > 1) page--;
                playerView.hideRefresh();
            }
        });
    }


    /**
     * True only when the last raw page held exactly 10 items; onLoadMore does nothing while it is
     * false.
     */
    public boolean hasMoreVideos;
    /**
     * A 1-based page number, reset to 1 by refresh, by bus event 131 and after a purchase.
     */
    public int page = 1;
    public final void renderVideoList(ArrayList<BeanVideoShort> dataList){
        // An empty or null page stops further load-more; the "no videos" toast appears only for
        // the first page.
        if (dataList == null || dataList.isEmpty()){
            hasMoreVideos = false;
            if (page == 1)
                PLToast.show(this, "没有短视频哟~");
            return;
        }

        //过滤videoList
        ArrayList<BeanVideoShort> videoList = new ArrayList<>();
        // Only page 1 is filtered for non-members, keeping items whose getFree_() is below 100;
        // later pages are added unfiltered.
        if (page == 1 && !UserSession.hasValidExpiry()){//非会员时过滤
            for (BeanVideoShort videoShort : dataList){
                if (videoShort.getFree_() < 100)
                    videoList.add(videoShort);
            }
        } else {
            videoList.addAll(dataList);
        }
        // Counts the unfiltered list, so filtering does not end paging: with 10 returned and 7
        // kept, hasMoreVideos stays true.
        hasMoreVideos = dataList.size() == 10;
        //设置videoList
        int nextIndex;//下一个索引
        SparseArray<String> correlationTable;//当前播放器集合关联表
        // Page 1 replaces the player data and starts a fresh table at index 0; later pages
        // continue from the table's size. If page 1 kept 7 videos (keys 0–6), a 10-item page 2
        // gets keys 7–16.
        if (page == 1) {//初始化关联表
            nextIndex = 0;
            correlationTable = new SparseArray<>();
            playerView.setData(videoList, !UserSession.hasValidExpiry());
            // Called on every page-1 render; showSwipeGuide itself decides whether the overlay
            // appears.
            showSwipeGuide();
        } else {
            correlationTable = playerView.getCorrelationTable();
            nextIndex = correlationTable.size();
            playerView.addMoreData(videoList);
        }
        for (int i = 0; i < videoList.size(); i++){
            // Each URL gets a fresh UUID that is both passed to the player and stored under the
            // video's list position.
            String build = UUID.randomUUID().toString();
            playerView.addUrl(videoList.get(i).getFullUrl(), build);
            correlationTable.put(nextIndex + i, build);
        }
        // Handed back after the loop, so the player view also receives the new table created for
        // page 1.
        playerView.setCorrelationTable(correlationTable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart/onStop and onResume/onPause all toggle the player's background state; only the
        // start/stop pair also registers and unregisters the network receiver.
        playerView.setOnBackground(false);
        if (pullRefresher != null)
            pullRefresher.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.setOnBackground(true);
        if (pullRefresher != null) {
            pullRefresher.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.setOnBackground(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.setOnBackground(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before the superclass teardown; the player view is destroyed
        // last.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
        playerView.destroy();
    }

    public Activity hostActivity;

    /**
     * 监听EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "["+this.getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // Runs on the posting thread. Code 1000 closes the page; code 131 shows a welcome toast
        // and reloads from page 1.
        if (event.getCode() == 1000) {
            finish();
        } else if (event.getCode() == 131){
            PLToast.showSimple(hostActivity, "尊敬的会员，欢迎您回来~");
            page = 1;
            loadVideoList();
        } else if (event.getCode() == 132){
            if (playerView.getAdapter().getSelectedCommodity() != null){
                commodity = playerView.getAdapter().getSelectedCommodity();
                if (playerView.getAdapter().isPayChecked()) {
                    startWechatPay(playerView.getAdapter().getSelectedCoupon());
                } else {
                    startPayment(1, null, playerView.getAdapter().getSelectedCoupon());
                }
            }
        } else if (event.getCode() == 1080) {
            onPaySuccess();
        } else if (event.getCode() == 1081 && event.getData() instanceof Integer && ((Integer) event.getData()) == -2){
            PLToast.showAlert(hostActivity, "已取消支付");
        }
    }

    /**
     * 显示提示浮层
     */
    private void showSwipeGuide() {
        // Skipped unless CacheCleaner allows it; hideGuide marks the guide as shown for later
        // checks.
        if (!CacheCleaner.shouldShowGuide()) return;
        FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideView = new ViewGuideLottie(this);
        rootLayout.addView(guideView, layoutParams);
        guideView.setTips("上下滑动，看更多视频");
        guideView.setAnimation(R.raw.lottie_vertical_slide);
        guideView.setRepeatCount(-1);
        guideView.startGuide();
        // Either the guide's own listener or a tap on the overlay removes it.
        guideView.setOnGuideListener(this::hideGuide);
        guideView.setOnClickListener(view2 -> hideGuide());
    }

    /**
     * 隐藏提示浮层
     */
    public final void hideGuide() {
        // Clearing the field makes the next back press close the page instead of hiding the
        // overlay.
        rootLayout.removeView(guideView);
        guideView = null;
        CacheCleaner.markGuideShown();
    }

    /**
     * 从4G切换至WIFI
     */
    public final void showWifiSwitchTip() {
        // Like the other debug-gated tips, this toast appears only in debug builds.
        if (DebugConfig.DEBUG) {
            PLToast.show(this, "从4G切换至WIFI");
        }
    }

    public final void showOperatorPlayTip() {
        PLToast.show(this, getString(R.string.alivc_operator_play));
    }

    /**
     * 网络断开
     */
    public final void showNetDisconnectedTip() {
        if (DebugConfig.DEBUG) {
            PLToast.show(this, "onNetDisconnected");
        }
    }

    /**
     * 网络无法连接
     */
    public final void showNetUnconnectedTip() {
        PLToast.show(this, getString(R.string.alivc_player_net_unconnect));
    }

    /**
     * 掉网后重连
     */
    public final void showNetworkReconnectedTip(boolean wifi) {
        if (DebugConfig.DEBUG) {
            PLToast.show(this, "网络重连：" + wifi);
        }
    }

    /**
     * 普通支付方式
     */
    public final void startPayment(int taskId, String orderInfo, BeanCoupon coupon){
        // Runs in two stages. Task 1 requests an order string (pay type 2) for the stored
        // commodity and coupon. On success, unless the pay-test preference is set, it calls itself
        // as task 2 with that string, and task 2 runs the Alipay PayTask. Task 2 needs no coupon,
        // so null is passed.
        TaskRunner.getInstance(hostActivity).execute(taskId, new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String params) throws ApiException {
                if (taskId == 1){
                    return PayApi.getPayActionByCommodity(2, commodity, "",
                            tag, coupon, DataStringResponse.class);
                } else if (taskId == 2){
                    PayTask alipay = new PayTask(hostActivity);
                    // payV2 blocks until the payment UI returns, which is why it runs inside
                    // doInBackground.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Logger.logInfo("msp", result.toString());
                    return result;
                }
                return null;
            }

            @Override
            public void onSuccess(int taskId, Object result) {
                if (taskId == 1){
                    PLDialogLoadTxt.dismiss(hostActivity);
                    DataStringResponse response = (DataStringResponse) result;
                    if (response.isSucc()){
                        // With the pay-test preference set, no real payment is made and membership
                        // is granted at once.
                        if (AppPrefs.isPayTest()){
                            onPaySuccess();
                        } else {
                            //alipay
                            UserSession.markFirstOrderTime();
                            startPayment(2, response.getData(), null);
                        }
                    } else {
                        PLToast.showAlert(hostActivity, response.getErrInfo());
                    }
                }else if (taskId == 2){
                    AliPayResult result1 = new AliPayResult((Map<String, String>) result);
                    // Only resultStatus "9000" counts as success; any other status shows the
                    // returned memo.
                    if (TextUtils.equals(result1.getResultStatus(), "9000")) {
                        onPaySuccess();
                    } else {
                        PLToast.showAlert(hostActivity, "支付失败\n"+ result1.getMemo());
                    }
                }
            }

            @Override
            public void onError(int taskId, int code, Object error) {
                // Dismisses the loading dialog for a failure in either stage.
                PLDialogLoadTxt.dismiss(hostActivity);
                PLToast.show(hostActivity, ErrorMessages.getErrorMessage(code, error));
            }
        });
    }

    /**
     * 微信支付
     */
    public final void startWechatPay(BeanCoupon coupon){
        // Requests a WeChat order (pay type 1). If the WeChat app is missing or reports an API
        // level below 0x22000001, it shows the loading dialog again and falls back to a fresh
        // Alipay order. Otherwise it only sends the PayReq; this callback does not handle the
        // payment result.
        TaskRunner.getInstance(this).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String params) throws ApiException {
                return PayApi.getPayActionByCommodity(1, commodity, "", tag, coupon, WXPayResponse.class);
            }

            @Override
            public void onSuccess(int taskId, Object result) {
                PLDialogLoadTxt.dismiss(hostActivity);
                WXPayResponse response = (WXPayResponse) result;
                if (response.isSucc()){
                    if (AppPrefs.isPayTest()) {
                        onPaySuccess();
                    } else {
                        if (response.getData().isDataEffective() ){
                            UserSession.markFirstOrderTime();
                            BeanWXPayAction payData = response.getData();
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(BaseApp.getAppContext(), payData.getAppid());
                            iwxapi.registerApp(payData.getAppid());
                            if (!iwxapi.isWXAppInstalled()) {
                                PLDialogLoadTxt.show(hostActivity);
                                startPayment(1, null, coupon);
                            } else if (iwxapi.getWXAppSupportAPI() < 0x22000001) {
                                PLDialogLoadTxt.show(hostActivity);
                                startPayment(1, null, coupon);
                            } else {
                                PayReq requ = new PayReq();
                                requ.appId = payData.getAppid();
                                requ.partnerId = payData.getPartnerid();
                                requ.prepayId = payData.getPrepayid();
                                requ.packageValue = "Sign=WXPay";
                                requ.nonceStr = payData.getNoncestr();
                                requ.timeStamp = payData.getTimestamp();
                                requ.sign = payData.getSign();
                                iwxapi.sendReq(requ);
                            }
                        } else {
                            PLToast.showErr(hostActivity, "下单失败，请咨询客服");
                        }
                    }
                } else {
                    PLToast.showAlert(hostActivity, response.getErrInfo());
                }
            }

            @Override
            public void onError(int taskId, int code, Object error) {
                PLDialogLoadTxt.dismiss(hostActivity);
                PLToast.show(hostActivity, ErrorMessages.getErrorMessage(code, error));
            }
        });
    }

    /**
     * 支付成功处理
     */
    public void onPaySuccess() {
        // Saves VIP info from the purchased commodity, posts event 120 and reconnects chat before
        // checking hostActivity, so these steps run even when the dialog is skipped.
        UserSession.saveVipInfo(AppPrefs.getUserId(), commodity.getEffectiveTime(), commodity.getVipType());
        BusEvent.post2(120);
        ChatClient.getInstance().withOpenVip().connect();
        if (hostActivity == null) return;
        Dialog msgDialog = new MessageDialog(hostActivity, "会员开通成功", "有效期至：" + commodity.getEffectiveTime_str2());
        // Dismissing the dialog reloads page 1, so the list is fetched again with the user now a
        // member and no longer filtered.
        msgDialog.setOnDismissListener(this::onMembershipDialogDismissed);
        msgDialog.show();
    }

    /**
     * 支付成功后的dialog关闭时
     */
    public final void onMembershipDialogDismissed(DialogInterface dialog) {
        page = 1;
        loadVideoList();
    }

    /**
     * 监听返回事件，如果显示了蒙层，就隐藏蒙层，否则直接退出
     */
    @Override
    public void onBackPressed() {
        // While the guide overlay is shown, back only hides it.
        if (guideView!=null) {
            hideGuide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each wrapper holds the activity through a WeakReference and does nothing once it has been
     * cleared; this one forwards the connection boolean unchanged.
     */
    public static class WeakNetworkListener implements NetworkReceiver.ConnectionListener {
        public final WeakReference activityRef;

        public WeakNetworkListener(VideoListPlayerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onConnectionChanged(boolean connected) {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null) {
                activity.showNetworkReconnectedTip(connected);
            }
        }

        @Override
        public void onDisconnected() {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null) {
                activity.showNetUnconnectedTip();
            }
        }
    }

    public static class WeakPlayerCallback implements NetworkReceiver.StateListener {
        public final WeakReference activityRef;
        public WeakPlayerCallback(VideoListPlayerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onConnected() {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null) {
                activity.showOperatorPlayTip();
            }
        }

        @Override
        public void onWifi() {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null) {
                activity.showWifiSwitchTip();
            }
        }

        @Override
        public void onDisconnected() {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null) {
                activity.showNetDisconnectedTip();
            }
        }
    }

    /**
     * onLoadMore advances page only while hasMoreVideos is true; onRefresh always resets to page
     * 1.
     */
    public static class WeakLoadListener implements AliyunListPlayerView.RefreshListener {
        public final WeakReference activityRef;
        public WeakLoadListener(VideoListPlayerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onLoadMore() {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null && activity.hasMoreVideos) {
                activity.page ++;
                activity.loadVideoList();
            }
        }

        @Override
        public void onRefresh() {
            VideoListPlayerActivity activity = (VideoListPlayerActivity) activityRef.get();
            if (activity != null) {
                activity.page = 1;
                activity.loadVideoList();
            }
        }
    }
}
