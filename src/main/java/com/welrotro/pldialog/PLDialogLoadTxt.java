package com.welrotro.pldialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * One loading dialog with a line of text, shown over an activity until dismissed. Showing again
 * replaces the one shown before. A context that is no activity (or a finishing one) shows nothing.
 */
public final class PLDialogLoadTxt {
    private static Dialog dialog;
    private static boolean callbacksRegistered;

    private PLDialogLoadTxt() {
    }

    /** One callback for both loading dialogs: each lets go of its dialog when the owner is destroyed. */
    static void registerCallbacks(Activity activity) {
        if (callbacksRegistered) return;
        callbacksRegistered = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (dialog != null && dialog.getOwnerActivity() == a) dialog = null;
                PLDialogLoad.forget(a);
            }
        });
    }

    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, String msg) {
        show(context, msg, true);
    }

    public static void show(Context context, String msg, boolean cancelable) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) return;
        registerCallbacks(activity);
        dismissCurrent();
        Dialog d = new Dialog(activity, R.style.PLAppDialog_TransBg);
        d.setContentView(R.layout.pl_dialog_loading_txt);
        TextView msgView = d.findViewById(R.id.tv_msg);
        msgView.setText(TextUtils.isEmpty(msg) ? "加载中…" : msg);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        d.setOwnerActivity(activity);
        d.setOnDismissListener(di -> {
            if (dialog == di) dialog = null;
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
        Activity activity = findActivity(context);
        if (activity == null || dialog.getOwnerActivity() == activity) dismissCurrent();
    }

    private static void dismissCurrent() {
        Dialog d = dialog;
        dialog = null;
        if (d == null || !d.isShowing()) return;
        Activity owner = d.getOwnerActivity();
        if (owner == null || !owner.isDestroyed()) d.dismiss();
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
