/*
 * Home-screen card for the learning section. The constructor inflates its layout, builds a title
 * prefix once from the stored car and subject types, and wires six tap targets to category pages,
 * full practice, or the shortened question set. showProgress sets the shortened-set title, then
 * runs a background task that counts learned questions for the whole bank and for the first N
 * question ids. It posts those counts to two text labels and two progress bars. Nothing is
 * computed until showProgress is called.
 */
package com.teldevio.jkskl.main.view;

import app.questiondb.LearnRepository;

import app.prefs.LearnPrefs;

import app.questiondb.QuestionDatabase;

import app.util2.AppHelper;

import app.user.UserSession;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.learn.LearnType;
import com.jk.module.base.module.learn.LearnActivity;
import com.teldevio.jkskl.main.CommLayoutActivity;
import app.navigation.PageRoute;
import app.vip.VipFeature;
import app.vip.VipSource;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.storage.BaseUserPreferences;
import app.bank.BankCountStore;
import app.http.TaskRunner;
import app.http.TaskCallback;
import com.jk.module.library.storage.BaseLearnPreferences;
import com.teldevio.jkskl.R;

import java.util.Arrays;

// 智能学习
public class ViewHomeLearn extends ConstraintLayout {

    private final AppCompatTextView tv_learn_all_progress;
    private final AppCompatTextView tv_learn_600_progress;
    private final ProgressBar learn_progress_all;
    private final ProgressBar learn_progress_600;
    private final AppCompatTextView tv_learn_600_title;

    public ViewHomeLearn(Context context) {
        this(context, null);
    }

    public ViewHomeLearn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeLearn(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewHomeLearn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_home_learn, this);

        tv_learn_all_progress = findViewById(R.id.tv_learn_all_progress);
        tv_learn_600_progress = findViewById(R.id.tv_learn_600_progress);
        learn_progress_all = findViewById(R.id.learn_progress_all);
        learn_progress_600 = findViewById(R.id.learn_progress_600);
        tv_learn_600_title = findViewById(R.id.tv_learn_600_title);

        // The prefix is captured by the click lambdas below, so a later change of car or subject
        // type only shows in page titles after this view is rebuilt.
        String learnType = BaseLearnPreferences.getLearnCarTypeToString() + " " + BaseLearnPreferences.getLearnKMTypeToString();
        // 1. 我的错题
        findViewById(R.id.btn_fun_1).setOnClickListener(v -> CommLayoutActivity.launch(PageRoute.CLASSIFY_ERROR, learnType + "我的错题"));
        // 2. 我的收藏
        findViewById(R.id.btn_fun_2).setOnClickListener(v -> CommLayoutActivity.launch(PageRoute.CLASSIFY_COLLECT, learnType + "我的收藏"));
        // 3. 章节练习
        findViewById(R.id.btn_fun_3).setOnClickListener(v -> CommLayoutActivity.launch(PageRoute.CLASSIFY_CHAPTER, learnType + " - 章节练习"));
        // 4. 专项练习
        findViewById(R.id.btn_fun_4).setOnClickListener(v -> CommLayoutActivity.launch(PageRoute.CLASSIFY_SPECIAL, learnType + " - 专项练习"));
        // 5. 学所有题
        findViewById(R.id.bg_learn_all).setOnClickListener(v -> CommLayoutActivity.launch(PageRoute.LEARN_READY, learnType + " - 全部题练习"));
        // 6. 精简题
        findViewById(R.id.bg_learn_600).setOnClickListener(v -> {
            // Membership is checked at tap time: a valid expiry opens the shortened set directly,
            // otherwise the user is sent to the membership page.
            if (UserSession.hasValidExpiry()) {
                LearnActivity.startLearnWithKey(LearnType.TYPE_500, null, true, null);
            } else {
                OpenVipActivity.launch(VipFeature.SIMPLIFY_500, VipSource.home);
            }
        });
    }

    public void showProgress() {
        // The title uses the same AppHelper.getMaxCount() value that the background task uses as
        // the limit, so the title and the second counter agree.
        String simplify = "精简" + AppHelper.getMaxCount() + "题";
        tv_learn_600_title.setText(simplify);

        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Override
            public Object doInBackground(int requestCode, String parameter) {
                int limitSum = AppHelper.getMaxCount();
                long[] ids = QuestionDatabase.getInstance(getContext()).queryQuestionIds(LearnPrefs.getKmType(), true);
                int learnSum = 0;
                int learnLimitSum = 0;
                // With no ids, both learned counts stay 0.
                if (ids != null && ids.length > 0) {
                    learnSum = LearnRepository.getInstance(getContext()).getLearnRecordsByIds(ids).size();
                    // With 1500 ids and a limit of 500, only the first 500 ids are copied, and
                    // their learn records are counted for the second bar.
                    if (ids.length > limitSum) {
                        long[] idsLimit = Arrays.copyOfRange(ids, 0, limitSum);
                        learnLimitSum = LearnRepository.getInstance(getContext()).getLearnRecordsByIds(idsLimit).size();
                    } else {
                        // When the id list is no longer than the limit, the limited set is the
                        // whole list, so the first count is reused instead of querying again.
                        learnLimitSum = learnSum;
                    }
                }
                // Array positions are fixed: 0 is learned overall, 1 is the bank total, 2 is
                // learned within the limit, and 3 is the limit. The overall total comes from
                // BankCountStore, not from ids.length.
                return new int[]{learnSum, BankCountStore.getBankCount(), learnLimitSum, limitSum};
            }

            @Override
            public void onSuccess(int requestCode, Object resultData) {
                int[] results = (int[]) resultData;

                tv_learn_all_progress.setText(results[0] + "/" + results[1]);
                // The max is set before the progress because ProgressBar clamps the progress to
                // the current max; reversing the order could cut the value to an older, smaller
                // max.
                learn_progress_all.setMax(results[1]);
                learn_progress_all.setProgress(results[0]);

                tv_learn_600_progress.setText(results[2] + "/" + results[3]);
                learn_progress_600.setMax(results[3]);
                learn_progress_600.setProgress(results[2]);
            }

            // Errors are ignored, so the labels and bars keep whatever they last showed.
            @Override
            public void onError(int requestCode, int errorCode, Object errorData) {

            }
        });
    }
}
