/*
 * Answer panel for a question: it shows the correct answer, shows the user's choice only when it
 * differs, and offers a correction button. bind must be called for each item so the button knows
 * the activity and item id. Tapping the button opens the feedback page with a screenshot and the
 * item id, or a plain feedback page when no activity has been bound.
 */
package com.jk.module.base.module.sanli;

import app.navigation.PageRoute;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.prefs.LearnPrefs;
import app.util2.AppUtils;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.view.ViewLearnSkill;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.BeanLearn;

/**
 * 答案、提示、解析
 */
public class SanliViewLearnSkill extends ViewLearnSkill {
    public AppCompatTextView answerText, answerYouText;
    public AppCompatTextView correctButton;

    public Activity activity;
    public int itemId;

    public SanliViewLearnSkill(Context context) {
        this(context, null);
    }

    public SanliViewLearnSkill(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SanliViewLearnSkill(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Looks up the answer views right after the superclass constructor, which the lookups rely
        // on to have created the views.
        initViews();
    }

    public final void initViews() {
        answerText = findViewById(R.id.tv_answer);
        answerYouText = findViewById(R.id.tv_answer_you);
        correctButton = findViewById(R.id.btn_correct);
        correctButton.setOnClickListener(this::onCorrectClick);
    }

    @Override
    public void setTextSize(int textSize) {
        // Each view has its own base size: 20 for the answer and skill text, 17 for tips1, 14 for
        // the button, and 12 for the user's answer and tips2.
        answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LearnPrefs.computeTextSize(textSize, 20.0F));
        answerYouText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LearnPrefs.computeTextSize(textSize, 12.0F));
        correctButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, LearnPrefs.computeTextSize(textSize, 14.0F));
        skillContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, LearnPrefs.computeTextSize(textSize, 20.0F));
        tips1.setTextSize(TypedValue.COMPLEX_UNIT_SP, LearnPrefs.computeTextSize(textSize, 17.0F));
        tips2.setTextSize(TypedValue.COMPLEX_UNIT_SP, LearnPrefs.computeTextSize(textSize, 12.0F));
    }

    public void bind(Activity activity, int itemId, String answerReal, int optionType, int select) {
        this.activity = activity;
        this.itemId = itemId;
        answerText.setText(answerReal);
        // A select value of 0 means no choice; the text is cleared so a recycled view does not
        // show the previous item's choice.
        if (select == 0) {
            answerYouText.setText("");
            return;
        }
        // Converts the numeric choice into answer text for this option type so it can be compared
        // with answerReal.
        String answerYou = BeanLearn.getAnswerReal(optionType, select);
        if (TextUtils.equals(answerYou, answerReal)) {
            answerYouText.setText("");
        } else {
            answerYouText.setText("你选择了：" + answerYou);
        }
    }

    public final void onCorrectClick(View v) {
        Activity activity = this.activity;
        // When bind has not run yet, it opens the general feedback form without a screenshot or
        // item id.
        if (activity == null) {
            CommLayoutActivityBase.startWithParam1(PageRoute.FEEDBACK_INPUT, "反馈或咨询", "题目纠错");
            return;
        }
        String screenshot = AppUtils.takeScreenshot(activity);
        // Passes the screenshot result and the item id followed by "|" to the correction feedback
        // page.
        CommLayoutActivityBase.startWithParams(PageRoute.FEEDBACK_INPUT_CORRECT, "反馈或咨询", screenshot, itemId + "|");
    }
}
