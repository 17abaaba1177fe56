/*
 * Groups questions into five cards keyed "1" to "5", using the map returned by
 * queryQuestionByDifficulty. The constructor inflates the layout, wires each card to openList with
 * its key and calls getCount. getCount loads the map in the background into listsByKey, then
 * updateCount puts each group's size on its card. openList joins a group's ids into a
 * comma-separated string and opens LearnActivity with a key of the class name plus the group key.
 * The fifth card opens only while UserSession.hasValidExpiry is true; otherwise it opens the VIP
 * page with VipSource.classifySpecial.
 */
package com.jk.module.base.module.classify.view;

import app.vip.VipSource;

import app.user.UserSession;

import app.questiondb.QuestionDatabase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewClassifyHalfCard;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.welrotro.pldialog.PLToast;

import java.util.LinkedHashMap;
import java.util.List;

import app.http.TaskRunner;
import app.http.TaskCallback;

import app.learn.LearnType;

@SuppressWarnings("all")
public class ViewClassifySpecial2 extends LinearLayout {
    public final ViewClassifyHalfCard firstCard;
    public final ViewClassifyHalfCard secondCard;
    public final ViewClassifyHalfCard thirdCard;
    public final ViewClassifyHalfCard fourthCard;
    public final ViewClassifyHalfCard fifthCard;

    /**
     * Starts as an empty map, so any card tapped before the query finishes shows the "请稍候" (please
     * wait) toast; the query result replaces it whole.
     */
    public LinkedHashMap<String, List<String>> listsByKey;

    public final String tag = ViewClassifySpecial2.class.getSimpleName();

    public ViewClassifySpecial2(Context context) {
        this(context, null);
    }

    public ViewClassifySpecial2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewClassifySpecial2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.classify_special_type2, this);

        firstCard = findViewById(R.id.classify_1);
        secondCard = findViewById(R.id.classify_2);
        thirdCard = findViewById(R.id.classify_3);
        fourthCard = findViewById(R.id.classify_4);
        fifthCard = findViewById(R.id.classify_5);

        firstCard.setOnClickListener(this::onFirstCardClick);
        secondCard.setOnClickListener(this::onSecondCardClick);
        thirdCard.setOnClickListener(this::onThirdCardClick);
        fourthCard.setOnClickListener(this::onFourthCardClick);
        fifthCard.setOnClickListener(this::onFifthCardClick);

        listsByKey = new LinkedHashMap<>();

        getCount();
    }

    public final void onFirstCardClick(View view) {
        openList("1");
    }

    public final void onSecondCardClick(View view) {
        openList("2");
    }

    public final void onThirdCardClick(View view) {
        openList("3");
    }

    public final void onFourthCardClick(View view) {
        openList("4");
    }

    // The fifth group is for members only
    public final void onFifthCardClick(View view) {
        if (UserSession.hasValidExpiry()) {
            openList("5");
        } else {
            OpenVipActivity.launchDefault(VipSource.classifySpecial);
        }
    }

    /**
     * There are three outcomes: a null map or a missing key shows the wait toast, a present but
     * null or empty group does nothing, and a non-empty group starts learning.
     */
    public final void openList(@NonNull String key) {
        if (listsByKey != null && listsByKey.containsKey(key)) {
            List<String> tempList = listsByKey.get(key);
            if (tempList != null && !tempList.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (String qid : tempList) {
                    ids.append(qid).append(",");
                }
                // ["11","25","40"] builds "11,25,40," and the substring drops the last comma to
                // give "11,25,40"; the learn key becomes "ViewClassifySpecial2_3" for key "3".
                LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, ids.substring(0, ids.length() - 1), true, tag + "_" + key);
            }
        } else {
            PLToast.show(getContext(), "请稍候");
        }
    }

    private void getCount() {
        // Request id 1 is the only one this callback receives, so its methods do not check it.
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Nullable
            @Override
            public Object doInBackground(int requestId, String paramString) {
                // onSuccess casts this result to LinkedHashMap<String, List<String>>; any other
                // non-null type would throw there.
                return QuestionDatabase.getInstance(getContext()).queryQuestionByDifficulty();
            }

            // Failures are ignored; the map stays empty, the cards keep their default counts and
            // taps keep showing the wait toast.
            @Override
            public void onError(int requestId, int errCode, Object paramObject) {

            }

            @Override
            public void onSuccess(int requestId, Object data) {
                // A null result makes listsByKey null, which updateCount and openList both handle
                // as "not loaded".
                listsByKey = (LinkedHashMap<String, List<String>>) data;

                updateCount(firstCard, "1");
                updateCount(secondCard, "2");
                updateCount(thirdCard, "3");
                updateCount(fourthCard, "4");
                updateCount(fifthCard, "5");
            }
        });
    }

    /**
     * A card whose group is missing or empty keeps its previous count; no card is hidden here.
     */
    public final void updateCount(@NonNull ViewClassifyHalfCard card, String key) {
        if (listsByKey != null && listsByKey.containsKey(key)) {
            List<String> tempList = listsByKey.get(key);
            if (tempList != null && !tempList.isEmpty()) {
                card.setCount(tempList.size());
            }
        }
    }
}
