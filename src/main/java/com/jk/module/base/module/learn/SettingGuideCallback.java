/*
 * Middle step of the guide chain: when the swipe guide closes, it highlights the action bar's
 * settings button, chains SerialGuideCallback and marks this guide as seen. If the setting guide
 * is no longer needed, it returns early, so the serial guide is skipped too.
 */
package com.jk.module.base.module.learn;

import app.user.CacheCleaner;

import android.view.Gravity;

import com.jk.module.base.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;

import app.util2.AppUtils;

public class SettingGuideCallback extends DialogLifecycleCallback {

    /**
     * Protected so SerialGuideCallback in the same package can reach the activity's views.
     */
    protected final LearnActivity activity;

    public SettingGuideCallback(LearnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        showSettingGuide((CustomDialog) dialog);
    }

    protected void showSettingGuide(CustomDialog dialog) {
        if (!CacheCleaner.needSettingGuide()) return;
        GuideDialog guide = GuideDialog.show(activity.actionBar.getSettingBtn(), GuideDialog.STAGE_LIGHT_TYPE.CIRCLE_OUTSIDE, R.mipmap.guide_learn_setting, Gravity.START | Gravity.BOTTOM);
        guide.setBaseViewMarginTop(-AppUtils.dpToPx(48.0F));
        guide.setBaseViewMarginRight(-AppUtils.dpToPx(16.0F));
        guide.setDialogLifecycleCallback(new SerialGuideCallback(this));
        CacheCleaner.markSettingGuideShown();
    }
}
