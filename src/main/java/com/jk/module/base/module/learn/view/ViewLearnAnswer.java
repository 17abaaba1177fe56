/*
 * Panel under a question that shows the correct answer, the user's choice when it differs, and a
 * button that opens the feedback page. bind must run before the button is used, because
 * onCorrectClick reads the activity and questionIndex that bind stores. Colours and text size are
 * set separately through applyTheme and setTextSize.
 */
package com.jk.module.base.module.learn.view;

import app.navigation.PageRoute;
import app.prefs.LearnPrefs;
import app.util2.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.R;
import com.jk.module.library.model.BeanLearn;

public class ViewLearnAnswer extends LinearLayout {

    /**
     * Null until bind runs. It decides which feedback route a click opens.
     */
    public Activity activity;
    public int questionIndex;
    public final AppCompatTextView answerView;
    public final AppCompatTextView yourAnswerView;
    public final AppCompatTextView correctButton;

    public ViewLearnAnswer(Context context) {
        this(context, null);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public final void onCorrectClick(View view) {
        // With no activity there is nothing to screenshot, so the plain feedback route opens with
        // fixed titles.
        if (null == activity) {
            CommLayoutActivityBase.startWithParam1(PageRoute.FEEDBACK_INPUT, "反馈或咨询", "题目纠错");
        } else {
            // A screenshot of the bound activity is passed along with the question index followed
            // by "|", so index 15 becomes "15|".
            String screenshot = AppUtils.takeScreenshot(activity);
            CommLayoutActivityBase.startWithParams(PageRoute.FEEDBACK_INPUT_CORRECT, "反馈或咨询", screenshot, questionIndex + "|");
        }
    }

    public void applyTheme(boolean nightTheme) {
        if (nightTheme) {
            this.setBackgroundResource(R.drawable.bg_r4_1f1f21);
            this.answerView.setTextColor(this.getResources().getColor(R.color.text_ccc, null));
            this.yourAnswerView.setTextColor(this.getResources().getColor(R.color.text_666, null));
            this.correctButton.setTextColor(this.getResources().getColor(R.color.text_666, null));
        } else {
            this.setBackgroundResource(R.drawable.bg_r4_f8f9fb);
            this.answerView.setTextColor(this.getResources().getColor(R.color.text_333, null));
            this.yourAnswerView.setTextColor(this.getResources().getColor(R.color.text_666, null));
            this.correctButton.setTextColor(this.getResources().getColor(R.color.text_aaa, null));
        }
    }

    public void bind(Activity activity, int questionIndex, String correctAnswer, int answerType, int selectedAnswer) {
        this.activity = activity;
        this.questionIndex = questionIndex;
        this.answerView.setText("答案  " + correctAnswer);
        // A selectedAnswer of 0 means nothing was chosen, so no "you chose" line is shown.
        if (selectedAnswer == 0) {
            this.yourAnswerView.setText("");
        } else {
            // The numeric choice is turned into display text for this answerType and compared with
            // the correct-answer text. The line appears only when they differ.
            String yourAnswer = BeanLearn.getAnswerReal(answerType, selectedAnswer);
            if (TextUtils.equals(yourAnswer, correctAnswer)) {
                this.yourAnswerView.setText("");
            } else {
                this.yourAnswerView.setText("你选择了：" + yourAnswer);
            }
        }
    }


    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void setTextSize(int textSizeLevel) {
        // Base sizes are 18 for the answer and 12 for the other two views, each scaled by the same
        // level.
        this.answerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSizeLevel, 18));
        this.yourAnswerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSizeLevel, 12));
        this.correctButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSizeLevel, 12));
    }

    public ViewLearnAnswer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, so all three child ids must exist in it. The click
     * listener is wired only once, here.
     */
    public ViewLearnAnswer(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        View inflate = View.inflate(getContext(), R.layout.learn_view_answer, this);
        answerView = inflate.findViewById(R.id.tv_answer);
        yourAnswerView = inflate.findViewById(R.id.tv_answer_you);
        correctButton = inflate.findViewById(R.id.btn_correct);
        correctButton.setOnClickListener(this::onCorrectClick);
    }


}
