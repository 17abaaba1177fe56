/*
 * Reports whether a call came within 500 ms of the previous one. The last-click time is one static
 * field, so the check spans every caller.
 */
package app.util;

import app.util2.Logger;

/**
 * 防抖动点击
 */
public abstract class FastClickUtil {

    public static final String TAG = "b";

    public static long lastClickTime; //最后一次点击时间

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if (currentTime - lastClickTime <= 500) { //两次点击小于0.5秒
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        Logger.logError(TAG, "log_common_FastClickUtil : " + (currentTime - lastClickTime));
        // This is updated even on a fast click, so taps 400 ms apart keep returning true.
        lastClickTime = currentTime;
        return isFastClick;
    }
}
