/*
 * Shows up to four answer options for one BeanLearn and tracks their selection in four boolean
 * flags. setData must run first. It stores the question, clears the flags and picks the layout:
 * two fixed options for true/false, otherwise up to four text options. A click toggles a flag for
 * multi-pick questions, or makes the clicked option the only selection otherwise. refreshIcons
 * then redraws checkbox or circle icons. The exam activity reads isNothingSelected and
 * isCorrectSelection when an answer is submitted.
 */
package com.jk.module.base.module.xfjf;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanLearn;

/**
 * 答题的选项控制
 */
public class XFViewChoose extends LinearLayout {

    /**
     * Set by setData, and it must be non-null before any click handler or refreshIcons runs,
     * because they all read it.
     */
    public BeanLearn learn;
    public boolean selectedA = false;
    public boolean selectedB = false;
    public boolean selectedC = false;
    public boolean selectedD = false;
    public final View optionA;
    public final View optionB;
    public final View optionC;
    public final View optionD;
    public final AppCompatImageView iconA;
    public final AppCompatImageView iconB;
    public final AppCompatImageView iconC;
    public final AppCompatImageView iconD;
    public TextView titleA;
    public TextView titleB;
    public TextView titleC;
    public TextView titleD;

    public XFViewChoose(Context context) {
        this(context, null);
    }

