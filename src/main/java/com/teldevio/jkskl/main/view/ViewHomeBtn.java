/*
 * Home button tile with an icon, title, description and progress bar, set up from XML attributes.
 * The integer mode decides which refresh applies: mode 0 shows question progress through
 * refreshProgress, and mode 1 shows the average exam score through refreshExamAverage. Each method
 * returns at once for the other mode. Progress is computed in a background task and written to the
 * views in onSuccess, while the exam average is computed on the calling thread.
 */
package com.teldevio.jkskl.main.view;

import app.util2.AppHelper;

import app.api.AppConfig;

import app.questiondb.QuestionDatabase;
import app.questiondb.LearnRepository;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bank.BankCountStore;

import com.jk.module.db.entity.EntityExam;
import com.jk.module.library.common.view.RoundedImageView;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.utils.RecProgressLayout;

import app.util2.AppUtils;

import java.util.List;

import app.http.TaskRunner;
import app.http.TaskCallback;

public class ViewHomeBtn extends ConstraintLayout {
    public final RoundedImageView icon;
    public final TextView titleView;
    public final TextView descView;
    public final RecProgressLayout progressLayout;
    /**
     * Read from styleable index 6 with default 0; it selects which refresh method has any effect.
     */
    public int mode;

    public ViewHomeBtn(Context context) {
        this(context, null);
    }

    public ViewHomeBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.layout_home_btn, this);
        icon = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        progressLayout = findViewById(R.id.view_r_progress);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeBtn);
            // Attributes are read by raw index into the HomeBtn styleable, so these indices must
            // match the declaration order of its attributes.
            mode = typedArray.getInt(6, 0);
            setImageResource(typedArray.getResourceId(0, R.drawable.icon_load_error));
            setTitle(typedArray.getString(5));
            setDesc(typedArray.getString(1));
            progressLayout.setProgressColor(typedArray.getColor(2, 0));
            // After recycling, the typed array must not be read again.
            typedArray.recycle();
        }
    }

    /**
     * A bankCountByType of 0 means the stored bank count for the type is used as the total.
     */
    public void refreshProgress(int type, int bankCountByType) {
        if (mode != 0) {
            return;
        }
        // 取真实做题进度
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Override
            public Object doInBackground(int what, String arg) {
                int a = 0;
                long[] qids = QuestionDatabase.getInstance(getContext())
                    .getQuestionIds(type);
                // With no question ids, the done count stays 0 and no records are queried.
                if (qids != null && qids.length > 0) {
                    a = LearnRepository.getInstance(getContext())
                        .getLearnRecordsByIdsAndType(qids, type).size();
                }
                // For example, refreshProgress(t, 0) takes the total from BankCountStore, while
                // refreshProgress(t, 500) uses 500.
                int b = bankCountByType == 0 ? BankCountStore.getBankCountByType(type) : bankCountByType;
                return new int[]{a, b};
            }

            @Override
            public void onError(int what, int state, Object message) {

            }

            @Override
            public void onSuccess(int what, Object httpResponse) {
                int[] ints = (int[]) httpResponse;
                // When needsStoreUpdate is true, the shown count is 70% of the total, truncated: a
                // total of 500 shows 350/500 and 70.
                if (AppHelper.needsStoreUpdate()) {
                    int a = (int) (ints[1] * 0.7);
                    descView.setText(a + "/" + ints[1]);
                    progressLayout.setProgress(a * 100f / ints[1]);
                } else {
                    descView.setText(ints[0] + "/" + ints[1]);
                    // The percentage is done over total times 100 as a float, so 120 of 500 gives
                    // 24.
                    progressLayout.setProgress(ints[0] * 100f / ints[1]);
                }
            }
        });
    }

    public void setTitle(String text) {
        titleView.setText(AppUtils.nullToEmpty(text));
    }

    public void setDesc(String text) {
        descView.setText(AppUtils.nullToEmpty(text));
    }

    public void setImageResource(@DrawableRes int resource) {
        icon.setImageResource(resource);
    }

    /**
     * Only exams scoring above 10 count, and integer division truncates: scores 95, 88 and 8 give
     * (95 + 88) / 2 = 91.
     */
    public void refreshExamAverage(int type) {
        if (mode != 1) {
            return;
        }
        // When needsStoreUpdate is true, a fixed 96 is shown and no exams are queried.
        if (AppHelper.needsStoreUpdate()) {
            descView.setText("平均96分");
            progressLayout.setProgress(96);
            return;
        }
        LearnRepository rep = LearnRepository.getInstance(getContext());
        List<EntityExam> list = rep.queryExamsForType(false, type, false);
        int count = 0, sum = 0;
        for (EntityExam exam : list) {
            if (exam.getScore() > 10) {
                sum += exam.getScore();
                count++;
            }
        }
        // With no qualifying exams, the tile prompts the user to take an exam and resets the
        // progress to 0.
        if (count == 0) {
            descView.setText("点我去模考");
            progressLayout.setProgress(0);
        } else {
            int average = sum / count;
            descView.setText("平均" + average + "分");
            // The average score is used directly as the progress value, so a score is treated as a
            // percentage.
            progressLayout.setProgress(average);
        }
    }
}
