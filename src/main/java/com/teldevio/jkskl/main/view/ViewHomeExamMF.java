/*
 * Inflates a home-screen card with two exam launchers and a score label, and fills that label with
 * an average exam score when asked. The constructors chain down to the four-argument one, which
 * inflates the layout, caches the score view and wires both launchers. The constructor never sets
 * the score text, so the owner must call refreshScore to fill it.
 */
package com.teldevio.jkskl.main.view;

import app.navigation.PageRoute;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.module.exam.ExamSimulationReadyActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.db.entity.EntityExam;
import com.teldevio.jkskl.R;

import java.util.List;

public class ViewHomeExamMF extends ConstraintLayout {

    public final AppCompatTextView scoreText;

    public ViewHomeExamMF(@NonNull Context context) {
        this(context, null);
    }

    public ViewHomeExamMF(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeExamMF(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewHomeExamMF(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_home_exam, this);

        scoreText = findViewById(R.id.scoreTxt);

        findViewById(R.id.examLauncher).setOnClickListener(v-> CommLayoutActivityBase.startWithTitle(PageRoute.EXAM_READY, "模拟考试"));
        findViewById(R.id.examSimulation).setOnClickListener(v-> ExamSimulationReadyActivity.start());
    }

    public void refreshScore() {
        // Queries exam records with the arguments false, 12, false; only each result's score is
        // read.
        List<EntityExam> list = LearnRepository.getInstance(getContext()).queryExamsForType(false, 12, false);
        int score = 0;
        int count = 0;
        for (EntityExam entity : list) {
            int s = entity.getScore();
            // only scores above 10 count towards the average
            if (s > 10) {
                score += s;
                count++;
            }
        }
        // Integer division truncates: scores 90 and 85 give 175 / 2 = 87, shown as 平均87分. When no
        // record scores above 10, an empty list included, the prompt text is shown instead, which
        // also keeps count from being a zero divisor.
        if (count == 0) {
            scoreText.setText("点我去模考");
        } else {
            scoreText.setText("平均" + (score / count) + "分");
        }
    }
}
