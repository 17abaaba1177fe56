/*
 * A question-and-answer block inflated from a layout with two text views. When built from XML, it
 * reads comm_title and comm_content from the Common styleable and shows them as question and
 * answer. Both setters pass their text through AppUtils.nullToEmpty before display.
 */
package com.jk.module.base.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;

import app.util2.AppUtils;

/**
 * 问答布局
 */
public class ViewQuestionAnswer extends ConstraintLayout {
    public final AppCompatTextView questionView;
    public final AppCompatTextView answerView;

    public ViewQuestionAnswer(@NonNull Context context) {
        this(context, null);
    }

    public ViewQuestionAnswer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewQuestionAnswer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here, so inflation and attribute reading happen once per
     * instance.
     */
    public ViewQuestionAnswer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_question_answer, this);

        questionView = findViewById(R.id.tv_question);
        answerView = findViewById(R.id.tv_answer);

        // Views built in code pass null attrs, which leaves both texts as the inflated layout
        // defines them.
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Common);
            String title = typedArray.getString(R.styleable.Common_comm_title);
            String content = typedArray.getString(R.styleable.Common_comm_content);
            // getString returns null for an attribute absent in XML, and the setters then map that
            // through nullToEmpty.
            setQuestion(title);
            setAnswer(content);

            // The TypedArray is released only after both strings have been read out of it.
            typedArray.recycle();
        }
    }

    public void setAnswer(String answer) {
        answerView.setText(AppUtils.nullToEmpty(answer));
    }

    public void setQuestion(String question) {
        questionView.setText(AppUtils.nullToEmpty(question));
    }
}
