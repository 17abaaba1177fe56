/*
 * Shows two cards keyed "0" and "1", using the map returned by queryQuestionByMediaUrl. The
 * constructor inflates the layout, wires each card to openList and calls getCount. getCount stores
 * the map in listsByKey and updates each card's count. openList joins a group's ids with commas
 * and opens LearnActivity with a key of the class name plus the group key.
 */
package com.jk.module.base.module.classify.view;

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
import com.welrotro.pldialog.PLToast;

import java.util.LinkedHashMap;
import java.util.List;

import app.http.TaskRunner;
import app.http.TaskCallback;

import app.learn.LearnType;

@SuppressWarnings("all")
public class ViewClassifySpecial4 extends LinearLayout {
    public final ViewClassifyHalfCard firstCard;
    public final ViewClassifyHalfCard secondCard;

    /**
     * Empty until the background query returns; before that openList finds no key and shows the
     * wait toast.
     */
    public LinkedHashMap<String, List<String>> listsByKey;

    public final String tag = ViewClassifySpecial4.class.getSimpleName();

    public ViewClassifySpecial4(Context context) {
        this(context, null);
    }

    public ViewClassifySpecial4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewClassifySpecial4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.classify_special_type4, this);

        firstCard = findViewById(R.id.classify_1);
        secondCard = findViewById(R.id.classify_2);

        firstCard.setOnClickListener(this::onFirstCardClick);
        secondCard.setOnClickListener(this::onSecondCardClick);

        listsByKey = new LinkedHashMap<>();

        getCount();
    }

    public final void onFirstCardClick(View view) {
        openList("0");
    }

    public final void onSecondCardClick(View view) {
        openList("1");
    }

    /**
     * A null map or a missing key shows the toast, an empty group does nothing, and otherwise a
     * session starts.
     */
    public final void openList(@NonNull String key) {
        if (listsByKey != null && listsByKey.containsKey(key)) {
            List<String> tempList = listsByKey.get(key);
            if (tempList != null && !tempList.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (String qid : tempList) {
                    ids.append(qid).append(",");
                }
                // ids.length() is at least 2 here because the list is non-empty, so cutting the
                // last comma is safe; ["7"] gives "7".
                LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, ids.substring(0, ids.length() - 1), true, tag + "_" + key);
            }
        } else {
            PLToast.show(getContext(), "请稍候");
        }
    }

    private void getCount() {
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Nullable
            @Override
            public Object doInBackground(int requestId, String paramString) {
                // onSuccess casts the result to a LinkedHashMap of string lists; a null result
                // leaves listsByKey null, and taps then show the toast.
                return QuestionDatabase.getInstance(getContext()).queryQuestionByMediaUrl();
            }

            // Errors are ignored; the cards keep their layout counts.
            @Override
            public void onError(int requestId, int errCode, Object paramObject) {

            }

            @Override
            public void onSuccess(int requestId, Object data) {
                listsByKey = (LinkedHashMap<String, List<String>>) data;

                updateCard(firstCard, "0");
                updateCard(secondCard, "1");
            }
        });
    }

    /**
     * Unlike ViewClassifySpecial3, this never hides a card; missing or empty groups just keep
     * their current count.
     */
    public final void updateCard(@NonNull ViewClassifyHalfCard card, String key) {
        if (listsByKey != null && listsByKey.containsKey(key)) {
            List<String> tempList = listsByKey.get(key);
            if (tempList != null && !tempList.isEmpty()) {
                card.setCount(tempList.size());
                card.setVisibility(View.VISIBLE);
            }
        }
    }
}
