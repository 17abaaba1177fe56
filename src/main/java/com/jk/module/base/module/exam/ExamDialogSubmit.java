/*
 * Shows a bottom-sheet exam summary: updateStats fills in the unanswered, answered and wrong
 * counts and animates the score ring, while three buttons report the user's choice through
 * SubmitListener. The constructor inflates the layout, binds the views and applies theme colors
 * once, so the night-theme preference is read only at construction. Until setOnSubmitListener is
 * called, the buttons only dismiss or do nothing. Submitting keeps the sheet open, whereas cancel
 * and continue-next notify the listener and then close it.
 */
package com.jk.module.base.module.exam;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jk.module.base.R;
import com.jk.module.library.ui.ViewLearnProgress;

import app.prefs.LearnPrefs;
import app.util2.AppHelper;

public class ExamDialogSubmit extends BottomSheetDialog {
    public final View rootLayout;
    public final ViewLearnProgress progressBar;
    /**
     * btnContinue cancels, btnSubmit submits in place, and btnContinueNext submits and moves on;
     * only showContinueButton makes btnContinueNext visible.
     */
    public final AppCompatButton btnContinue,btnSubmit,btnContinueNext;
    public final AppCompatTextView unAnswerText,answerCountText,answerErrorText;
    public final AppCompatTextView unAnswerTitle,answerCountTitle,answerErrorTitle;
    public final AppCompatTextView unAnswerHint,answerCountHint,answerErrorHint;
    /**
     * Stays null until setOnSubmitListener is called; every click handler checks it before
     * notifying.
     */
    public SubmitListener listener;

    public ExamDialogSubmit(Context context) {
        super(context);
        setContentView(R.layout.exam_dialog_submit);
        //状态栏半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        rootLayout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.mProgressBar);
        btnContinue = findViewById(R.id.btn_continue);
        btnSubmit = findViewById(R.id.btn_submit);
        btnContinueNext = findViewById(R.id.btn_continue_next);
        unAnswerText = findViewById(R.id.tvUnAnswer);
        answerCountText = findViewById(R.id.tvAnswerCount);
        answerErrorText = findViewById(R.id.tvAnswerError);
        unAnswerTitle = findViewById(R.id.tvUnAnswerTitle);
        answerCountTitle = findViewById(R.id.tvAnswerCountTitle);
        answerErrorTitle = findViewById(R.id.tvAnswerErrorTitle);
        unAnswerHint = findViewById(R.id.tvUnAnswerTi);
        answerCountHint = findViewById(R.id.tvAnswerCountTi);
        answerErrorHint = findViewById(R.id.tvAnswerErrorTi);

        // Each button forwards to its own handler, which notifies the listener and then decides
        // whether the sheet closes.
        if (btnContinue != null) {
            btnContinue.setOnClickListener(v -> onCancelClicked(v));
        }
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(v -> onSubmitClicked(v));
        }
        if (btnContinueNext != null) {
            btnContinueNext.setOnClickListener(v -> onContinueNextClicked(v));
        }

        // Colors are applied only here, so a theme change while this dialog exists shows only in a
        // newly built dialog.
        updateColors();
    }

    /**
     * The listener's cancel runs before dismiss, while the sheet is still showing.
     */
    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.cancel();
        }
        dismiss();
    }

    private void updateColors() {
        int titleColor,hintColor,contentColor;
        // Night theme uses three different grays for counts, titles and hints, while day theme
        // uses one color for all three, so mainly the background changes.
        if(LearnPrefs.isNightTheme()){
            titleColor = getContext().getResources().getColor(R.color.text_ccc,null);
            hintColor = getContext().getResources().getColor(R.color.text_999,null);
            contentColor = getContext().getResources().getColor(R.color.text_666,null);
            rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.learn_bg_black,null));
        }else {
            titleColor = getContext().getResources().getColor(R.color.text_333,null);
            hintColor = getContext().getResources().getColor(R.color.text_333,null);
            contentColor = getContext().getResources().getColor(R.color.text_333,null);
            rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.learn_bg,null));
        }
        unAnswerText.setTextColor(titleColor);answerCountText.setTextColor(titleColor);answerErrorText.setTextColor(titleColor);
        unAnswerTitle.setTextColor(hintColor);answerCountTitle.setTextColor(hintColor);answerErrorTitle.setTextColor(hintColor);
        unAnswerHint.setTextColor(contentColor);answerCountHint.setTextColor(contentColor);answerErrorHint.setTextColor(contentColor);

        btnContinue.setTextColor(titleColor);
        btnContinueNext.setTextColor(titleColor);
    }

    /**
     * Sends onSubmit(false) and leaves the sheet open; unlike the other two handlers it never
     * calls dismiss.
     */
    public final void onSubmitClicked(View view) {
        if (listener != null) {
            listener.onSubmit(false);
        }
    }

    /**
     * Sends onSubmit(true), which the listener receives as toNext, then dismisses.
     */
    public final void onContinueNextClicked(View view) {
        if (listener != null) {
            listener.onSubmit(true);
        }
        dismiss();
    }

    /**
     * Runs on every animation frame and pushes the animator's current int into the ring, so the
     * ring counts from its old value to the new score.
     */
    public final void onProgressUpdate(ValueAnimator animator) {
        int velocity = (Integer) animator.getAnimatedValue();
        progressBar.setVelocity(velocity);
    }

    /**
     * The unanswered count is total minus right minus error, so the counts passed in are expected
     * to satisfy right + error <= total.
     */
    public void updateStats(int total, int right, int error) {
        //得分
        int score = AppHelper.scaleByVehicle(total, right);
        progressBar.setMax(100);
        // Starts from the ring's current value, so a second call animates from the last score
        // rather than from zero; the update listener, not the empty property name, moves the ring.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar,"",progressBar.getVelocity(),score);
        animator.setDuration(1000).setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> onProgressUpdate(animation));
        animator.start();

        // Scores under 90 get the red button background; 89 is shown red, while 90 gets the normal
        // background.
        if(score<90){
            btnSubmit.setBackgroundResource(R.drawable.btn_r64_red);
        }else {
            btnSubmit.setBackgroundResource(R.drawable.btn_r64);
        }

        // Example: total 100, right 80, error 15 gives 5 unanswered and 95 answered; with 0
        // unanswered the continue button is hidden and the submit label changes to the submit-now
        // text.
        int unAnswerCount = total - right - error;
        if (unAnswerCount == 0) {
            btnContinue.setVisibility(View.INVISIBLE);
            btnSubmit.setText("现在交卷");
        } else {
            btnContinue.setVisibility(View.VISIBLE);
            btnSubmit.setText("交卷");
        }
        unAnswerText.setText(String.valueOf(unAnswerCount));
        answerCountText.setText(String.valueOf(right+error));
        answerErrorText.setText(String.valueOf(error));
    }

    public void showContinueButton() {
        btnContinueNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        //默认完全展开
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // Forces the sheet fully open each time it starts, so the content is not left at the
        // collapsed peek height.
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setOnSubmitListener(SubmitListener listener) {
        this.listener = listener;
    }


    /**
     * cancel comes from the continue button, onSubmit(false) from the submit button and
     * onSubmit(true) from the continue-next button.
     */
    public interface SubmitListener {
        void cancel();

        void onSubmit(boolean toNext);
    }
}
