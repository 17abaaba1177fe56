package com.welrotro.pldialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * One loading spinner dialog, shown over an activity until dismissed. Showing again replaces the
 * one shown before.
 */
public final class PLDialogLoad {
    private static Dialog dialog;

    private PLDialogLoad() {
    }

    public static void show(Activity activity, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return;
        dismissCurrent();
        Dialog d = new Dialog(activity, R.style.PLAppDialog_TransBg);
        d.setContentView(R.layout.pl_dialog_loading);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        d.setOwnerActivity(activity);
        dialog = d;
        d.show();
    }

    /**
     * Closes the dialog shown over the given context's activity (any dialog, when the context is
     * no activity).
     */
    public static void dismiss(Context context) {
        if (dialog == null) return;
        Activity activity = PLDialogLoadTxt.findActivity(context);
        if (activity == null || dialog.getOwnerActivity() == activity) dismissCurrent();
    }

    private static void dismissCurrent() {
        Dialog d = dialog;
        dialog = null;
        if (d == null || !d.isShowing()) return;
        Activity owner = d.getOwnerActivity();
        if (owner == null || !owner.isDestroyed()) d.dismiss();
    }
}
