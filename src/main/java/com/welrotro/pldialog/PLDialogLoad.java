package com.welrotro.pldialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One loading spinner dialog, shown over an activity until dismissed. Showing again replaces the
 * one shown before.
 */
public final class PLDialogLoad {
    private static Dialog dialog;

    private PLDialogLoad() {
    }

    /** Lets go of the dialog when its owner activity is destroyed. */
    static void forget(Activity destroyed) {
        if (dialog != null && dialog.getOwnerActivity() == destroyed) dialog = null;
    }

    public static void show(Activity activity, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return;
        PLDialogLoadTxt.registerCallbacks(activity);
        dismissCurrent();
        Dialog d = new Dialog(activity, R.style.PLAppDialog_TransBg);
        d.setContentView(R.layout.pl_dialog_loading);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        d.setOwnerActivity(activity);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (dialog == di) dialog = null;
            }
        });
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
