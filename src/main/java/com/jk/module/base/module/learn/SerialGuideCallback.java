/*
 * Last step of the learning-page guide chain: when the setting guide closes, it highlights the
 * activity's collapsed bottom bar in a rounded rectangle with the serial-number image. It reaches
 * the activity through the SettingGuideCallback it was built with, and shows nothing on the pad
 * layout.
 */
package com.jk.module.base.module.learn;

import android.view.Gravity;

import com.jk.module.base.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;

import app.util2.AppUtils;

public class SerialGuideCallback extends DialogLifecycleCallback {

    private final SettingGuideCallback settingCallback;

    public SerialGuideCallback(SettingGuideCallback settingCallback) {
        this.settingCallback = settingCallback;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        showSerialGuide((CustomDialog) dialog);
    }

    protected void showSerialGuide(CustomDialog dialog) {
        // The base dismissal handling runs before the next guide is shown.
        super.onDismiss(dialog);

        LearnActivity act = settingCallback.activity;
        if (act.isPad) return;
        GuideDialog guide = GuideDialog.show(act.collapsedBar, GuideDialog.STAGE_LIGHT_TYPE.RECTANGLE, R.mipmap.guide_learn_question_serial, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        guide.setStageLightFilletRadius(AppUtils.dpToPx(16.0F));
        guide.setBaseViewMarginBottom(AppUtils.dpToPx(16.0F));
    }
}
