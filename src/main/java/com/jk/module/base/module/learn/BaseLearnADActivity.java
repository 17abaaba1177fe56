/*
 * Manages the ads on a learning screen. checkLoadBannerAd compares the time since the last
 * full-screen ad was closed with a configured number of hours, and from that loads the banner now,
 * after a short delay, or not at all. loadBannerAd builds two ad slots, and requestBannerAd
 * fetches a template banner and renders it into adContainer; on errors it shows a bundled image
 * and retries after 15 seconds. Dismissing the banner through its dislike menu either loads a
 * full-screen video through FullVideoAdListener or, on Huawei flavors, opens RemoveAdDialog
 * straight away. loadBannerAd must run before requestBannerAd or loadFullScreenAd, because only it
 * sets adNative and the slots.
 */
package com.jk.module.base.module.learn;

import app.user.UserSession;

import app.api.AppConfig;
import app.user.ValueUtil;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jk.module.base.R;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.EnumFlavor;

import app.bank.sync.AdManagerHolder;

import app.util2.AppHelper;
import app.util2.Logger;

import app.vip.VipSource;

import java.util.List;

/**
 * 学习页面带广告的基类
 */
public abstract class BaseLearnADActivity extends BaseLearnDataActivity {
    public static final String TAG = BaseLearnADActivity.class.getSimpleName();
    public boolean adFlag;
    public FrameLayout adContainer;
    public TTAdNative adNative;
    /**
     * adSlotLargeBanner is the slot for the banner request; adSlotBanner, despite its name, is the
     * slot loadFullScreenAd uses for the full-screen video.
     */
    public AdSlot adSlotLargeBanner, adSlotBanner;
    public TTNativeExpressAd expressAd;
    public boolean bannerClosed = false;   //Banner广告是否点击了关闭广告
    /**
     * Set by FullVideoAdListener only once the video is cached, and used up by option 2 of
     * showAdDialog.
     */
    public TTFullScreenVideoAd fullScreenAd;

    /**
     * 按配置的间隔小时数决定是否加载Banner广告
     */
    public void checkLoadBannerAd() {
        // Users for whom UserSession reports a valid expiry get no banner at all.
        if (UserSession.hasValidExpiry()) {
            return;
        }
        BeanStaticParam param = BeanStaticParam.get();
        if (ValueUtil.isEmpty(param.getAdLearnBannerHour())) {
            return;
        }
        // The hours are converted to milliseconds; for example, 12 hours gives 12*3600 = 43,200
        // and then *1000L = 43,200,000 ms. The time passed is measured from the close time saved
        // in FullVideoInteractionListener.onAdClose.
        long interval = param.getAdLearnBannerHour() * 3600 * 1000L;
        long passed = System.currentTimeMillis() - AppConfig.getCloseAdTime();
        if (passed > interval) {
            loadBannerAd();
            return;
        }
        // With an interval of 43,200,000 and 42,900,000 ms passed, delay is 300,000 ms, which is
        // under ten minutes, so a load is scheduled for then.
        long delay = interval - passed;
        if (delay < 600000L) {
            Logger.logDebug(TAG, "在10分钟内，延时加载广告，延时时长：" + delay);
            new Handler(Looper.getMainLooper()).postDelayed(this::loadBannerAd, delay);
            return;
        }
        // When the remaining wait is ten minutes or more, nothing is scheduled here, so the banner
        // appears only when this check runs again.
        Logger.logDebug(TAG, "在" + param.getAdLearnBannerHour() + "小时内，不显示广告");
    }

    /**
     * 加载Banner广告
     */
    public final void loadBannerAd() {
        if (isFinishing()) {
            return;
        }
        TTAdManager ttAdManger = AdManagerHolder.getAdManager();
        // Without an ad manager nothing is set up, and adNative stays unset for later requests.
        if (ttAdManger != null) {
            adContainer = findViewById(R.id.layout_ad);
            adNative = ttAdManger.createAdNative(this);
            adSlotLargeBanner = new AdSlot.Builder()
                    .setCodeId(getString(R.string.csj_code_id_learn_banner))
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(400, 60) //期望模板广告view的size,单位dp
                    .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载
                    .build();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            adSlotBanner = new AdSlot.Builder()
                    .setCodeId(getString(R.string.csj_code_id_learn_banner_close))
                    .setExpressViewAcceptedSize(displayMetrics.xdpi, displayMetrics.xdpi * 16 / 9)
                    .setSupportDeepLink(true)
                    .setOrientation(1) //广告方向
                    .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载
                    .build();
            //获取Banner广告模板
            requestBannerAd();
        }
    }

    /**
     * 重新请求Banner广告
     */
    public final void retryBannerAd() {
        // Clears the pending-retry flag so that a failure of this new request can schedule another
        // retry.
        retryLoadBan = false;
        requestBannerAd();
    }

