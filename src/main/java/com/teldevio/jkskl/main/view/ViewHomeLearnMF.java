/*
 * Builds a home-screen study card that opens the wrong-question, favourite, chapter, special or
 * signs, full-practice and simplified-set screens, and shows counts and progress for question type
 * 12. The constructor inflates the layout, caches the count and progress views and wires every
 * launcher; refreshStats fills those views later. The wrong and collected counts are set
 * synchronously, while both progress bars are filled from a background task whose result array is
 * unpacked on success. AppHelper.needsStoreUpdate() switches the look and destination of two
 * launchers, and UserSession.hasValidExpiry() decides whether the simplified set opens or the VIP
 * screen does.
 */
package com.teldevio.jkskl.main.view;

import app.navigation.PageRoute;

import app.user.UserSession;

import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bank.BankCountStore;

import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.signs.SignsActivity;
import com.teldevio.jkskl.R;

import app.util2.AppHelper;

import java.util.Arrays;

import app.http.TaskRunner;
import app.http.TaskCallback;

import app.prefs.LearnPrefs;

import app.vip.VipFeature;
import app.vip.VipSource;

import app.learn.LearnType;

public class ViewHomeLearnMF extends ConstraintLayout {
    public final AppCompatTextView wrongCountText, collectCountText, questionProgressText, simplifiedProgressText;
    public final ProgressBar questionProgressBar, simplifiedProgressBar;
    public final AppCompatTextView simplifyLabelText;

    public ViewHomeLearnMF(@NonNull Context context) {
        this(context, null);
    }

    public ViewHomeLearnMF(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeLearnMF(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewHomeLearnMF(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_home_learn, this);

        wrongCountText = findViewById(R.id.wrongCountTxt);
        collectCountText = findViewById(R.id.collectCountTxt);
        questionProgressText = findViewById(R.id.questionProgressTxt);
        simplifiedProgressText = findViewById(R.id.simplifiedProgressTxt);

        questionProgressBar = findViewById(R.id.questionProgress);
        simplifiedProgressBar = findViewById(R.id.simplifiedProgress);

        simplifyLabelText = findViewById(R.id.simplifyLabelTxt);

        // Computed once and captured by the click lambdas below, so every title built from it uses
        // the car and subject names read at construction until the view is recreated.
        String addon = LearnPrefs.getCarTypeName() + " " + LearnPrefs.getKmTypeNameOf(12);

        findViewById(R.id.wrongListLauncher)
                .setOnClickListener(v -> CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_ERROR, addon + "我的错题"));

        findViewById(R.id.collectListLauncher)
                .setOnClickListener(v-> CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_COLLECT, addon + "我的收藏"));

