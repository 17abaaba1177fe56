/*
 * Home-screen card for the exam section: it inflates its layout, sends one tap target to the
 * exam-ready page and another to the simulation-ready screen, and shows an average score only when
 * showProgress is called, since the constructor leaves the description text untouched.
 */
package com.teldevio.jkskl.main.view;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.module.exam.ExamSimulationReadyActivity;
import com.teldevio.jkskl.main.CommLayoutActivity;
import app.navigation.PageRoute;
import com.jk.module.db.entity.EntityExam;
import com.teldevio.jkskl.R;

import java.util.List;

// 模拟考试
public class ViewHomeExam extends ConstraintLayout {

    private final AppCompatTextView tv_exam_normal_desc;

    public ViewHomeExam(Context context) {
        this(context, null);
    }

    public ViewHomeExam(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeExam(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all pass their missing arguments down to this one.
     */
    public ViewHomeExam(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_home_exam, this);

        tv_exam_normal_desc = findViewById(R.id.tv_exam_normal_desc);
        // 1. 模拟考试
        findViewById(R.id.bg_exam_normal).setOnClickListener(v -> CommLayoutActivity.launch(PageRoute.EXAM_READY, "模拟考试"));
        // 2. 仿真考试
        findViewById(R.id.bg_exam_simulation).setOnClickListener(v -> ExamSimulationReadyActivity.start());
    }

    public void showProgress() {
        LearnRepository dbUtils = LearnRepository.getInstance(getContext());
        // The exam records are read on the calling thread, so the text is set before showProgress
        // returns.
        List<EntityExam> list = dbUtils.queryExamsAll(false, false);

        int total = 0;
        int count = 0;

        // 只统计分数大于10分的考试记录
        for (EntityExam exam : list) {
            if (exam.getScore() > 10) {
                total += exam.getScore();
                count++;
            }
        }

        // The count is zero when there are no records or every score is 10 or less, so the card
        // shows a prompt instead of dividing by zero.
        if (count == 0) {
            tv_exam_normal_desc.setText("点我去模考");
        } else {
            // Integer division truncates: scores 95, 8 and 80 skip the 8 and give 175 / 2 = 87.
            tv_exam_normal_desc.setText("平均" + (total / count) + "分");
        }
    }
}
