/*
 * Renders a home-page share panel with four buttons and builds the share payloads for WeChat and
 * QQ. One WeChat button sends a mini-program card to a chat, and the other downloads a large image
 * with Glide and posts it to Moments. The QQ and Qzone buttons share a link through the Tencent
 * SDK. Static helpers supply the title, summary, target URL and image URLs, picking variants with
 * BaseApp.isJkSklApp(). The QQ paths need setActivity to have been called first and report results
 * only to QqShareListener's debug log, while each WeChat path creates its own IWXAPI from
 * AppUtils.getWeixinAppId().
 */
package com.jk.module.base.module.main.view;

import com.bumptech.glide.request.target.CustomTarget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.welrotro.pldialog.PLToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.bumptech.glide.request.transition.Transition;
import app.prefs.UserPrefs;
import app.api.AppConfig;
import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.TimeUtils;

import java.util.ArrayList;

/**
 * 首页分享
 */
public class ViewHomeShare extends ConstraintLayout {

    /**
     * Host activity for the Tencent SDK calls, set through setActivity; while it is null,
     * shareToQQ and shareToQzone return without doing anything.
     */
    public Activity activity;

    public ViewHomeShare(Context context) {
        this(context, null);
    }

    public ViewHomeShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so every way of creating the view inflates the
     * layout and binds the buttons.
     */
    public ViewHomeShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_home_share, this);

        // The chat button sends the mini-program card with the fixed cover image, not the webpage
        // built by shareToWxFriend.
        findViewById(R.id.btn_share_wx_friend).setOnClickListener(v -> shareMiniProgramCover(context));
        findViewById(R.id.btn_share_wx_pyq).setOnClickListener(v -> shareToWxPyq());
        findViewById(R.id.btn_share_qq).setOnClickListener(v -> shareToQQ());
        findViewById(R.id.btn_share_qzone).setOnClickListener(v -> shareToQzone());
    }

    /**
     * 分享网页到微信好友
     */
    public static void shareToWxFriend(Context context) {
        // Builds a webpage card (target URL, title, summary, launcher-icon thumbnail) and sends it
        // to a single WeChat chat through the Session scene.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppUtils.getWeixinAppId());

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = getTitleUrl();

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = getTitle();
        message.description = getText();
        message.setThumbImage(BitmapFactory.decodeResource(context.getResources(),
                BaseApp.isJkSklApp() ? R.mipmap.ic_launcher_r70_jkskl : R.mipmap.ic_launcher_r70_yqjk));

        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        wxReq.transaction = String.valueOf(System.currentTimeMillis());
        wxReq.message = message;
        wxReq.scene = SendMessageToWX.Req.WXSceneSession;

        wxapi.sendReq(wxReq);
    }

    // 分享图片-大
    private static String getImageUrlBig() {
        // The file name depends on the app variant, and the full URL then passes through
        // AppConfig.localServer before use.
        return AppConfig.localServer("https://oss.sharecdn.example/jk/static/img/" + (BaseApp.isJkSklApp() ? "share_pyq_jkskl.png" : "share_pyq.jpg"));
    }

    // 分享图片-小 256px
    private static String getImageUrlLogo() {
        return AppConfig.localServer("https://oss.sharecdn.example/jk/static/img/" + (BaseApp.isJkSklApp() ? "logo_jkskl_256.png" : "ic_logo_256.png"));
    }

    // 分享文本
    private static String getText() {
        // The year comes from TimeUtils on every call, so the summary names the current year
        // rather than one fixed at build time.
        return "驾考速成口诀，精选" + TimeUtils.currentYear() + "年最新考场题库，更多答题技巧，等你来领取";
    }

    // 分享标题
    private static String getTitle() {
        // The app_name string resource is embedded in the brackets, so each app variant shows its
        // own name.
        return "技巧练题，顺口溜记！【" + BaseApp.getAppContext().getString(R.string.app_name) + "】助您快速通过考试";
    }

    // 分享跳转网址
    private static String getTitleUrl() {
        // The jkskl variant links to the server URL from AppHelper, and every other variant links
        // to an app-detail page keyed by its own package name.
        if (BaseApp.isJkSklApp()) {
            return AppHelper.getServerUrl();
        }
        return "https://sj.qq.com/appdetail/" + BaseApp.getAppContext().getPackageName();
    }

    /**
     * 分享小程序
     */
    public static void shareMiniProgramCover(Context context) {
        shareMiniProgram(context, R.mipmap.xcx_cover_1);
    }

    // 分享小程序
    public static void shareMiniProgram(Context context, int coverImageId) {
        // When no coach id is stored, a fixed fallback is used so the mini-program path always
        // carries a coachId value.
        String userId = UserPrefs.getCoachId();
        if (TextUtils.isEmpty(userId)) {
            userId = "99999";
        }

        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = getTitleUrl();
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
        // The coach id goes into the mini-program page path as a query parameter, for the opened
        // page to read.
        miniProgram.path = "pages/home/home?coachId=" + userId;

        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = getTitle();
        message.description = getText();
        // The thumbnail is decoded from the caller's resource id; shareMiniProgramCover passes
        // xcx_cover_1.
        message.setThumbImage(BitmapFactory.decodeResource(context.getResources(), coverImageId));

        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        wxReq.transaction = String.valueOf(System.currentTimeMillis());
        wxReq.message = message;
        wxReq.scene = SendMessageToWX.Req.WXSceneSession;

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppUtils.getWeixinAppId());
        wxapi.sendReq(wxReq);
    }

    /**
     * 分享到朋友圈(大图)
     */
    public final void shareToWxPyq() {
        // The share is asynchronous: nothing is sent until Glide delivers the bitmap, and because
        // onLoadFailed is not overridden, a failed download sends nothing and shows nothing.
        // onLoadCleared is empty because the bitmap is only passed to WeChat and never kept.
        Glide.with(getContext()).asBitmap().load(getImageUrlBig()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition transition) {
                // The full downloaded bitmap becomes the shared image, while the thumbnail is
                // decoded separately from the launcher-icon resource.
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;
                message.setThumbImage(BitmapFactory.decodeResource(getResources(),
                        BaseApp.isJkSklApp() ? R.mipmap.ic_launcher_r70_jkskl : R.mipmap.ic_launcher_r70_yqjk));

                SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
                wxReq.transaction = String.valueOf(System.currentTimeMillis());
                wxReq.message = message;
                // The Timeline scene posts to Moments, while the other two WeChat methods use the
                // Session scene.
                wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;

                IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), AppUtils.getWeixinAppId());
                wxapi.sendReq(wxReq);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

        });

    }

    /**
     * 分享到QQ（链接）
     */
    public final void shareToQQ() {
        // Without a host activity, the Tencent SDK cannot be created or launched.
        if (activity == null) {
            return;
        }

        // Checked before any SDK object is created, so a missing QQ only produces the toast.
        if (!AppUtils.isQqInstalled()) { // QQ未安装
            PLToast.showSimple(activity, "没有安装QQ");
            return;
        }

        Tencent mTencent = Tencent.createInstance(AppUtils.getQqAppId(), activity);
        // Permission is flagged as granted before the support check and the share call.
        Tencent.setIsPermissionGranted(true);
        // When QQ reports no support, the method ends without a share or any message.
        boolean supportShareToQQ = Tencent.isSupportShareToQQ(getContext());
        if (supportShareToQQ) {
            final Bundle params = new Bundle();
            // The keys and their integer values are Tencent SDK share parameters and are passed as
            // given.
            params.putInt("req_type", 1);
            params.putString("title", getTitle()); // 标题
            params.putString("summary", getText());  // 摘要
            // QQ gets a single large-image URL, while Qzone takes a list of URLs.
            params.putString("imageUrl", getImageUrlBig());  // 图片链接
            params.putString("targetUrl", getTitleUrl());  // 目标链接
            params.putString("appName", getContext().getString(R.string.app_name));
            params.putInt("cflag", 2);

            mTencent.shareToQQ(activity, params, new QqShareListener());
        }

    }

    /**
     * 发表到QQ空间
     */
    public final void shareToQzone() {
        if (activity == null) {
            return;
        }

        if (!AppUtils.isQqInstalled()) { // QQ未安装
            PLToast.showSimple(activity, "没有安装QQ");
            return;
        }

        // The same guards as shareToQQ apply: an activity must be set and QQ must be installed,
        // otherwise the method returns early.
        Tencent tencent = Tencent.createInstance(AppUtils.getQqAppId(), activity);
        Tencent.setIsPermissionGranted(true);
        boolean supportShareToQZONE = Tencent.isSupportPushToQZone(getContext());
        if (supportShareToQZONE) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", getTitle()); // 标题
            params.putString("summary", getText());  // 摘要
            params.putString("appName", getContext().getString(R.string.app_name));  // 应用名称
            // The list holds the logo first and the large image second.
            ArrayList<String> imageUTLs = new ArrayList<>();
            imageUTLs.add(getImageUrlLogo()); // 图片链接
            imageUTLs.add(getImageUrlBig());
            params.putStringArrayList("imageUrl", imageUTLs);
            params.putString("targetUrl", getTitleUrl());  // 目标链接

            tencent.shareToQzone(activity, params, new QqShareListener());
        }

    }

    // qq分享回调
    public static class QqShareListener implements IUiListener {
        public QqShareListener() {
        }

        /**
         * Every callback here only writes a debug log, so the user sees no result of a QQ share.
         */
        @Override
        public void onComplete(Object o) {
            Logger.logDebug("info", "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            Logger.logDebug("info", "分享失败：" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            Logger.logDebug("info", "取消分享");
        }

        @Override
        public void onWarning(int i) {
            Logger.logDebug("info", "取消分享：" + i);
        }
    }

    /**
     * This must be called with the hosting activity before the QQ and Qzone buttons can do
     * anything.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
