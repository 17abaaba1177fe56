/*
 * Base for the launch screen. It chooses between going straight to the main screen, showing a
 * server-configured image splash for up to 3 s, and loading a CSJ splash ad with an 8 s fallback,
 * then reports through onSplashFinished. With no agreement and no stored user id, the privacy
 * dialog must be confirmed first; fetchUserInfo then asks the server for the user and finishes
 * with hasUser true. The other paths run initSplash and finish through goToMain with hasUser
 * false. timeoutHandler holds the pending delayed finish, and cancelAdTimeout clears it before
 * finishing and on destroy.
 */
package com.jk.module.base.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.GetOption2Response;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.BeanUserAdvertising;
import com.jk.module.library.model.BeanUserInfo;

import app.bank.sync.RemoteApi;

import app.util2.AppUtils;
import app.util2.AppHelper;
import app.util2.CacheManager;
import app.util2.ImageLoader;
import app.util2.Logger;

import app.api.UserAuthApi;

import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.user.UserSession;

import app.privacy.PrivacyPolicyDialog;

public abstract class BaseSplashActivity extends AppCompatActivity {

    public static final String TAG = BaseSplashActivity.class.getSimpleName();
    /**
     * Created anew by waitBeforeNext and loadSplashAd2, and nulled by cancelAdTimeout.
     */
    public Handler timeoutHandler;

    /**
     * hasUser is true only on fetchUserInfo paths, and user is non-null only when the server
     * returned user info.
     */
    public abstract void onSplashFinished(boolean hasUser, BeanUserInfo user);

    /**
     * Receives the stored id in initSplash and the server's id after fetchUserInfo succeeds.
     */
    public abstract void onUserIdResolved(String userId);

    public abstract void onFetchStart();

    public final Runnable timeoutRunnable = this::onSplashTimeout;

    /**
     * Fires 8000 ms after ad loading starts unless the ad was shown or clicked first.
     */
    public final void onSplashTimeout() {
        Logger.logError(TAG, ">>>> 8秒了广告还没结束，自动跳转至首页");
        goToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Users with a stored id but no recorded agreement are marked as agreed and skip the
        // dialog. Only a missing id shows the privacy dialog.
        if (AppPrefs.isAgreeProtocol()) {
            initSplash();
        } else {
            if (TextUtils.isEmpty(AppPrefs.getUserId())) {
                showPrivacyDialog(false);
            } else {
                AppPrefs.setAgreeProtocol(true);
                initSplash();
            }
        }
    }


    @Override
    public void onDestroy() {
        cancelAdTimeout();
        super.onDestroy();
    }

