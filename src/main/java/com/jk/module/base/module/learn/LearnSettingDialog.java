/*
 * Bottom-sheet panel for answer-screen preferences: auto-advance, audio cues, play-button
 * visibility, voice gender, text size and colour theme. The constructor sets the layout and binds
 * every view. onCreate paints the panel from the stored night flag, hides rows that do not apply
 * to the exam type or the compact mode, loads each control's stored value, and only then attaches
 * listeners that write changes straight to AppSettings or LearnPrefs. Text size, theme and
 * play-button changes are also reported to the host through optional listeners, and onStart forces
 * the sheet fully open.
 */
package com.jk.module.base.module.learn;

import app.prefs.LearnPrefs;

import app.user.AppSettings;

import app.util2.TimeUtils;

import app.learn.LearnType;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jk.module.base.R;

/**
 * 做题的设置
 */
public class LearnSettingDialog extends BottomSheetDialog {

    /**
     * Decides which rows onCreate hides: real-exam types lose the auto-advance rows, and every
     * exam type loses the audio rows.
     */
    public final LearnType examType;
    /**
     * When true, the theme section and the audio rows are hidden regardless of the exam type.
     */
    public final boolean compact;

    public final SwitchCompat autoNextSwitch;
    public final SwitchCompat autoPushIfErrSwitch;
    public final SwitchCompat audioRightSwitch;
    public final SwitchCompat audioErrorSwitch;
    /**
     * 是否显示播放按钮
     */
    public final SwitchCompat showPlayBtnSwitch;
    /**
     * 播放语音时选择男或女
     */
    public final SwitchCompat mOrWSwitch;

    /**
     * 字体大小
     */
    public final RadioGroup textSizeGroup;
    public final RadioGroup colorGroup;

    /**
     * Root view whose background applyTheme switches between the day and night colours.
     */
    public final View layoutView;
    /**
     * Background behind the switches; applyTheme sets it to black or white.
     */
    public final View bgSwitchView;

    /**
     * Divider views recoloured together by applyTheme; line1/line2 and line4/line5 are hidden
     * together with the rows they separate.
     */
    public final View lineTop;
    public final View lineBottom;
    public final View line1;
    public final View line2;
    public final View line3;
    public final View line4;
    public final View line5;

    public final TextView textSizeTitle;
    public final TextView themeTitle;

    public final RadioButton textSize0Radio;
    public final RadioButton textSize1Radio;
    public final RadioButton textSize2Radio;
    public final RadioButton textSize3Radio;
    public final RadioButton colorAutoRadio;
    public final RadioButton colorWhiteRadio;
    public final RadioButton colorBlackRadio;
    public final AppCompatTextView colorTipsView;

    /**
     * Optional callbacks; each is checked for null before use, so the dialog works without them.
     */
    public OnFontSizeListener fontSizeListener;
    public OnSettingListener settingListener;
    public OnThemeListener themeListener;

    public LearnSettingDialog(@NonNull Context context, LearnType examType) {
        this(context, examType, false);
    }