    public XFViewChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFViewChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.xfjf_view_choose, this);

        optionA = findViewById(R.id.item_a);
        optionB = findViewById(R.id.item_b);
        optionC = findViewById(R.id.item_c);
        optionD = findViewById(R.id.item_d);

        iconA = findViewById(R.id.item_a_icon);
        iconB = findViewById(R.id.item_b_icon);
        iconC = findViewById(R.id.item_c_icon);
        iconD = findViewById(R.id.item_d_icon);

        titleA = findViewById(R.id.item_a_title);
        titleB = findViewById(R.id.item_b_title);
        titleC = findViewById(R.id.item_c_title);
        titleD = findViewById(R.id.item_d_title);

        // Listeners for A and B are bound through new lookups of the same ids already stored in
        // optionA and optionB.
        findViewById(R.id.item_a).setOnClickListener(this::onOptionAClicked);
        findViewById(R.id.item_b).setOnClickListener(this::onOptionBClicked);
        optionC.setOnClickListener(this::onOptionCClicked);
        optionD.setOnClickListener(this::onOptionDClicked);
    }

    //答案按位存储：A=16，B=32，C=64，D=128
    public boolean isCorrectSelection() {
        // Each answer value is the sum of the chosen letters' bits, for example A+C = 16+64 = 80.
        // A multi-pick selection is correct only when it matches exactly, with no extra or missing
        // letter.
        if (learn.isMultiPick()) {
            switch (learn.getAnswer()) {
                // 48 = A+B. The cases cover every pair and every triple, plus all four letters at
                // 240.
                case 48:
                    return selectedA && selectedB && !selectedC && !selectedD;
                case 80:
                    return selectedA && !selectedB && selectedC && !selectedD;
                case 96:
                    return !selectedA && selectedB && selectedC && !selectedD;
                case 144:
                    return selectedA && !selectedB && !selectedC && selectedD;
                case 160:
                    return !selectedA && selectedB && !selectedC && selectedD;
                case 192:
                    return !selectedA && !selectedB && selectedC && selectedD;
                case 112:
                    return selectedA && selectedB && selectedC && !selectedD;
                case 176:
                    return selectedA && selectedB && !selectedC && selectedD;
                case 208:
                    return selectedA && !selectedB && selectedC && selectedD;
                case 224:
                    return !selectedA && selectedB && selectedC && selectedD;
                case 240:
                    return selectedA && selectedB && selectedC && selectedD;
                // Any value not listed counts as incorrect, including a single-letter answer on a
                // multi-pick question.
                default:
                    return false;
            }
        } else {
            // Single-choice selection is exclusive, so checking the answer's flag alone is enough;
            // for example, answer 64 is right only when C is selected.
            switch (learn.getAnswer()) {
                case 16:
                    return selectedA;
                case 32:
                    return selectedB;
                case 64:
                    return selectedC;
                case 128:
                    return selectedD;
                default:
                    return false;
            }
        }
    }

    /**
     * The activity uses this to reject a manual submit when nothing has been chosen.
     */
    public boolean isNothingSelected() {
        return !selectedA && !selectedB && !selectedC && !selectedD;
    }

    public final void onOptionAClicked(View v) {
        // Multi-pick toggles only this flag, while single choice makes A the sole selection; the
        // B, C and D handlers follow the same pattern.
        if (learn.isMultiPick()) {
            selectedA = !selectedA;//多选题直接反转选中状态
        } else {
            selectedA = true;
            selectedB = false;
            selectedC = false;
            selectedD = false;
        }
        refreshIcons();
    }

    public final void onOptionBClicked(View v) {
        if (learn.isMultiPick()) {
            selectedB = !selectedB;//多选题直接反转选中状态
        } else {
            selectedA = false;
            selectedB = true;
            selectedC = false;
            selectedD = false;
        }
        refreshIcons();
    }

    public final void onOptionCClicked(View v) {
        if (learn.isMultiPick()) {
            selectedC = !selectedC;//多选题直接反转选中状态
        } else {
            selectedA = false;
            selectedB = false;
            selectedC = true;
            selectedD = false;
        }
        refreshIcons();
    }

    public final void onOptionDClicked(View v) {
        if (learn.isMultiPick()) {
            selectedD = !selectedD;//多选题直接反转选中状态
        } else {
            selectedA = false;
            selectedB = false;
            selectedC = false;
            selectedD = true;
        }
        refreshIcons();
    }

    /**
     * Draws checkbox icons for multi-pick questions and circle icons otherwise, based on the
     * current flags; hidden options are redrawn as well.
     */
    public final void refreshIcons() {
        if (learn.isMultiPick()) {
            iconA.setImageResource(selectedA ? R.drawable.ic_baseline_check_box_24 : R.drawable.ic_baseline_check_box_outline_blank_24);
            iconB.setImageResource(selectedB ? R.drawable.ic_baseline_check_box_24 : R.drawable.ic_baseline_check_box_outline_blank_24);
            iconC.setImageResource(selectedC ? R.drawable.ic_baseline_check_box_24 : R.drawable.ic_baseline_check_box_outline_blank_24);
            iconD.setImageResource(selectedD ? R.drawable.ic_baseline_check_box_24 : R.drawable.ic_baseline_check_box_outline_blank_24);
        } else {
            iconA.setImageResource(selectedA ? R.drawable.ic_baseline_check_circle_24 : R.drawable.ic_baseline_check_circle_outline_24);
            iconB.setImageResource(selectedB ? R.drawable.ic_baseline_check_circle_24 : R.drawable.ic_baseline_check_circle_outline_24);
            iconC.setImageResource(selectedC ? R.drawable.ic_baseline_check_circle_24 : R.drawable.ic_baseline_check_circle_outline_24);
            iconD.setImageResource(selectedD ? R.drawable.ic_baseline_check_circle_24 : R.drawable.ic_baseline_check_circle_outline_24);
        }
    }

    /**
     * Clears every flag so the previous question's choices never carry over.
     */
    public void setData(BeanLearn learn) {
        this.learn = learn;
        selectedA = false;
        selectedB = false;
        selectedC = false;
        selectedD = false;

        // A true/false question uses only A and B, and C and D are hidden, so only A or B can be
        // clicked.
        if (learn.isTrueOrFalse()) {//判断题
            optionC.setVisibility(View.GONE);
            optionD.setVisibility(View.GONE);
            titleA.setText("A：正确");
            titleB.setText("B：错误");
            titleC.setText("");
            titleD.setText("");
        } else {//选择题
            optionC.setVisibility(View.VISIBLE);
            // For a choice question with an empty option D, only A to C are shown.
            if (TextUtils.isEmpty(learn.getOptionD())) {
                optionD.setVisibility(View.GONE);
            } else {
                optionD.setVisibility(View.VISIBLE);
            }

            titleA.setText("A：" + learn.getOptionA());
            titleB.setText("B：" + learn.getOptionB());
            titleC.setText("C：" + learn.getOptionC());
            // D's title is set even when D is hidden, so it then holds the "D：" prefix with an
            // empty option.
            titleD.setText("D：" + learn.getOptionD());
        }
        // Redraws after the reset so every icon starts unselected.
        refreshIcons();
    }
}
