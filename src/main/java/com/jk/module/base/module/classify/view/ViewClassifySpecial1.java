/*
 * Renders two cards built from the user's learn record: one counts questions already studied and
 * one counts the rest. The constructor inflates the layout, wires both clicks and calls getCount.
 * getCount runs a TaskRunner task whose background step reads the learned-id string from
 * LearnRepository. Its onSuccess step caches that string in cachedIds and sets both card counts.
 */
package com.jk.module.base.module.classify.view;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.bank.BankCountStore;

import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewClassifyHalfCard;
import com.jk.module.base.module.learn.LearnActivity;

import app.http.TaskRunner;
import app.http.TaskCallback;

import app.learn.LearnType;

@SuppressWarnings("ALL")
public class ViewClassifySpecial1 extends LinearLayout {
    public final ViewClassifyHalfCard firstCard;
    public final ViewClassifyHalfCard secondCard;
    /**
     * Comma-separated ids of learned questions; null until the background task succeeds, so a
     * first-card click before then passes null to startLearn.
     */
    public String cachedIds;

    public ViewClassifySpecial1(Context context) {
        this(context, null);
    }

    public ViewClassifySpecial1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewClassifySpecial1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.classify_special_type1, this);

        firstCard = findViewById(R.id.classify_1);
        secondCard = findViewById(R.id.classify_2);

        firstCard.setOnClickListener(this::onFirstCardClick);
        // The second card passes no id list; it opens TYPE_NOT_DONE.
        secondCard.setOnClickListener(v -> LearnActivity.startLearn(LearnType.TYPE_NOT_DONE, null));

        // Each new instance runs one query; nothing else refreshes the counts.
        getCount();
    }

    public final void onFirstCardClick(View view) {
        LearnActivity.startLearn(LearnType.TYPE_NORMAL, cachedIds);
    }

    private void getCount() {
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Nullable
            @Override
            public Object doInBackground(int requestId, String paramString) {
                return LearnRepository.getInstance(getContext()).getLearnRecordIdString();
            }

            // Errors are ignored, so the cards keep their layout defaults and cachedIds stays
            // null.
            @Override
            public void onError(int requestId, int errCode, Object paramObject) {
            }

            @Override
            public void onSuccess(int requestId, Object data) {
                cachedIds = (String) data;

                int learnCount = 0;
                if (!TextUtils.isEmpty(cachedIds)) {
                    // Counted by splitting on commas, e.g. "3,7,9" gives 3; null or "" gives 0.
                    learnCount = cachedIds.split(",").length;
                }

                firstCard.setCount(learnCount);
                // Unlearned count is the bank total minus the learned count, e.g. 1000 questions
                // with 3 learned shows 997.
                secondCard.setCount(BankCountStore.getBankCount() - learnCount);
            }
        });
    }
}
