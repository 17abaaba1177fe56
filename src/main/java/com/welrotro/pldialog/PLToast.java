/*
 * Sends every toast through runOnMain, which runs the work at once on the main thread and
 * otherwise posts it to a handler bound to the main looper. The card toasts share post, which
 * inflates pl_toast on each call and takes an icon resource id, where 0 means no icon. The toast
 * itself is built on the application context when one is available.
 */
package com.welrotro.pldialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts. show, showAlert, showErr, showInfo and showSucc use the toast card (the last four
 * with an icon that tells the kind apart); showSimple is the platform's plain toast. They may be
 * called from any thread; a null context or empty text shows nothing.
 */
public final class PLToast {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PLToast() {
    }

    public static void show(Context context, String msg) {
        // 0 is the no-icon marker that post checks.
        post(context, msg, 0);
    }

    public static void showAlert(Context context, String msg) {
        post(context, msg, R.drawable.pld_ic_toast_alert);
    }

    public static void showErr(Context context, String msg) {
        post(context, msg, R.drawable.pld_ic_toast_err);
    }

    public static void showInfo(Context context, String msg) {
        post(context, msg, R.drawable.pld_ic_toast_info);
    }

    public static void showSucc(Context context, String msg) {
        post(context, msg, R.drawable.pld_ic_toast_right);
    }

    public static void showSimple(Context context, String msg) {
        if (context == null || msg == null || msg.isEmpty()) return;
        // Falls back to the given context only when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }

    private static void post(Context context, String msg, int iconRes) {
        // Checked before anything is posted, so null or empty input schedules no work;
        // whitespace-only text is still shown.
        if (context == null || msg == null || msg.isEmpty()) return;
        runOnMain(() -> {
            // Inflated with the caller's context, so the card takes that context's theme even
            // though the toast uses the application context.
            View view = LayoutInflater.from(context).inflate(R.layout.pl_toast, null);
            ImageView icon = view.findViewById(R.id.toast_img);
            if (iconRes == 0) {
                // GONE instead of an empty image, so the text is not pushed aside.
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(iconRes);
            }
            ((TextView) view.findViewById(R.id.toast_tv)).setText(msg);
            Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Centres the card instead of the platform's default toast position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        // True only on the main thread, where the toast is shown before the call returns; other
        // threads return at once and the toast appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
