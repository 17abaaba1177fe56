/*
 * Shows how many questions have been answered, answered wrongly and not yet answered, with a
 * two-layer progress bar and an optional percent tip. The constructor looks up the views, applies
 * the comm_* attributes, then chooses the question source and the start button's behavior from
 * commType and calls loadCounts. loadCounts hands the work to TaskRunner. The callback's
 * doInBackground fetches all question ids from QuestionBankDatabase or QuestionDatabase. onSuccess
 * then either matches those ids against learn records from LearnRepository or derives sample
 * figures, and writes the results into the views.
 */
package com.jk.module.base.module.exam.view;

import app.util2.AppHelper;

import app.navigation.PageRoute;

import app.api.AppConfig;

import app.questiondb.QuestionDatabase;
import app.questiondb.QuestionBankDatabase;
import app.questiondb.LearnRepository;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.db.entity.EntitySanliLearnRecord;

import app.util2.AppUtils;

import java.util.List;

import app.http.TaskRunner;
import app.http.TaskCallback;

import app.prefs.LearnPrefs;

public class ViewExamLearnCount extends ConstraintLayout {

    public final AppCompatTextView titleView;
    public final AppCompatTextView titleTipsView;
    public final AppCompatTextView answerCountView;
    public final AppCompatTextView errorCountView;
    public final AppCompatTextView unAnswerCountView;
    public final ProgressBar progressBar;

    public int commType;
    /**
     * When true, onSuccess shows derived sample counts instead of real learn records.
     */
    public boolean sampleMode;

    public ViewExamLearnCount(Context context) {
        this(context, null);
    }

    public ViewExamLearnCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewExamLearnCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.exam_view_learn_count, this);

        // The views are looked up before the attributes are read, because setTitle, called from
        // the attribute block, writes to titleView.
        titleView = findViewById(R.id.tv_title);
        titleTipsView = findViewById(R.id.tv_title_tips);
        answerCountView = findViewById(R.id.tv_answer_count);
        errorCountView = findViewById(R.id.tv_error_count);
        unAnswerCountView = findViewById(R.id.tv_un_answer_count);
        progressBar = findViewById(R.id.learn_progress);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.Common);
            commType = typedArray.getInteger(R.styleable.Common_comm_type, 0);
            sampleMode = typedArray.getBoolean(R.styleable.Common_comm_bool, false);

            String title = typedArray.getString(R.styleable.Common_comm_title);
            if (!TextUtils.isEmpty(title))
                setTitle(title);

            View viewBg = findViewById(R.id.view_bg);
            if (viewBg != null) {
                int bgId = typedArray.getResourceId(R.styleable.Common_comm_ref, R.color.white);
                if (bgId == R.color.white)
                    viewBg.setBackgroundColor(Color.WHITE);
                else
                    viewBg.setBackgroundResource(bgId);
            }

            typedArray.recycle();
        }

        // commType 10 loads counts from source 1, hides the start button and shows the percent
        // tip. 100 loads from source 100 and hides the button. Any other value loads from source 1
        // and wires the button to open the learn-ready page, titled with the car type name, the km
        // type name and "顺序练习".
        final int commType = this.commType;
        if (commType == 10) {
            loadCounts(1);
            findViewById(R.id.btn_start_learn).setVisibility(GONE);
            // Making the tip visible is what lets onSuccess write the percentage, since it checks
            // this visibility.
            titleTipsView.setVisibility(VISIBLE);
        } else if (commType == 100) {
            loadCounts(100);
            findViewById(R.id.btn_start_learn).setVisibility(GONE);
        } else {
            loadCounts(1);
            findViewById(R.id.btn_start_learn).setOnClickListener(v ->
                    CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY,
                            LearnPrefs.getCarTypeName() + " " + LearnPrefs.getKmTypeName() + " 顺序练习"));
        }
    }

    public void setTitle(String title) {
        titleView.setText(AppUtils.nullToEmpty(title));
    }

    public void setTitleTips(String tips) {
        titleTipsView.setText(tips);
    }

    /**
     * The argument is passed through TaskRunner into both callback methods, so it, not the field,
     * picks the database and the record table; any value other than 100 uses QuestionDatabase and
     * EntityLearnRecord.
     */
    public final void loadCounts(int commType) {
        TaskRunner.getInstance(getContext()).execute(commType, false, new TaskCallback() {

            @Override
            public Object doInBackground(int commType, String commString) {
                if (commType == 100)
                    return QuestionBankDatabase.getInstance(getContext()).queryAllQuestionIds();
                else
                    return QuestionDatabase.getInstance(getContext()).getAllQuestionIds();
            }

            @Override
            public void onError(int progress, int total, Object data) {
            }

            @Override
            public void onSuccess(int commType, Object data) {
                // With no id array, every count shows 0 and the bar is emptied with a max of 100.
                if (data == null) {
                    answerCountView.setText("0");
                    errorCountView.setText("0");
                    unAnswerCountView.setText("0");
                    progressBar.setMax(100);
                    progressBar.setSecondaryProgress(0);
                    progressBar.setProgress(0);
                    return;
                }

                long[] allIds = (long[]) data;
                int finishCount = 0;
                int errorCount = 0;

                // Sample figures are truncated: 1000 ids give 700 answered (70 percent), 91 wrong
                // (13 percent of 700) and 300 unanswered.
                if (sampleMode || AppHelper.needsStoreUpdate()) {
                    finishCount = (int) (allIds.length * 0.7);
                    errorCount = (int) (finishCount * 0.13);
                } else if (commType == 100) {
                    List<EntitySanliLearnRecord> records = LearnRepository.getInstance(getContext())
                            .getSanliLearnRecordsByIds(allIds);
                    // Each returned record counts as answered; those whose getIsRight is false
                    // also count as wrong.
                    finishCount = records.size();
                    for (EntitySanliLearnRecord r : records) {
                        if (!r.getIsRight())
                            ++errorCount;
                    }
                } else {
                    List<EntityLearnRecord> records = LearnRepository.getInstance(getContext())
                            .getLearnRecordsByIds(allIds);
                    finishCount = records.size();
                    for (EntityLearnRecord r : records) {
                        if (!r.isCorrect())
                            ++errorCount;
                    }
                }
                answerCountView.setText(String.valueOf(finishCount));
                errorCountView.setText(String.valueOf(errorCount));
                unAnswerCountView.setText(String.valueOf(allIds.length - finishCount));
                // Secondary progress marks all answered questions and primary marks only the
                // correct ones, so the sample above shows 609 solid and 700 lighter out of 1000.
                progressBar.setMax(allIds.length);
                progressBar.setSecondaryProgress(finishCount);
                progressBar.setProgress(finishCount - errorCount);

                // Only commType 10 makes the tip visible, so every other mode skips the
                // percentage.
                if (titleTipsView.getVisibility() == VISIBLE)
                    setTitleTips(AppUtils.getPercentString(finishCount, allIds.length, 0) + "%");
            }
        });
    }
}
