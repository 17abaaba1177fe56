/*
 * Tip dialog for the simulated exam that closes itself when a countdown ends. show posts
 * countdownTask on the handler. Each tick writes the remaining seconds, decrements them and
 * reschedules itself one second later. At zero it calls onClose(true) and dismisses. The close
 * button calls onClose(false) instead. onDetachedFromWindow removes any pending tick, so the task
 * stops once the dialog is gone.
 */
package com.jk.module.base.module.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jk.module.base.R;

//模拟考试-提示弹框，倒计时结束后自动关闭
public class TipsDialog extends Dialog {

    public final TextView titleText, contentText, overTimeText;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog, so ticks
     * run on that thread.
     */
    public final Handler handler = new Handler();
    public TipsCloseListener listener;
    /**
     * Starting from 9, the first tick shows 9 at once, later ticks show 8 down to 1, and the tick
     * at about nine seconds finds 0 and closes the dialog.
     */
    public int remainingSeconds = 9;

    public TipsDialog(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.exam_simulation_dialog_tips);
        setCanceledOnTouchOutside(false);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        overTimeText = findViewById(R.id.tv_over_time);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Dismissing detaches the window, and onDetachedFromWindow then stops the countdown, so
     * onClose(true) cannot follow onClose(false).
     */
    public final void onCloseClick(View view) {
        if (listener != null)
            listener.onClose(false);
        dismiss();
    }

    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds <= 0) {
                if (listener != null)
                    listener.onClose(true);
                dismiss();
                return;
            }
            overTimeText.setText(getContext().getResources().getString(R.string.simulation_tips_time_close, remainingSeconds));
            remainingSeconds--;
            // Removing before posting keeps at most one tick pending, even if run is started more
            // than once.
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
    };

    public void showTips(String title, String tips) {
        titleText.setText(title);
        contentText.setText(tips);
    }

    public void setOnTipsCloseListener(TipsCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Posts the first tick without a delay, so the countdown text appears together with the
        // dialog.
        handler.post(countdownTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    @Override
    public void onDetachedFromWindow() {
        // Without this, a pending tick could still run after the dialog closes and call the
        // listener again.
        handler.removeCallbacks(countdownTask);
        super.onDetachedFromWindow();
    }

    public interface TipsCloseListener {
        void onClose(boolean isInTime);
    }
}
