/*
 * Holds at most one brightness popup and one volume popup for an activity. The show methods create
 * a popup lazily with the starting value, and the compute methods then shift it by a gesture
 * offset from that starting value and refresh its display. A dismiss drops the popup, so the next
 * show builds a new one with a fresh starting value. The compute methods need the matching show
 * call first, because they dereference the popup field.
 */
package app.popup;

import app.player.gesture.BrightnessPopup;
import app.player.gesture.VolumePopup;
import app.util.DisplayMode;

import android.app.Activity;
import android.view.View;

/**
 * Controls the brightness and volume gesture popups
 */

public class PopupController {
  public BrightnessPopup brightnessPopup;
  public VolumePopup volumePopup;
  public DisplayMode gestureSize;
  public Activity activity;

  public PopupController(Activity activity) {
    brightnessPopup = null;
    volumePopup = null;
    gestureSize = DisplayMode.Small;

    this.activity = activity;
  }


  // hide popup
  public void dismissBrightness() {
    if (this.brightnessPopup != null && this.brightnessPopup.isShowing()) {
      this.brightnessPopup.dismiss();
    }

    this.brightnessPopup = null;
  }

  public void dismissVolume() {
    if (this.volumePopup != null && this.volumePopup.isShowing()) {
      this.volumePopup.dismiss();
    }

    this.volumePopup = null;
  }

  public void setGestureSize(DisplayMode gestureSize) {
    this.gestureSize = gestureSize;
  }

  public void showBrightness(View view, int brightness) {
    if (this.brightnessPopup == null) {
      this.brightnessPopup = new BrightnessPopup(activity, brightness);
    }

    // Size mode and text are applied only when the popup is not already visible, so repeated calls
    // while it is showing change nothing.
    if (!this.brightnessPopup.isShowing()) {
      this.brightnessPopup.setSizeType(this.gestureSize);
      this.brightnessPopup.showAt(view);
      this.brightnessPopup.setBrightnessText(brightness);
    }
  }

  public void showVolume(View view, float volume) {
    if (this.volumePopup == null) {
      this.volumePopup = new VolumePopup(activity, volume);
    }

    if (!this.volumePopup.isShowing()) {
      this.volumePopup.setSizeType(this.gestureSize);
      this.volumePopup.showAt(view);
      this.volumePopup.setVolumeLevel(volume);
    }
  }

  public int computeBrightness(int levelDecrease) {
    int mBrightnessLevel = this.brightnessPopup.calcBrightnessLevel(levelDecrease);
    this.brightnessPopup.setBrightnessText(mBrightnessLevel);
    return mBrightnessLevel;
  }

  public float computeVolume( int levelDecrease) {
    float mVolumeLevel = this.volumePopup.calcVolumeLevel(levelDecrease);
    this.volumePopup.setVolumeLevel(mVolumeLevel);
    return mVolumeLevel;
  }
}
