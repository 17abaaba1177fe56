/*
 * Helpers that decide which half of the screen or of a view a touch x coordinate falls in, plus
 * one that reads the platform navigation bar height. Screen width comes from the default display's
 * metrics, reached through the application context.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕辅助
 */
public abstract class ScreenUtil {

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 点击事件在左半个屏幕
     */
    public static boolean isLeftHalf(Context context, int x) {
        // The midpoint uses integer halving: on a 1080-pixel screen it is 540, and x = 540 falls
        // in neither half.
        return x < getScreenWidth(context) / 2;
    }

    /**
     * 点击事件在右半个屏幕
     */
    public static boolean isRightHalf(Context context, int x) {
        return x > getScreenWidth(context) / 2;
    }

    /**
     * 点击事件在右半个view
     */
    public static boolean isRightHalfView(View view, int x) {
        return x > view.getMeasuredWidth() / 2;
    }

    /**
     * 点击事件在左半个view
     */
    public static boolean isLeftHalfView(View view, int x) {
        return x < view.getMeasuredWidth() / 2;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        // If the platform dimen is missing, the id is 0 and this call throws
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(resourceId);
    }
}
