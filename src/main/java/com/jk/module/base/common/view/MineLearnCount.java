/*
 * Fills a learning summary: the answered count, a percentage built from correct and answered
 * counts, a progress bar, and an exam count with a score. getData loads all question ids and their
 * learn records through TaskRunner. On success it updates the answer views and then calls
 * getExamRecord, so exam figures are requested only after the first load succeeds. When
 * AppHelper.needsStoreUpdate() is true, both steps show numbers derived from fixed ratios or
 * random ranges instead of stored records.
 */
package com.jk.module.base.common.view;

import app.util2.AppHelper;

import app.api.AppConfig;

import app.questiondb.QuestionDatabase;
import app.questiondb.LearnRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityLearnRecord;

import app.util2.AppUtils;

import java.util.List;

import app.http.TaskRunner;
import app.http.TaskCallback;

public class MineLearnCount extends ConstraintLayout {

    public final AppCompatTextView answerCount;
    public final AppCompatTextView answerPref;
    public final AppCompatTextView examCount;
    public final AppCompatTextView examScore;

    /**
     * Its max is the total question count; secondary progress marks answered questions and primary
     * progress marks correct ones.
     */
    public final ProgressBar progressBar;

    public MineLearnCount(@NonNull Context context) {
        this(context, null);
    }

    public MineLearnCount(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineLearnCount(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.mine_learn_count, this);

        answerCount = findViewById(R.id.tvAnswerCount);
        answerPref = findViewById(R.id.tvAnswerPref);
        examCount = findViewById(R.id.tvExamCount);
        examScore = findViewById(R.id.tvExamScore);
        progressBar = findViewById(R.id.learn_progress);
    }

    public void getData() {
        TaskRunner.getInstance(getContext()).execute(
                1,
                false,
                new TaskCallback() {
                    // An error leaves the views as they were, and getExamRecord is then not
                    // called.
                    @Override public void onError(int type, int value, Object o) {
                    }

                    // Returns null when no ids are found, otherwise an Object array of the ids and
                    // their records. onSuccess unpacks the result by these two indexes, so the two
                    // must stay in step.
                    @Override public Object doInBackground(int type, String s) {
                        long[] ids = QuestionDatabase.getInstance(MineLearnCount.this.getContext()).getAllQuestionIds();
                        if (ids == null) return null;
                        return new Object[]{ids, LearnRepository.getInstance(MineLearnCount.this.getContext()).getLearnRecordsByIds(ids)};
                    }

                    @Override public void onSuccess(int type, Object o) {
                        // With no ids, both counts read 0 and the bar is reset with a max of 100,
                        // so it stays empty.
                        if (o == null) {
                            answerCount.setText("0");
                            answerPref.setText("0");
                            progressBar.setMax(100);
                            progressBar.setSecondaryProgress(0);
                            progressBar.setProgress(0);
                        } else {
                            long[] array = (long[]) ((Object[]) o)[0];

                            progressBar.setMax(array.length);
                            progressBar.setSecondaryProgress(0);
                            progressBar.setProgress(0);

                            int c = 0;
                            int answers;
                            // With 500 ids this gives 350 answered and (int)(350 × 0.13) = 45
                            // wrong, so 305 correct.
                            if (AppHelper.needsStoreUpdate()) {
                                // 演示数据
                                answers = (int) (array.length * 0.7);
                                c = (int) (answers * 0.13);
                            } else {
                                @SuppressWarnings("unchecked")
                                List<EntityLearnRecord> records =
                                        (List<EntityLearnRecord>) ((Object[]) o)[1];

                                // Each record that is not correct counts as wrong, and the number
                                // of records is taken as the answered count.
                                for (EntityLearnRecord learn : records) {
                                    if (!learn.isCorrect()) c++;
                                }
                                answers = records.size();
                            }

                            answerCount.setText(String.valueOf(answers));
                            // The correct count is answers minus wrong; with no records both
                            // arguments are 0.
                            answerPref.setText(AppUtils.getPercentString(answers - c, answers, 0));
                            progressBar.setProgress(answers - c);
                            progressBar.setSecondaryProgress(answers);
                        }

                        getExamRecord();
                    }
                });

    }

    private void getExamRecord() {
        if (AppHelper.needsStoreUpdate()) {
            // Demo values are drawn with AppUtils.randomInt from fixed bounds, and no task is
            // started.
            examCount.setText("" + AppUtils.randomInt(10, 20));
            examScore.setText("" + AppUtils.randomInt(88, 95));
            return;
        }

        TaskRunner.getInstance(getContext()).execute(
                1,
                false,
                new TaskCallback() {
                    // A failed exam load leaves both exam fields unchanged.
                    @Override public void onError(int type, int value, Object o) {
                    }

                    @Override public Object doInBackground(int type, String s) {
                        LearnRepository repository = LearnRepository.getInstance(MineLearnCount.this.getContext());
                        return repository.queryExamsForCurrentType(-1, false, false);
                    }

                    @Override public void onSuccess(int type, Object o) {
                        @SuppressWarnings("unchecked")
                        List<EntityExam> list = (List<EntityExam>) o;

                        int ecount = list.size();
                        if (ecount == 0) {
                            examCount.setText("0");
                            examScore.setText("0");
                        } else {
                            int i = 0;
                            int score = 0;
                            // Only scores strictly above 60 enter the average, which uses integer
                            // division. Scores 90, 75 and 50 give (90 + 75) / 2 = 82, while the
                            // count still shows all 3 exams.
                            for (EntityExam exam : list) {
                                int s = exam.getScore();
                                if (s > 60) {
                                    i++;
                                    score += s;
                                }
                            }

                            examCount.setText(String.valueOf(ecount));
                            if (i > 0) {
                                examScore.setText(String.valueOf(score / i));
                            } else {
                                // If no exam scored above 60, the score of the list's last entry
                                // is shown instead, for example 55 for scores 40 and 55.
                                examScore.setText(String.valueOf(list.get(ecount - 1).getScore()));
                            }
                        }
                    }
                });
    }
}
