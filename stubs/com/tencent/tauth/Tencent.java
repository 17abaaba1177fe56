// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served). No QQ app is here to share to:
// a share answers on the main thread through the listener's onError. Only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** The stand-in's error code: no QQ app to hand the share to. */
    private static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    // The app checks first that a QQ package is installed; past that, sharing is "supported" and the
    // share itself answers that QQ cannot be reached.
    public static boolean isSupportShareToQQ(Context context) {
        return true;
    }

    public static boolean isSupportPushToQZone(Context context) {
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNoQq(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNoQq(listener);
    }

    private static void answerNoQq(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ不可用", "没有可以分享到的QQ应用")));
    }
}