        findViewById(R.id.chapterPracticeLauncher)
                .setOnClickListener(v-> CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_CHAPTER, addon + " - 章节练习"));

        AppCompatTextView signsLauncher = findViewById(R.id.signsLauncher);
        // When needsStoreUpdate is true, the signs launcher gets a top drawable and new text here.
        // Its click handler re-checks the same condition at click time: true opens SignsActivity,
        // false opens the special-practice page and keeps the layout's own appearance.
        if (AppHelper.needsStoreUpdate()) {
            signsLauncher.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.img_baby, 0, 0);
            signsLauncher.setText("图标速记");
        }
        signsLauncher.setOnClickListener(v-> {
            if (AppHelper.needsStoreUpdate()) {
                SignsActivity.start();
            } else {
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_SPECIAL, addon + " - 专项练习");
            }
        });

        findViewById(R.id.exerciseLauncher)
                .setOnClickListener(v-> {
                    // The same condition picks LearnActivity.startAllHeader or the learn-ready
                    // page titled with addon.
                    if (AppHelper.needsStoreUpdate()) {
                        LearnActivity.startAllHeader();
                    } else {
                        CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY, addon + " - 全部题练习");
                    }
                });

        findViewById(R.id.simplifyLauncher)
                .setOnClickListener(v-> {
                    // Users with a valid expiry go straight into the TYPE_500 learning session;
                    // others are sent to the VIP purchase screen, tagged with the simplified-500
                    // feature and the home source.
                    if (UserSession.hasValidExpiry()) {
                        LearnActivity.startLearnWithKey(LearnType.TYPE_500, null, true, null);
                    } else {
                        OpenVipActivity.launch(VipFeature.SIMPLIFY_500, VipSource.home);
                    }
                });

    }

    /**
     * familyCount is the total shown as the full-progress denominator; passing 0 falls back to
     * BankCountStore's count for type 12.
     */
    public void refreshStats(int familyCount) {
        // Read once and captured by the background task, so the label, the slice size and the
        // simplified denominator all use the same value.
        final int maxCount = AppHelper.getMaxCountFor(12);

        simplifyLabelText.setText("精简" + maxCount + "题");

        int wrongCount = LearnRepository.getInstance(getContext()).countLearnErrorsByType(12);
        // A badge is hidden at zero, but its text is still updated in every case, so it is already
        // current when it becomes visible again.
        if (wrongCount > 0) {
            wrongCountText.setVisibility(VISIBLE);
        } else {
            wrongCountText.setVisibility(GONE);
        }
        wrongCountText.setText("" + wrongCount);

        int collectCount = LearnRepository.getInstance(getContext()).countLearnCollectsByType(12);
        if (collectCount > 0) {
            collectCountText.setVisibility(VISIBLE);
        } else {
            collectCountText.setVisibility(GONE);
        }
        collectCountText.setText("" + collectCount);

        // The id query and record lookups run in doInBackground, and onSuccess writes the views.
        // onError is empty, so after a failure both bars keep whatever they showed before.
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String message) {
                long[] ids = QuestionDatabase.getInstance(getContext()).queryQuestionIds(12, true);
                int finishCount = 0;
                int simplifyCount = 0;
                // With null or empty ids, both counts stay 0 while the array still carries both
                // totals, so the bars show 0/total.
                if (ids != null && ids.length > 0) {
                    finishCount = LearnRepository.getInstance(getContext()).getLearnRecordsByIdsAndType(ids, 12).size();
                    // the simplified set is the first maxCount questions
                    if (ids.length > maxCount) {
                        // Example: 1000 ids with maxCount 500 copies indices 0 to 499 and counts
                        // the learn records among them. With 300 ids there is nothing to slice,
                        // and simplifyCount equals finishCount.
                        long[] idd = Arrays.copyOfRange(ids, 0, maxCount);
                        simplifyCount = LearnRepository.getInstance(getContext()).getLearnRecordsByIdsAndType(idd, 12).size();
                    } else {
                        simplifyCount = finishCount;
                    }
                }
                // Layout read by onSuccess: [0] learned count, [1] total, [2] learned in the
                // simplified set, [3] simplified set size. The order must match the indices used
                // there.
                return new int[]{
                        finishCount,
                        familyCount == 0 ? BankCountStore.getBankCountByType(12) : familyCount,
                        simplifyCount, maxCount};
            }

            @Override
            public void onError(int taskId, int err, Object data) {

            }

            @Override
            public void onSuccess(int taskId, Object data) {
                int[] arr = (int[]) data;
                questionProgressText.setText(arr[0] + "/" + arr[1]);
                // Max is set before progress because ProgressBar clamps progress to the current
                // max; against an old, smaller max the new value would be cut down.
                questionProgressBar.setMax(arr[1]);
                questionProgressBar.setProgress(arr[0]);

                simplifiedProgressText.setText(arr[2] + "/" + arr[3]);
                // The simplified bar follows the same max-then-progress order, using maxCount as
                // its ceiling.
                simplifiedProgressBar.setMax(arr[3]);
                simplifiedProgressBar.setProgress(arr[2]);
            }
        });
    }
}
