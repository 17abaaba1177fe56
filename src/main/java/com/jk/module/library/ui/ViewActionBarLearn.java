/*
 * A bar for the learning screen with a back button, a default/recite mode switch, a read-aloud
 * button with a frame animation, a settings button and a countdown Chronometer. Every click, mode
 * change and time-out goes to one LearnActionListener. Each handler calls it without a null check,
 * so setOnActionBarClickListener must run before the user can interact or the timer ticks. The
 * countdown is driven by the Chronometer's tick: setExamLastTime sets the seconds left, startTimer
 * starts ticking, and each tick takes one off until zero triggers onTimeUp.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.library.R;

import app.util2.TimeUtils;

/**
 * Action bar 学习模式专用
 */

public class ViewActionBarLearn extends LinearLayout {

    public final Chronometer examTimer;
    public final RadioGroup modeGroup;
    public final AppCompatImageButton readButton;
    public final AppCompatImageView readAnimView;
    public final AppCompatImageButton settingButton;
    public final RadioButton defaultModeButton;
    public final RadioButton reciteModeButton;

    /**
     * Seconds left in the countdown. It drops by one per Chronometer tick, which normally comes
     * once a second.
     */
    public int examLastTime;

    public LearnActionListener listener;

    public ViewActionBarLearn(Context context) {
        this(context, null);
    }

    public ViewActionBarLearn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewActionBarLearn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.view_actionbar_learn, this);
        examTimer = findViewById(R.id.mExamTime);
        modeGroup = findViewById(R.id.layout_rg_learn_mode);
        readButton = findViewById(R.id.toolbar_btn_read);
        readAnimView = findViewById(R.id.toolbar_btn_read_anim);
        defaultModeButton = findViewById(R.id.rb_learn_mode_default);
        reciteModeButton = findViewById(R.id.rb_learn_mode_recite);
        settingButton = findViewById(R.id.toolbar_btn_setting);

        readButton.setOnClickListener(v -> onReadClick(v));
        findViewById(R.id.toolbar_btn_back).setOnClickListener(v -> onBackClick(v));
        settingButton.setOnClickListener(v -> onSettingClick(v));
        examTimer.setOnChronometerTickListener(chronometer -> onTimerTick(chronometer));
        modeGroup.setOnCheckedChangeListener((radioGroup, i) -> onModeChecked(radioGroup, i));
    }

    public void hideReadButton() {
        readButton.setVisibility(GONE);
    }

    public int getExamLastTime() {
        return examLastTime;
    }

    public final void onReadClick(View v) {
        listener.onReadClick();
    }

    public final void onBackClick(View v) {
        listener.onBackClick();
    }

    public final void onSettingClick(View view) {
        listener.onSettingClick();
    }

    public final void onTimerTick(Chronometer chronometer) {
        // For example, starting at 2, the first tick shows 1, the second shows 0 and the third
        // reports time up. Starting at 0, the first tick reports time up at once. Stopping here
        // means onTimeUp fires once per start.
        if (examLastTime == 0) {
            chronometer.setText("时间到啦！");
            chronometer.stop();
            listener.onTimeUp();
        } else {
            examLastTime--;
            // The Chronometer writes its own elapsed time before calling this listener, so this
            // text replaces that display on every tick.
            chronometer.setText("到计时 " + TimeUtils.formatSecondsClock(examLastTime));
        }
    }

    public final void onModeChecked(RadioGroup radioGroup, int id) {
        // Reports recite only when the recite button is the checked one. Any other id, including
        // -1 after the group is cleared, counts as default mode.
        listener.onModeChanged(id == R.id.rb_learn_mode_recite);
    }

    public void startReadAnim() {
        if (readAnimView != null) {
            Drawable drawable = readAnimView.getBackground();
            // Only a background that is an AnimationDrawable is started; any other background is
            // left alone.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void stopReadAnim() {
        if (readAnimView != null) {
            Drawable drawable = readAnimView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                ((AnimationDrawable) drawable).selectDrawable(0);
            }
        }
    }

    public void setNightMode(boolean enable) {
        // Swaps both segment backgrounds and the timer color as a pair, so the two segments always
        // match each other.
        if (enable) {
            defaultModeButton.setBackgroundResource(R.drawable.btn_segment_left_night);
            reciteModeButton.setBackgroundResource(R.drawable.btn_segment_right_night);
            examTimer.setTextColor(getResources().getColor(R.color.text_ccc, null));
        } else {
            defaultModeButton.setBackgroundResource(R.drawable.btn_segment_left);
            reciteModeButton.setBackgroundResource(R.drawable.btn_segment_right);
            examTimer.setTextColor(getResources().getColor(R.color.text_333, null));
        }
    }

    public void showReadButton() {
        readButton.setVisibility(VISIBLE);
    }

    public void startTimer() {
        // Starting the chronometer does not set the count, so setExamLastTime should run first or
        // the countdown begins from whatever value examLastTime holds.
        examTimer.start();
    }

    public void setReciteMode(boolean isRecite) {
        // Recite mode shows only the countdown, and default mode shows the switch and both read
        // views. showReadButton and hideReadButton can still change the read button afterwards.
        if (isRecite) {
            examTimer.setVisibility(VISIBLE);
            modeGroup.setVisibility(GONE);
            readButton.setVisibility(GONE);
            readAnimView.setVisibility(GONE);
        } else {
            examTimer.setVisibility(GONE);
            modeGroup.setVisibility(VISIBLE);
            readButton.setVisibility(VISIBLE);
            readAnimView.setVisibility(VISIBLE);
        }
    }

    public void setExamLastTime(int examLastTime) {
        this.examLastTime = examLastTime;
    }

    public void setOnActionBarClickListener(LearnActionListener listener) {
        this.listener = listener;
    }

    public AppCompatImageButton getSettingBtn() {
        return settingButton;
    }

    public interface LearnActionListener {

        void onBackClick();

        void onSettingClick();

        void onReadClick();

        void onModeChanged(boolean isRecite);

        void onTimeUp();
    }

}