    /**
     * 15秒后重新请求Banner广告
     */
    public final void retryBannerAdDelayed() {
        (new Handler(Looper.getMainLooper())).postDelayed(this::retryBannerAd, 15000);
    }

    //Banner广告请求出错后是否已在等待重试
    public boolean retryLoadBan = false;

    /**
     * 请求Banner模板广告
     */
    public final void requestBannerAd() {
        if (isFinishing()) {
            return;
        }
        adNative.loadBannerExpressAd(adSlotLargeBanner, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Only one retry may be pending at a time; further errors during the 15-second
                // wait are ignored.
                if (retryLoadBan) {
                    return;
                }
                retryLoadBan = true;
                Logger.logError(TAG, "请求Banner广告出错[" + code + "]，15秒后继续获取-->" + msg);
                //如果广告加载失败，可以延迟一定时间后重新请求广告
                (new Handler(Looper.getMainLooper())).postDelayed(() -> {
                    retryLoadBan = false;
                    requestBannerAd();
                }, 15000);
                // Until a real ad arrives, the bundled default image fills the container.
                runOnUiThread(this::showDefaultBanner);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Logger.logInfo(TAG, "请求Banner广告成功，共" + ads.size() + "条");
                // The previous ad is destroyed before it is replaced, so only one express ad is
                // held at a time.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // Banner rotation every 30,000 ms, that is 30 seconds.
                expressAd.setSlideIntervalTime(30_000);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.logError(TAG, "广告渲染失败[" + code + "]：" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.logDebug(TAG, "广告渲染成功：" + width + "x" + height);
                        // The render callback is handed to the UI thread because it touches views.
                        runOnUiThread(() -> showRenderedAd(view));
                    }

                    private void showRenderedAd(View view) {
                        // Clearing bannerClosed lets the default image appear again after later
                        // request errors.
                        bannerClosed = false;
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                //dislike设置
                expressAd.setDislikeCallback(BaseLearnADActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        Logger.logDebug(TAG, "setDislikeCallback--onSelected(" + value + "," + enforce + ")");
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                        // The dislike choice hides the banner here, so the full-screen request
                        // passes hideBanner false.
                        bannerClosed = false;
                        if (EnumFlavor.isHuawei()) {
                            showAdDialog();
                        } else {
                            loadFullScreenAd(false);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger.logDebug(TAG, "setDislikeCallback--onCancel");
                        if (EnumFlavor.isHuawei()) {
                            showAdDialog();
                        } else {
                            // Cancelling the dislike menu leaves the banner shown, so it is hidden
                            // only after the video closes.
                            loadFullScreenAd(true);
                        }
                    }
                });
                expressAd.render();
            }

            private void showDefaultBanner() {
                // Once the user has closed the default image, retries do not bring it back.
                if (bannerClosed) {
                    return;
                }
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                final ImageView iv = new ImageView(context);
                //noinspection ConstantConditions
                iv.setImageResource(BaseApp.isJkSklApp() ? R.mipmap.ad_banner_default_600x90_jkskl : R.mipmap.ad_banner_default_600x90_yqjk);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Tapping the default image closes it instead of opening anything.
                iv.setOnClickListener(this::onCloseClick);
                adContainer.addView(iv);
            }

            private void onCloseClick(View view) {
                bannerClosed = true;
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * hideBanner travels through FullVideoAdListener to FullVideoInteractionListener, which hides
     * the banner when the video closes.
     */
    public final void loadFullScreenAd(boolean hideBanner) {
        adNative.loadFullScreenVideoAd(adSlotBanner, new FullVideoAdListener(this, hideBanner));
    }

    public final void showAdDialog() {
        if (isFinishing()) {
            return;
        }
        final BaseLearnADActivity that = this;
        // Option 0 cancels the dialog, option 1 opens the VIP page, and option 2 plays the cached
        // full-screen video, or schedules a banner retry when there is none.
        final Dialog dialog = new RemoveAdDialog(that, (dialog1, which) -> {
            if (which == 0) {
                dialog1.cancel();
            } else if (which == 1) {
                dialog1.dismiss();
                //跳转到会员中心
                OpenVipActivity.launchDefault(VipSource.closeAd);
            } else if (which == 2) {
                dialog1.dismiss();
                //显示全屏广告
                if (fullScreenAd != null) {
                    fullScreenAd.showFullScreenVideoAd(that);
                    // Clearing the reference means each cached video is shown only once.
                    fullScreenAd = null;
                } else {
                    retryBannerAdDelayed();
                }
            }
        });
        // Only a cancel reaches this listener, from option 0 or the back button; the dismiss calls
        // used by options 1 and 2 do not.
        dialog.setOnCancelListener(dialog1 -> {
            //延时重新请求Banner广告
            retryBannerAdDelayed();
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
        super.onDestroy();
    }
}
