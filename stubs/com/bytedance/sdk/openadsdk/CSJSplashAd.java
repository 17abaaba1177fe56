// Stand-in for the Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.CSJSplashAd (not served): a loaded
// splash ad. The stand-in SDK never delivers one. Only the members the app calls or implements.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    View getSplashView();

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
