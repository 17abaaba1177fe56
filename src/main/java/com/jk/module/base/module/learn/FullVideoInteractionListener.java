/*
 * Reacts to playback of the full-screen video, where every callback except onAdClose only logs.
 * Closing the video saves the current time as the ad-close time that checkLoadBannerAd measures
 * its interval from. Then, on the UI thread, it hides the banner container if the parent
 * listener's hideBanner flag is set, and shows a toast.
 */
package com.jk.module.base.module.learn;

import app.api.AppConfig;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.welrotro.pldialog.PLToast;

import app.util2.Logger;

public class FullVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private final FullVideoAdListener parent;

    public FullVideoInteractionListener(FullVideoAdListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdShow() {
        Logger.logDebug(BaseLearnADActivity.TAG, "FullVideoAD--onAdShow");
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.logDebug(BaseLearnADActivity.TAG, "FullVideoAD--onAdVideoBarClick");
    }

    @Override
    public void onAdClose() {
        Logger.logDebug(BaseLearnADActivity.TAG, "FullVideoAD--onAdClose");
        AppConfig.saveCloseAdTime();
        // The close callback is moved to the UI thread because it changes views and shows a toast.
        parent.activity.runOnUiThread(() -> finishCloseAd(parent.hideBanner));
    }

    private void finishCloseAd(boolean hideBanner) {
        // hideBanner is true only for requests started from the dislike onCancel path, where the
        // banner was still visible.
        if (hideBanner) {
            parent.activity.adContainer.removeAllViews();
            parent.activity.adContainer.setVisibility(View.GONE);
        }
        PLToast.showSimple(parent.activity.context, "12小时内不再显示该广告");
    }

    @Override
    public void onVideoComplete() {
        Logger.logDebug(BaseLearnADActivity.TAG, "FullVideoAD--onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        Logger.logDebug(BaseLearnADActivity.TAG, "FullVideoAD--onSkippedVideo");
    }
}
