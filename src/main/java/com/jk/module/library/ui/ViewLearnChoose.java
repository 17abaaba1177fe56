/*
 * Shows the answer options A to D of one learning question and turns taps into answer values for a
 * listener. bind() and setOnAnswerClickListener must run before any tap, because every handler
 * reads learnBean and answerListener. bind() resets the picks, fills the titles, sets default
 * icons and, when an earlier answer exists or review mode is on, marks right and wrong options.
 * Each option is one bit (A 0x10 up to D 0x80), and a multi answer is their sum. Taps work in
 * three modes: selectable toggling, multi-pick collecting with a submit button, and single-pick
 * immediate answer.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.library.R;
import com.jk.module.library.model.BeanLearn;

import app.prefs.LearnPrefs;

public class ViewLearnChoose extends LinearLayout {

    public final View containerA;
    public final View containerB;
    public final View containerC;
    public final View containerD;

    public final AppCompatImageView iconA;
    public final AppCompatImageView iconB;
    public final AppCompatImageView iconC;
    public final AppCompatImageView iconD;

    public TextView titleA;
    public TextView titleB;
    public TextView titleC;
    public TextView titleD;

    /**
     * Submit button for multi-pick questions. bind() shows it only outside selectable and review
     * mode when no earlier answer exists, and updateMultiButton enables it.
     */
    public AppCompatButton multiButton;


    /**
     * Selects the night variants of the unpicked icons. It is read from LearnPrefs at construction
     * and can be changed with setThemeBlack.
     */
    public boolean themeBlack;
    /**
     * Current picks plus the mode flags copied in by bind(). reviewMode and selectable decide what
     * a tap does; the picks feed getPickItemValues and the icons.
     */
    public boolean pickedA = false,
            pickedB = false,
            pickedC = false,
            pickedD = false,
            reviewMode = false,
            selectable = false;

    /**
     * The earlier answer as a bit sum, 0 for none. While it is above zero, taps on a multi-pick
     * question no longer toggle options.
     */
    public int pickCount = 0;

    public BeanLearn learnBean;
    public OnAnswerClickListener answerListener;

    /**
     * answerValue is a bit sum of options and y is the tapped view's Y position. multi is true for
     * each selectable-mode toggle, and false for single-pick taps and the submit button.
     */
    public interface OnAnswerClickListener {
        void onAnswerClick(int answerValue, float y, boolean multi);
    }

    public ViewLearnChoose(Context context) {
        this(context, null);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.learn_view_choose, this);

        containerA = findViewById(R.id.item_a);
        containerB = findViewById(R.id.item_b);
        containerC = findViewById(R.id.item_c);
        containerD = findViewById(R.id.item_d);

        iconA = findViewById(R.id.item_a_icon);
        iconB = findViewById(R.id.item_b_icon);
        iconC = findViewById(R.id.item_c_icon);
        iconD = findViewById(R.id.item_d_icon);

        titleA = findViewById(R.id.item_a_title);
        titleB = findViewById(R.id.item_b_title);
        titleC = findViewById(R.id.item_c_title);
        titleD = findViewById(R.id.item_d_title);

        multiButton = findViewById(R.id.item_mult_btn);

        findViewById(R.id.item_a).setOnClickListener(this::onClickA);
        findViewById(R.id.item_b).setOnClickListener(this::onClickB);
        containerC.setOnClickListener(this::onClickC);
        containerD.setOnClickListener(this::onClickD);
        multiButton.setOnClickListener(this::onClickMulti);

        // The theme is captured once here; setThemeBlack can override it before bind() draws
        // icons.
        this.themeBlack = LearnPrefs.isNightTheme();
    }

    /**
     * Option A; onClickB, onClickC and onClickD mirror it with their own letter and bit.
     */
    public final void onClickA(View v) {
        if (selectable) {
            // Selectable mode: A is toggled and the others are cleared for a single-pick question.
            // The full sum is then reported, so the first tap on A reports 0x10 and a second tap
            // reports 0.
            pickedA = !pickedA;
            if (!learnBean.isMultiPick()) {
                pickedB = pickedC = pickedD = false;
            }
            refreshIcons();
            answerListener.onAnswerClick(getPickItemValues(), v.getY(), true);
        } else {
            if (learnBean.isMultiPick()) {
                // Multi-pick outside selectable mode toggles only when not reviewing and no
                // earlier answer exists. Nothing is reported here; onClickMulti sends the
                // collected picks.
                if (!reviewMode && pickCount <= 0) {
                    pickedA = !pickedA;
                    updateMultiButton();
                }
            } else {
                // Single-pick outside selectable mode: the tap is the answer itself, reported as
                // A's bit with multi false, and no pick state is kept.
                answerListener.onAnswerClick(0x10, v.getY(), false);
            }
        }
    }

    public final void onClickB(View v) {
        if (selectable) {
            pickedB = !pickedB;
            if (!learnBean.isMultiPick()) {
                pickedA = pickedC = pickedD = false;
            }
            refreshIcons();
            answerListener.onAnswerClick(getPickItemValues(), v.getY(), true);
        } else {
            if (learnBean.isMultiPick()) {
                if (!reviewMode && pickCount <= 0) {
                    pickedB = !pickedB;
                    updateMultiButton();
                }
            } else {
                answerListener.onAnswerClick(0x20, v.getY(), false);
            }
        }
    }

    public final void onClickC(View v) {
        if (selectable) {
            pickedC = !pickedC;
            if (!learnBean.isMultiPick()) {
                pickedA = pickedB = pickedD = false;
            }
            refreshIcons();
            answerListener.onAnswerClick(getPickItemValues(), v.getY(), true);
        } else {
            if (learnBean.isMultiPick()) {
                if (!reviewMode && pickCount <= 0) {
                    pickedC = !pickedC;
                    updateMultiButton();
                }
            } else {
                answerListener.onAnswerClick(0x40, v.getY(), false);
            }
        }
    }

    public final void onClickD(View v) {
        if (selectable) {
            pickedD = !pickedD;
            if (!learnBean.isMultiPick()) {
                pickedA = pickedB = pickedC = false;
            }
            refreshIcons();
            answerListener.onAnswerClick(getPickItemValues(), v.getY(), true);
        } else {
            if (learnBean.isMultiPick()) {
                if (!reviewMode && pickCount <= 0) {
                    pickedD = !pickedD;
                    updateMultiButton();
                }
            } else {
                answerListener.onAnswerClick(0x80, v.getY(), false);
            }
        }
    }

    /**
     * Sends the collected picks as the final answer, e.g. A and C picked gives 0x10 + 0x40 = 0x50.
     * updateMultiButton enables the button only at two or more picks, and single-pick questions
     * ignore it.
     */
    public final void onClickMulti(View v) {
        if (learnBean.isMultiPick()) {
            answerListener.onAnswerClick(getPickItemValues(), v.getY(), false);
        }
    }

    /**
     * Unpicked icon for A, with the night variant following themeBlack; the three helpers below do
     * the same for B, C and D.
     */
    private int getIconAnswer_a_n() {
        if (themeBlack) {
            return R.mipmap.ic_answer_a_n_n;
        }
        return R.mipmap.ic_answer_a_n;
    }

    private int getIconAnswer_b_n() {
        if (themeBlack) {
            return R.mipmap.ic_answer_b_n_n;
        }
        return R.mipmap.ic_answer_b_n;
    }

    private int getIconAnswer_c_n() {
        if (themeBlack) {
            return R.mipmap.ic_answer_c_n_n;
        }
        return R.mipmap.ic_answer_c_n;
    }

    private int getIconAnswer_d_n() {
        if (themeBlack) {
            return R.mipmap.ic_answer_d_n_n;
        }
        return R.mipmap.ic_answer_d_n;
    }

    // options A..D are the bits 0x10, 0x20, 0x40 and 0x80
    private int getPickItemValues() {
        // The bits never overlap, so adding them equals OR-ing them: all four picked gives 0xF0,
        // which is 240.
        int answer = 0;
        if (pickedA) answer += 0x10;
        if (pickedB) answer += 0x20;
        if (pickedC) answer += 0x40;
        if (pickedD) answer += 0x80;
        return answer;
    }

    public void bind(BeanLearn bean,
                     boolean spanned,
                     boolean selectable,
                     boolean reviewMode,
                     boolean hasSpanned,
                     int pickItems) {
        // hasSpanned forces the spanned-with-keyword titles; spanned alone applies them only in
        // review mode or after an earlier answer (pickItems above zero). pickItems is that earlier
        // answer as a bit sum.
        this.learnBean = bean;
        this.reviewMode = reviewMode;
        this.selectable = selectable;
        this.pickCount = pickItems;

        // Picks are cleared on every bind, so a reused view never keeps picks from the previous
        // question. The submit button starts disabled until two options are picked.
        pickedA = pickedB = pickedC = pickedD = false;
        multiButton.setEnabled(false);

        // True/false questions use A and B with the fixed titles "correct" and "wrong", and C and
        // D are hidden and emptied.
        if (learnBean.isTrueOrFalse()) {
            containerC.setVisibility(View.GONE);
            containerD.setVisibility(View.GONE);
            titleA.setText("正确");
            titleB.setText("错误");
            titleC.setText("");
            titleD.setText("");
        } else {
            containerC.setVisibility(View.VISIBLE);
            // C is always shown for other questions; D is hidden when the bean has no fourth
            // option.
            if (TextUtils.isEmpty(bean.getOptionD())) {
                containerD.setVisibility(View.GONE);
            } else {
                containerD.setVisibility(View.VISIBLE);
            }
            if (hasSpanned || (reviewMode || pickItems > 0) && spanned) {
                titleA.setText(bean.getItem1ToSpannedAndKeyword());
                titleB.setText(bean.getItem2ToSpannedAndKeyword());
                titleC.setText(bean.getItem3ToSpannedAndKeyword());
                titleD.setText(bean.getItem4ToSpannedAndKeyword());
            } else {
                titleA.setText(bean.getOptionA());
                titleB.setText(bean.getOptionB());
                titleC.setText(bean.getOptionC());
                titleD.setText(bean.getOptionD());
            }
        }
        // Defaults are set first, so every icon stays unpicked whenever the answer display below
        // draws nothing, e.g. when the bean's answer is not positive.
        iconA.setBackgroundResource(getIconAnswer_a_n());
        iconB.setBackgroundResource(getIconAnswer_b_n());
        iconC.setBackgroundResource(getIconAnswer_c_n());
        iconD.setBackgroundResource(getIconAnswer_d_n());
        // An earlier answer is marked against the bean's answer and the submit button is hidden.
        // With no answer, review mode passes pick 0 and check true, which marks the correct
        // options alone. Otherwise the submit button appears only for a multi-pick question
        // outside selectable mode.
        if (pickItems > 0) {
            if (learnBean.isMultiPick()) {
                showMultiAnswer(bean.getAnswer(), pickItems, reviewMode);
            } else {
                showSingleAnswer(bean.getAnswer(), pickItems, reviewMode);
            }
            multiButton.setVisibility(View.GONE);
        } else {
            if (reviewMode) {
                if (learnBean.isMultiPick()) {
                    showMultiAnswer(bean.getAnswer(), 0, true);
                } else {
                    showSingleAnswer(bean.getAnswer(), 0, true);
                }
                multiButton.setVisibility(View.GONE);
            } else {
                multiButton.setVisibility(learnBean.isMultiPick() && !selectable ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Picked options get the _s icon and the others the theme's unpicked icon; this replaces any
     * right or wrong marks drawn before.
     */
    public final void refreshIcons() {
        iconA.setBackgroundResource(pickedA ? R.mipmap.ic_answer_a_s : getIconAnswer_a_n());
        iconB.setBackgroundResource(pickedB ? R.mipmap.ic_answer_b_s : getIconAnswer_b_n());
        iconC.setBackgroundResource(pickedC ? R.mipmap.ic_answer_c_s : getIconAnswer_c_n());
        iconD.setBackgroundResource(pickedD ? R.mipmap.ic_answer_d_s : getIconAnswer_d_n());
    }

    /**
     * Pick 0 with check true means "show the correct answer alone": the real answer is used as the
     * pick, so every correct option gets the right mark. Both values go through
     * BeanLearn.getAnswerReal(2, ...), and the resulting strings are searched for the letters A to
     * D.
     */
    public final void showMultiAnswer(int realAnswer, int pickAnswer, boolean check) {
        if (realAnswer > 0) {
            String answerK = BeanLearn.getAnswerReal(2, pickAnswer == 0 && check ? realAnswer : pickAnswer);
            String answerR = BeanLearn.getAnswerReal(2, realAnswer);
            // For each option: picked and correct gets the right mark, picked but not correct the
            // error mark, correct but not picked the _ss icon, and neither the unpicked icon. If
            // the pick string holds A and B and the real one A and C, then A is right, B is an
            // error, C shows _ss and D stays unpicked. Nothing changes when the pick string is
            // empty.
            if (!TextUtils.isEmpty(answerK)) {
                if (answerK.contains("A")) {
                    iconA.setBackgroundResource(answerR.contains("A") ? R.mipmap.ic_answer_right : R.mipmap.ic_answer_error);
                } else {
                    iconA.setBackgroundResource(answerR.contains("A") ? R.mipmap.ic_answer_a_ss : getIconAnswer_a_n());
                }
                if (answerK.contains("B")) {
                    iconB.setBackgroundResource(answerR.contains("B") ? R.mipmap.ic_answer_right : R.mipmap.ic_answer_error);
                } else {
                    iconB.setBackgroundResource(answerR.contains("B") ? R.mipmap.ic_answer_b_ss : getIconAnswer_b_n());
                }
                if (answerK.contains("C")) {
                    iconC.setBackgroundResource(answerR.contains("C") ? R.mipmap.ic_answer_right : R.mipmap.ic_answer_error);
                } else {
                    iconC.setBackgroundResource(answerR.contains("C") ? R.mipmap.ic_answer_c_ss : getIconAnswer_c_n());
                }
                if (answerK.contains("D")) {
                    iconD.setBackgroundResource(answerR.contains("D") ? R.mipmap.ic_answer_right : R.mipmap.ic_answer_error);
                } else {
                    iconD.setBackgroundResource(answerR.contains("D") ? R.mipmap.ic_answer_d_ss : getIconAnswer_d_n());
                }
            }
        }
    }

    public final void updateMultiButton() {
        refreshIcons();
        // Counts the picks; the submit button is enabled from two picks up, so a multi-pick
        // question cannot be submitted with zero or one option.
        int pick = (pickedA ? 1 : 0) + (pickedB ? 1 : 0) + (pickedC ? 1 : 0) + (pickedD ? 1 : 0);
        multiButton.setEnabled(pick >= 2);
    }

    public final void showSingleAnswer(int realAnswer, int pickAnswer, boolean check) {
        if (realAnswer > 0) {
            // As in showMultiAnswer, pick 0 with check true turns into the real answer, so only
            // the correct option is marked right.
            if (pickAnswer == 0 && check) {
                pickAnswer = realAnswer;
            }
            //保证单项
            if ((pickAnswer <= 0 || pickAnswer == 16 || pickAnswer == 32 || pickAnswer == 64 || pickAnswer == 128)
                    && (realAnswer == 16 || realAnswer == 32 || realAnswer == 64 || realAnswer == 128)) {
                // Runs only when the real answer is exactly one option bit and the pick is one bit
                // or not positive. A combined value such as a pick of 0x30 leaves the icons
                // untouched. A matching pick gets the right mark and unpicked icons elsewhere.
                // Otherwise the correct option gets its _ss icon and the picked one the error
                // mark, e.g. real 0x20 and pick 0x40 gives A unpicked, B _ss, C error and D
                // unpicked. A non-positive pick without check marks only the correct option and
                // leaves the others as they were.
                if (realAnswer == 16) {
                    if (realAnswer == pickAnswer) {
                        iconA.setBackgroundResource(R.mipmap.ic_answer_right);
                        iconB.setBackgroundResource(getIconAnswer_b_n());
                        iconC.setBackgroundResource(getIconAnswer_c_n());
                        iconD.setBackgroundResource(getIconAnswer_d_n());
                    } else {
                        iconA.setBackgroundResource(R.mipmap.ic_answer_a_ss);
                        if (pickAnswer == 32) {
                            iconB.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconC.setBackgroundResource(getIconAnswer_c_n());
                            iconD.setBackgroundResource(getIconAnswer_d_n());
                        } else if (pickAnswer == 64) {
                            iconB.setBackgroundResource(getIconAnswer_b_n());
                            iconC.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconD.setBackgroundResource(getIconAnswer_d_n());
                        } else if (pickAnswer == 128) {
                            iconB.setBackgroundResource(getIconAnswer_b_n());
                            iconC.setBackgroundResource(getIconAnswer_c_n());
                            iconD.setBackgroundResource(R.mipmap.ic_answer_error);
                        }
                    }
                } else if (realAnswer == 32) {
                    if (realAnswer == pickAnswer) {
                        iconA.setBackgroundResource(getIconAnswer_a_n());
                        iconB.setBackgroundResource(R.mipmap.ic_answer_right);
                        iconC.setBackgroundResource(getIconAnswer_c_n());
                        iconD.setBackgroundResource(getIconAnswer_d_n());
                    } else {
                        iconB.setBackgroundResource(R.mipmap.ic_answer_b_ss);
                        if (pickAnswer == 16) {
                            iconA.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconC.setBackgroundResource(getIconAnswer_c_n());
                            iconD.setBackgroundResource(getIconAnswer_d_n());
                        } else if (pickAnswer == 64) {
                            iconA.setBackgroundResource(getIconAnswer_a_n());
                            iconC.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconD.setBackgroundResource(getIconAnswer_d_n());
                        } else if (pickAnswer == 128) {
                            iconA.setBackgroundResource(getIconAnswer_a_n());
                            iconC.setBackgroundResource(getIconAnswer_c_n());
                            iconD.setBackgroundResource(R.mipmap.ic_answer_error);
                        }
                    }
                } else if (realAnswer == 64) {
                    if (realAnswer == pickAnswer) {
                        iconA.setBackgroundResource(getIconAnswer_a_n());
                        iconB.setBackgroundResource(getIconAnswer_b_n());
                        iconC.setBackgroundResource(R.mipmap.ic_answer_right);
                        iconD.setBackgroundResource(getIconAnswer_d_n());
                    } else {
                        iconC.setBackgroundResource(R.mipmap.ic_answer_c_ss);
                        if (pickAnswer == 16) {
                            iconA.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconB.setBackgroundResource(getIconAnswer_b_n());
                            iconD.setBackgroundResource(getIconAnswer_d_n());
                        } else if (pickAnswer == 32) {
                            iconA.setBackgroundResource(getIconAnswer_a_n());
                            iconB.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconD.setBackgroundResource(getIconAnswer_d_n());
                        } else if (pickAnswer == 128) {
                            iconA.setBackgroundResource(getIconAnswer_a_n());
                            iconB.setBackgroundResource(getIconAnswer_b_n());
                            iconD.setBackgroundResource(R.mipmap.ic_answer_error);
                        }
                    }
                } else {
                    // This branch covers real answer 128 (option D), the only value left after the
                    // check above.
                    if (realAnswer == pickAnswer) {
                        iconA.setBackgroundResource(getIconAnswer_a_n());
                        iconB.setBackgroundResource(getIconAnswer_b_n());
                        iconC.setBackgroundResource(getIconAnswer_c_n());
                        iconD.setBackgroundResource(R.mipmap.ic_answer_right);
                    } else {
                        iconD.setBackgroundResource(R.mipmap.ic_answer_d_ss);
                        if (pickAnswer == 16) {
                            iconA.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconB.setBackgroundResource(getIconAnswer_b_n());
                            iconC.setBackgroundResource(getIconAnswer_c_n());
                        } else if (pickAnswer == 32) {
                            iconA.setBackgroundResource(getIconAnswer_a_n());
                            iconB.setBackgroundResource(R.mipmap.ic_answer_error);
                            iconC.setBackgroundResource(getIconAnswer_c_n());
                        } else if (pickAnswer == 64) {
                            iconA.setBackgroundResource(getIconAnswer_a_n());
                            iconB.setBackgroundResource(getIconAnswer_b_n());
                            iconC.setBackgroundResource(R.mipmap.ic_answer_error);
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be set before any tap, because every click handler calls the listener directly.
     */
    public void setOnAnswerClickListener(OnAnswerClickListener l) {
        this.answerListener = l;
    }

    /**
     * Only affects the unpicked icons chosen by later calls; icons already drawn keep their theme
     * until the next bind or redraw.
     */
    public void setThemeBlack(boolean night) {
        this.themeBlack = night;
    }
}
