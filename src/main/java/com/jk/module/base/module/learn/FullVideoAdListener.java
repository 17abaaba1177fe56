/*
 * Receives the result of the full-screen video request made by loadFullScreenAd. A failure
 * schedules a banner retry in 15 seconds. A cached video is stored in the activity's fullScreenAd
 * field, wired to FullVideoInteractionListener and offered to the user through showAdDialog.
 */
package com.jk.module.base.module.learn;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.util2.Logger;

public class FullVideoAdListener implements TTAdNative.FullScreenVideoAdListener {
    public final BaseLearnADActivity activity;
    public final boolean hideBanner;

    public FullVideoAdListener(BaseLearnADActivity activity, boolean hideBanner) {
        this.activity = activity;
        this.hideBanner = hideBanner;
    }

    @Override
    public void onError(int code, String msg) {
        Logger.logError(BaseLearnADActivity.TAG, "请求FullVideo广告出错[" + code + "]：" + msg);
        //如果广告加载失败，延迟一定时间后重新请求Banner广告
        activity.retryBannerAdDelayed();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The ad is not stored here; only the cached callback stores it, so the dialog offers only
        // a video that has finished caching.
        Logger.logDebug(BaseLearnADActivity.TAG, "请求FullVideo广告成功");
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        Logger.logDebug(BaseLearnADActivity.TAG, "请求FullVideo广告成功--缓存成功");
        activity.fullScreenAd = ad;
        activity.fullScreenAd.setFullScreenVideoAdInteractionListener(new FullVideoInteractionListener(this));
        //在获取到广告后弹出对话框
        activity.showAdDialog();
    }
}