    /**
     * setContentView must come first because the findViewById calls below search the dialog's
     * content. The view fields are final, so all binding happens here rather than in onCreate.
     */
    public LearnSettingDialog(@NonNull Context context, LearnType examType, boolean compact) {
        super(context);
        setContentView(R.layout.learn_dialog_setting);
        // Lets the dialog window draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        autoNextSwitch = findViewById(R.id.learn_setting_auto_next);
        autoPushIfErrSwitch = findViewById(R.id.learn_setting_auto_push_if_err);
        audioRightSwitch = findViewById(R.id.learn_setting_audio_right);
        audioErrorSwitch = findViewById(R.id.learn_setting_audio_error);
        showPlayBtnSwitch = findViewById(R.id.learn_setting_show_play_btn);
        mOrWSwitch = findViewById(R.id.learn_setting_m_or_w);

        textSizeGroup = findViewById(R.id.rg_text_size);
        colorGroup = findViewById(R.id.rg_color);

        layoutView = findViewById(R.id.layout);
        bgSwitchView = findViewById(R.id.bg_switch);

        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        line3 = findViewById(R.id.line_3);
        line4 = findViewById(R.id.line_4);
        line5 = findViewById(R.id.line_5);

        textSizeTitle = findViewById(R.id.tv_title_text_size);
        themeTitle = findViewById(R.id.tv_title_theme);

        textSize0Radio = findViewById(R.id.rb_text_size_0);
        textSize1Radio = findViewById(R.id.rb_text_size_1);
        textSize2Radio = findViewById(R.id.rb_text_size_2);
        textSize3Radio = findViewById(R.id.rb_text_size_3);
        colorAutoRadio = findViewById(R.id.rb_color_auto);
        colorWhiteRadio = findViewById(R.id.rb_color_white);
        colorBlackRadio = findViewById(R.id.rb_color_black);
        colorTipsView = findViewById(R.id.tv_color_tips);

        this.examType = examType;
        this.compact = compact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The initial colours come from LearnPrefs.isNightTheme, while later changes in
        // onColorChanged compute the night flag themselves.
        applyTheme(LearnPrefs.isNightTheme());

        // Real exams and their continuation hide the auto-advance and auto-push rows along with
        // their dividers.
        if (examType == LearnType.TYPE_EXAM_REAL || examType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            autoNextSwitch.setVisibility(View.GONE);
            autoPushIfErrSwitch.setVisibility(View.GONE);

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // Every exam type, real or not, hides the play-button and voice rows with their dividers;
        // compact mode below hides the same rows again, so either condition is enough.
        if (examType == LearnType.TYPE_EXAM || examType == LearnType.TYPE_EXAM_REAL || examType == LearnType.TYPE_EXAM_CONTINUE || examType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            showPlayBtnSwitch.setVisibility(View.GONE);
            mOrWSwitch.setVisibility(View.GONE);

            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        }

        if (compact) {
            themeTitle.setVisibility(View.GONE);
            colorGroup.setVisibility(View.GONE);
            colorTipsView.setVisibility(View.GONE);

            showPlayBtnSwitch.setVisibility(View.GONE);
            mOrWSwitch.setVisibility(View.GONE);

            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        }

        // Each control gets its stored value before its listener is attached, so setting the
        // initial state neither writes back nor fires callbacks.
        autoNextSwitch.setChecked(AppSettings.isAutoNext());
        autoNextSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.setAutoNext(isChecked));
        autoPushIfErrSwitch.setChecked(AppSettings.isAutoPushIfErr());
        autoPushIfErrSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.setAutoPushIfErr(isChecked));

