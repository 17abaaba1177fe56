/*
 * Gesture popup that shows the brightness icon and a percentage. getCurrentBrightness reads the
 * window's screenBrightness, clamps it to 0.1–1.0 and scales it to an integer from 10 to 100.
 * calcBrightnessLevel subtracts a gesture offset from the brightness captured at construction and
 * clamps the result to 0–100.
 */
package app.player.gesture;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.jk.module.aliyun.player.R;

/**
 * 播放界面，手势调节屏幕亮度弹窗
 */
public class BrightnessPopup extends GesturePopup {
    public final int brightness;

    public BrightnessPopup(Activity activity, int brightness) {
        super(activity);
        this.brightness = brightness;
        imageView.setImageResource(R.drawable.alivc_brightness);
        setBrightnessText(brightness);
    }

    public static int getCurrentBrightness(Activity activity) {
        int screenBrightness = 0;
        if (activity != null) {
            Window localWindow = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            float f = localLayoutParams.screenBrightness;
            // A window that has not overridden brightness reports a negative value, and this clamp
            // turns it into 10.
            if (f > 1.0F) {
                f = 1.0F;
            } else if (f < 0.1F) {
                f = 0.1F;
            }
            screenBrightness = (int) (f * 100.0F);
        }
        return screenBrightness;
    }

    public int calcBrightnessLevel(int levelDecrease) {
        // The offset is measured from the starting value, not from the last result: starting at
        // 60, an offset of 80 gives -20, which is clamped to 0.
        int mBrightnessLevel = this.brightness - levelDecrease;
        if (mBrightnessLevel > 100)
            mBrightnessLevel = 100;
        else if (mBrightnessLevel < 0) {
            mBrightnessLevel = 0;
        }
        return mBrightnessLevel;
    }

    public void setBrightnessText(int brightness) {
        textView.setText(brightness + "%");
    }
}
