// Stand-in for the Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.TTFullScreenVideoAd (not served): a
// loaded full-screen video ad. The stand-in SDK never delivers one. Only the members the app calls or
// implements.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