    /**
     * isCancel is handed to setAgreed and read back in onExitDialogCancel. The first cancel
     * reopens the dialog with true, and a second cancel finishes the activity.
     */
    public final void showPrivacyDialog(boolean isCancel) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setOnClickCancel(view -> onExitDialogCancel(dialog, view));
        dialog.setOnClickConfirm(this::onPrivacyConfirm);
        dialog.setAgreed(isCancel);
    }

    public final void onExitDialogCancel(PrivacyPolicyDialog dialog, View v) {
        if (dialog.isAgreed()) {
            finish();
        } else {
            showPrivacyDialog(true);
        }
    }

    /**
     * Confirming goes to fetchUserInfo rather than initSplash, so no splash or ad is shown on this
     * run.
     */
    public final void onPrivacyConfirm(View v) {
        AppPrefs.setAgreeProtocol(true);
        fetchUserInfo();
    }

    /**
     * Every failure path, whether a request error, a failed response or missing data, finishes
     * with (true, null). Only a full success stores the id, user info and VIP expiry, then passes
     * the user on.
     */
    public void fetchUserInfo() {
        onFetchStart();
        TaskRunner.getInstance(this).execute(1, new TaskCallback() {

            @Override
            public Object doInBackground(int requestId, String tag) throws ApiException {
                return UserAuthApi.getOption(AppPrefs.getUserId(), false, 0, 0);
            }

            @Override
            public void onError(int requestId, int requestCode, Object error) {
                finishSplash(true, null);
            }

            @Override
            public void onSuccess(int requestId, Object response) {
                GetOption2Response resp = (GetOption2Response) response;
                if (resp.isSucc()) {
                    GetOption2Response.BeanResult bean = resp.getData();
                    if (bean != null) {
                        BeanUserInfo user = bean.getUserInfo();
                        if (user != null) {
                            AppPrefs.setUserId(user.getId_());
                            UserSession.saveUserInfo(user);
                            UserSession.updateVipExpire(user.getId_(), resp.getData().getUserNiubi());
                            onUserIdResolved(user.getId_());
                            finishSplash(true, user);
                        } else {
                            finishSplash(true, null);
                        }
                    } else {
                        finishSplash(true, null);
                    }
                } else {
                    finishSplash(true, null);
                }
            }

        });
    }

    /**
     * start marks when preloading began so later steps can subtract that time. A JkSkl build waits
     * for the user-info result, other builds start the load and move on at once, and with no
     * network the splash ends immediately.
     */
    public final void initSplash() {
        long start = System.currentTimeMillis();
        String userId = AppPrefs.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            onUserIdResolved(userId);
        }
        AppPrefs.clearExpiredOssFlag();

        boolean canPreload = ErrorMessages.checkNetwork(this, true);
        if (canPreload) {
            if (BaseApp.isJkSklApp()) {
                RemoteApi.getInstance().loadUserInfo(userId, result -> onPreloadResult(start, result));
            } else {
                RemoteApi.getInstance().loadUserInfo(userId, null);
                long elapsed = System.currentTimeMillis() - start;
                showSplashOrAd(elapsed);
            }
        } else {
            goToMain();
        }
    }

    /**
     * result[0] is read as the coach number; 0 ends the splash without an ad. elapsed covers the
     * preload wait.
     */
    public final void onPreloadResult(long start, Object[] result) {
        int coachNo = (int) result[0];
        if (coachNo == 0) {
            goToMain();
        } else {
            long elapsed = System.currentTimeMillis() - start;
            showSplashOrAd(elapsed);
        }
    }

    /**
     * Checks run in order: a valid expiry or the 12-hour window, a coach id ending in 0000, the
     * cached setting that disables the splash, the image splash window, and finally the network
     * ad.
     */
    public final void showSplashOrAd(long elapsed) {
        if (UserSession.hasValidExpiry() || UserSession.isWithinHours(12)) {
            goToMain();
            return;
        }

        if (UserPrefs.getCoachId().endsWith("0000")) {
            goToMain();
            return;
        }

        // Cached advertising setting stored under a key built from disableAdvertising's key; it is
        // null when nothing is cached.
        BeanUserAdvertising ad = (BeanUserAdvertising) CacheManager.getInstance()
                .get("FeedbackReplyExtraBtn" + AppHelper.FeatureItem.disableAdvertising.getKey());

        if (ad != null && ad.isDisableSplash()) {
            waitBeforeNext(elapsed, 800);
            return;
        }

        // Within the server-set hour count the image splash is used; an empty image URL only waits
        // out the 800 ms minimum.
        if (UserSession.isWithinHours(BeanStaticParam.get().getAdSplashHour())) {
            String img = BeanStaticParam.getSplashAdImageUrl();
            if (TextUtils.isEmpty(img)) {
                waitBeforeNext(elapsed, 800);
                return;
            }
            setContentView(R.layout.activity_splash);
            // bg_splash is the placeholder while the image loads.
            ImageLoader.load(findViewById(R.id.splash_container), img, R.mipmap.bg_splash);
            View btnSkip = findViewById(R.id.btn_jump);
            if (btnSkip != null) {
                btnSkip.setOnClickListener(this::onSkipClick);
            }
            waitBeforeNext(elapsed, 3000);
            return;
        }

        setContentView(R.layout.activity_splash_ad);
        loadSplashAd2();
    }

    public final void onSkipClick(View v) {
        goToMain();
    }

    /**
     * Holds the splash until desiredTime has passed since start. With desiredTime 800, an elapsed
     * time of 650 exceeds 600 and the splash leaves now; an elapsed time of 300 waits 500 ms more.
     */
    public final void waitBeforeNext(long elapsed, long desiredTime) {
        Logger.logDebug("http", "接口消耗时长：" + elapsed + "秒");
        if (elapsed > desiredTime - 200) {
            goToMain();
        } else {
            timeoutHandler = new Handler(Looper.getMainLooper());
            timeoutHandler.postDelayed(this::goToMain, desiredTime - elapsed);
        }
    }

    public final void loadSplashAd2() {
        Logger.logDebug(TAG, ">>>> loadSplashAd()");
        timeoutHandler = new Handler(Looper.getMainLooper());
        // Fallback for an ad that never shows; cancelAdTimeout removes it once the ad shows or is
        // clicked.
        timeoutHandler.postDelayed(timeoutRunnable, 8000);

        // Requests an image as wide as the screen and 96 dp shorter than its height.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(getString(R.string.csj_code_id_splash))
                .setImageAcceptedSize(getResources().getDisplayMetrics().widthPixels,
                        AppUtils.getScreenHeight(getWindowManager()) - AppUtils.dipToPx(96))
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // Load and render failures go to main, a load success only logs, and a render success
        // attaches the ad view. The final 4000 is the SDK's load timeout in ms.
        adNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Logger.logInfo(TAG, ">>>> 闪屏页广告-请求成功");
            }

            @Override
            public void onSplashLoadFail(CSJAdError adError) {
                Logger.logWarn(TAG, ">>>> 广告物料或素材加载失败或超时回调：" + adError.getMsg());
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Logger.logInfo(TAG, ">>>> 闪屏页广告-渲染成功");
                if (ad == null) {
                    goToMain();
                    return;
                }
                View view = ad.getSplashView();
                FrameLayout splashContainer = findViewById(R.id.splash_container);
                // activity_splash_ad must contain splash_container, otherwise the ad is dropped
                // and the splash ends.
                if (view == null || splashContainer == null) {
                    goToMain();
                    return;
                }
                if (!isFinishing()) {
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            Logger.logDebug(TAG, ">>>> 闪屏页广告-展示回调");
                            // Once the ad shows, its own countdown or skip ends the splash through
                            // onSplashAdClose instead of the 8 s timer.
                            cancelAdTimeout();
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                            Logger.logDebug(TAG, ">>>> 闪屏页广告-跳过或倒计时结束回调");
                            goToMain();
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            Logger.logDebug(TAG, ">>>> 闪屏页广告-点击回调");
                            // After a click the timer is gone, so only onSplashAdClose moves on to
                            // main.
                            cancelAdTimeout();
                        }
                    });
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    goToMain();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Logger.logWarn(TAG, ">>>> 广告渲染失败或超时回调：" + error.getMsg());
                goToMain();
            }

        }, 4000);
    }


    /**
     * removeCallbacksAndMessages(null) drops every pending post on this handler, including
     * timeoutRunnable and any goToMain from waitBeforeNext; nulling makes later calls no-ops.
     */
    public final void cancelAdTimeout() {
        if (timeoutHandler != null) {
            Logger.logError(TAG, ">>>> removeAdTimeout()");
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    public final void goToMain() {
        cancelAdTimeout();
        finishSplash(false, null);
    }

    /**
     * The height is taken from the system status_bar_height dimen only if none is saved yet;
     * getIdentifier returns 0 when the resource is missing, hence the > 0 check.
     */
    public final void finishSplash(boolean hasUser, BeanUserInfo user) {
        // 保存状态栏高度
        if (AppPrefs.getStatusBarHeightOrDefault(false) == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                AppPrefs.setStatusBarHeight(getResources().getDimensionPixelSize(resourceId));
            }
        }
        onSplashFinished(hasUser, user);
    }

}