        audioRightSwitch.setChecked(AppSettings.isAudioRight());
        audioRightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.setAudioRight(isChecked));

        audioErrorSwitch.setChecked(AppSettings.isAudioError());
        audioErrorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.setAudioError(isChecked));

        showPlayBtnSwitch.setChecked(AppSettings.isShowPlayBtn());
        // Besides saving the value, the play-button toggle passes it to settingListener when one
        // is set.
        showPlayBtnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSettings.setShowPlayBtn(isChecked);
            if (settingListener != null) {
                settingListener.onSettingChanged(isChecked);
            }
        });

        mOrWSwitch.setChecked(LearnPrefs.isPlaySkillAudioWomen());
        mOrWSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> LearnPrefs.setPlaySkillAudioWomen(isChecked));

        // Stored sizes 1 to 3 select the matching radio; any other value, including 0, selects
        // size 0.
        int selectedSize = LearnPrefs.getThemeTextSize();
        if (selectedSize == 1) {
            textSize1Radio.setChecked(true);
        } else if (selectedSize == 2) {
            textSize2Radio.setChecked(true);
        } else if (selectedSize == 3) {
            textSize3Radio.setChecked(true);
        } else {
            textSize0Radio.setChecked(true);
        }
        textSizeGroup.setOnCheckedChangeListener(this::onTextSizeChanged);

        // Colour theme 1 is white, 2 is black, and anything else is automatic; onColorChanged
        // stores the same codes.
        int selectedColor = AppSettings.getColorTheme();
        if (selectedColor == 1) {
            colorWhiteRadio.setChecked(true);
        } else if (selectedColor == 2) {
            colorBlackRadio.setChecked(true);
        } else {
            colorAutoRadio.setChecked(true);
        }
        colorGroup.setOnCheckedChangeListener(this::onColorChanged);
    }

    /**
     * Forces the sheet fully open each time it starts, instead of leaving it at whatever state the
     * behavior would otherwise open in.
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Maps the checked radio to a stored theme code and a night flag. White gives 1 and day, black
     * gives 2 and night, and the automatic choice gives 0 with a night flag taken from the clock.
     * The theme is stored before applyTheme and the listener run, so themeListener is called with
     * the new value already saved.
     */
    public final void onColorChanged(RadioGroup radioGroup, int checkedId) {
        int themeId = 0;
        boolean night = false;
        if (checkedId == R.id.rb_color_white) {
            themeId = 1;
        } else if (checkedId == R.id.rb_color_black) {
            themeId = 2;
            night = true;
        } else {
            // 日出而作，日落而息（判断是否是夜间）
            int hour = Integer.parseInt(TimeUtils.formatNow("HH"));
            if (hour < 6 || hour >= 22) {
                night = true;
            }
        }
        AppSettings.setColorTheme(themeId);
        applyTheme(night);
        if (themeListener != null) {
            themeListener.onThemeChanged();
        }
    }

    /**
     * 应用主题
     *
     * @param night 是否夜间
     */
    private void applyTheme(boolean night) {
        // Picks one palette from the night flag and then applies it to every background, divider,
        // switch label, title, hint and radio. The switch background is set inside the branches
        // because it uses its own pair of colours.
        int bgColor;
        int lineColor;
        int textColor;
        int hintColor;
        int radioBackRID;
        if (night) {
            bgColor = getContext().getResources().getColor(R.color.learn_bg_black, null);
            bgSwitchView.setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack, null));
            lineColor = getContext().getResources().getColor(R.color.divider_black, null);
            textColor = getContext().getResources().getColor(R.color.text_ccc, null);
            hintColor = getContext().getResources().getColor(R.color.text_666, null);
            radioBackRID = R.drawable.btn_r4_radio_night;
        } else {
            bgColor = getContext().getResources().getColor(R.color.learn_bg_serial, null);
            bgSwitchView.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite, null));
            lineColor = getContext().getResources().getColor(R.color.divider, null);
            textColor = getContext().getResources().getColor(R.color.text_333, null);
            hintColor = getContext().getResources().getColor(R.color.text_999, null);
            radioBackRID = R.drawable.btn_r4_radio;
        }
        layoutView.setBackgroundColor(bgColor);

        lineTop.setBackgroundColor(lineColor);
        lineBottom.setBackgroundColor(lineColor);
        line1.setBackgroundColor(lineColor);
        line2.setBackgroundColor(lineColor);
        line3.setBackgroundColor(lineColor);
        line4.setBackgroundColor(lineColor);
        line5.setBackgroundColor(lineColor);

        autoNextSwitch.setTextColor(textColor);
        autoPushIfErrSwitch.setTextColor(textColor);
        audioRightSwitch.setTextColor(textColor);
        audioErrorSwitch.setTextColor(textColor);
        showPlayBtnSwitch.setTextColor(textColor);
        mOrWSwitch.setTextColor(textColor);

        textSizeTitle.setTextColor(textColor);
        themeTitle.setTextColor(textColor);

        colorTipsView.setTextColor(hintColor);

        textSize0Radio.setBackgroundResource(radioBackRID);
        textSize1Radio.setBackgroundResource(radioBackRID);
        textSize2Radio.setBackgroundResource(radioBackRID);
        textSize3Radio.setBackgroundResource(radioBackRID);

        colorAutoRadio.setBackgroundResource(radioBackRID);
        colorWhiteRadio.setBackgroundResource(radioBackRID);
        colorBlackRadio.setBackgroundResource(radioBackRID);
    }

    /**
     * Maps the checked radio to a size from 0 to 3, with any other id falling back to 0, stores it
     * through AppSettings, then notifies fontSizeListener.
     */
    public final void onTextSizeChanged(RadioGroup radioGroup, int checkedId) {
        int size = 0;
        if (checkedId == R.id.rb_text_size_1) {
            size = 1;
        } else if (checkedId == R.id.rb_text_size_2) {
            size = 2;
        } else if (checkedId == R.id.rb_text_size_3) {
            size = 3;
        }
        AppSettings.setTextSize(size);
        if (fontSizeListener != null) {
            fontSizeListener.onFontSizeChanged();
        }
    }

    /**
     * Each setter replaces any earlier listener; passing null turns that callback off.
     */
    public void setOnFontSizeListener(OnFontSizeListener listener) {
        fontSizeListener = listener;
    }

    public void setOnSettingListener(OnSettingListener listener) {
        settingListener = listener;
    }

    public void setOnThemeListener(OnThemeListener themeListener) {
        this.themeListener = themeListener;
    }

    /**
     * Called after a new text size has been stored; it carries no value.
     */
    public interface OnFontSizeListener {

        void onFontSizeChanged();
    }

    /**
     * Receives the new show-play-button value after it has been saved.
     */
    public interface OnSettingListener {

        void onSettingChanged(boolean showPlayBtn);
    }

    /**
     * Called after a colour theme has been stored and the panel repainted.
     */
    public interface OnThemeListener {

        void onThemeChanged();
    }
}
