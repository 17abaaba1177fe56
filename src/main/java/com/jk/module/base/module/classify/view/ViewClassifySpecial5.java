/*
 * Shows six buttons that each open a learn session over a subset of questions picked by answer
 * type. Each click handler passes a fixed code to go. go shows a loading dialog and queries
 * QuestionDatabase on a background task. When the task finishes, the dialog is dismissed, and
 * LearnActivity is started with the returned key string; if the result is null, a toast is shown
 * instead.
 */
package com.jk.module.base.module.classify.view;

import app.questiondb.QuestionDatabase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.http.TaskCallback;
import app.http.TaskRunner;

import app.learn.LearnType;

public class ViewClassifySpecial5 extends LinearLayout {
    public final String tag = ViewClassifySpecial5.class.getSimpleName();

    public ViewClassifySpecial5(Context context) {
        this(context, null);
    }

    public ViewClassifySpecial5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewClassifySpecial5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.classify_special_type5, this);

        // The six listeners map to codes 0 to 5 in this order: right, error, A, B, C, D. The same
        // integer is passed unchanged to queryQuestionByAnswer.
        findViewById(R.id.classify_right).setOnClickListener(this::onRightClick);
        findViewById(R.id.classify_error).setOnClickListener(this::onErrorClick);
        findViewById(R.id.classify_a).setOnClickListener(this::onAClick);
        findViewById(R.id.classify_b).setOnClickListener(this::onBClick);
        findViewById(R.id.classify_c).setOnClickListener(this::onCClick);
        findViewById(R.id.classify_d).setOnClickListener(this::onDClick);
    }

    public final void onRightClick(View v) {
        go(0);
    }

    public final void onErrorClick(View v) {
        go(1);
    }

    public final void onAClick(View v) {
        go(2);
    }

    public final void onBClick(View v) {
        go(3);
    }

    public final void onCClick(View v) {
        go(4);
    }

    public final void onDClick(View v) {
        go(5);
    }

    public final void go(int type) {
        // The dialog opened here has to be dismissed in both onError and onSuccess, or it stays on
        // screen after the task ends.
        PLDialogLoadTxt.show(getContext());
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String params) {
                return QuestionDatabase.getInstance(getContext()).queryQuestionByAnswer(type);
            }

            @Override
            public void onError(int taskId, int errorCode, Object error) {
                PLDialogLoadTxt.dismiss(getContext());
            }

            @Override
            public void onSuccess(int taskId, Object result) {
                PLDialogLoadTxt.dismiss(getContext());

                // A null result means no questions matched. Returning here also keeps the String
                // cast below from running on null.
                if (result == null) {
                    PLToast.showSimple(getContext(), "没有题目哟");
                    return;
                }

                String text = (String) result;

                // The last argument joins tag and the code, for example "ViewClassifySpecial5_3"
                // for the B button, so each button passes a distinct string.
                LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, text, true, tag + "_" + type);
            }
        });
    }
}
