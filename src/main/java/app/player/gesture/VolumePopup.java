/*
 * Gesture popup for volume that shows a percentage and sets the image level from the same value.
 * calcVolumeLevel subtracts a gesture offset from the starting volume and clamps the result to
 * 0–100.
 */
package app.player.gesture;

import android.app.Activity;

import com.jk.module.aliyun.player.R;

/**
 * 手势调节播放音量弹窗
 *
 */
public class VolumePopup extends GesturePopup {
    public final float volume;

    public VolumePopup(Activity activity, float volume) {
        super(activity);
        this.volume = volume;
        imageView.setImageResource(R.drawable.alivc_volume_img);
        setVolumeLevel(volume);
    }

    public float calcVolumeLevel(int levelDecrease) {
        float mVolumeLevel = this.volume - (float) levelDecrease;
        if (mVolumeLevel > 100.0F) {
            mVolumeLevel = 100.0F;
        } else if (mVolumeLevel < 0.0F) {
            mVolumeLevel = 0.0F;
        }

        return mVolumeLevel;
    }

    public void setVolumeLevel(float volume) {
        // The cast truncates, so 45.9 shows as 45% and sets image level 45.
        textView.setText(String.valueOf((int) volume) + "%");
        imageView.setImageLevel((int) volume);
    }
}
