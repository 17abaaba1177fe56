/*
 * Inflates the start-exam layout and wires its start button to XFExamActivity.launch(), allowed
 * only for users who are not anonymous.
 */
package com.jk.module.base.module.xfjf;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.login.LoginWeixinDialog;

import app.prefs.UserPrefs;

/**
 * 开始答题
 */
public class XFViewStartExam extends ConstraintLayout {

    public XFViewStartExam(@NonNull Context context) {
        this(context, null);
    }

    public XFViewStartExam(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFViewStartExam(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public XFViewStartExam(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.xfjf_view_start_exam, this);

        // When UserPrefs reports an anonymous user, the login tips page opens and the exam does
        // not start, the same check the card's second button makes.
        findViewById(R.id.btn_start_xfjf).setOnClickListener(v -> {
            if (UserPrefs.isAnonymous()) {
                LoginWeixinDialog.openTipsPage();
                return;
            }
            XFExamActivity.launch();
        });
    }

}
