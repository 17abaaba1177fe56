/*
 * Confirmation dialog shown before a simulated exam is submitted. The caller registers a
 * SubmitListener and calls showCounts to fill the title and the tally. The continue button reports
 * cancel and closes the dialog itself. The submit button only reports onSubmit and leaves it to
 * the listener to close the dialog and go on.
 */
package com.jk.module.base.module.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jk.module.base.R;

//模拟考试-交卷提示弹框
public class SubmitDialog extends Dialog {

    public final TextView titleText, contentText;
    /**
     * May stay null, in which case continue only dismisses and submit does nothing.
     */
    public SubmitListener listener;

    public SubmitDialog(@NonNull Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.exam_simulation_dialog_submit);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        findViewById(R.id.btn_continue).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClick);
    }

    public final void onCancelClick(View view) {
        if (listener != null)
            listener.cancel();
        dismiss();
    }

    /**
     * Does not dismiss, so the dialog stays open unless the listener closes it.
     */
    public final void onSubmitClick(View view) {
        if (listener != null)
            listener.onSubmit();
    }

    public void setOnSubmitListener(SubmitListener listener) {
        this.listener = listener;
    }

    public void showCounts(String title, int total, int rightCount, int errCount) {
        titleText.setText(title);
        // The unanswered count is derived as total minus right minus wrong; for example, total
        // 100, right 80 and wrong 5 give 15 unanswered.
        contentText.setText(getContext().getString(R.string.simulation_tips_submit, rightCount, errCount, total - rightCount - errCount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the content draw behind transparent status and navigation bars, and shows the
        // dialog as an application panel window.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    public interface SubmitListener {

        void onSubmit();

        void cancel();
    }
}
