/*
 * Binds one chapter row. It sets a 1-based sequence badge and the chapter name. The start button
 * and the whole row both open the chapter through LearnActivity.startChapter. Progress comes from
 * two shared maps keyed by chapterId: doneMap gives the correct count and partialMap the count of
 * other answered questions. The bar, the "answered/total" text and the accuracy text are all built
 * from these two numbers.
 */
package com.jk.module.base.module.classify.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.db.model.BeanChapterInfo;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.AppUtils;

import java.util.HashMap;

/**
 * 分类下底层列表，每小节
 */
public class ViewHolderChapter extends AbstractViewHolder<BeanChapterInfo> {

    public final View layoutView;
    public final AppCompatTextView seqView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView progressText;
    public final AppCompatTextView progressRightText;
    public final AppCompatButton startButton;
    public final ProgressBar progressBar;
    public final HashMap doneMap;
    public final HashMap partialMap;

    public ViewHolderChapter(ViewGroup parent, HashMap doneMap, HashMap partialMap) {
        super(parent, R.layout.classify_chapter_list);
        this.doneMap = doneMap;
        this.partialMap = partialMap;
        layoutView = itemView.findViewById(R.id.layout);
        seqView = itemView.findViewById(R.id.seq);
        titleView = itemView.findViewById(R.id.title);
        progressText = itemView.findViewById(R.id.tv_progress);
        progressBar = itemView.findViewById(R.id.learn_progress);
        progressRightText = itemView.findViewById(R.id.tv_progress_right);
        startButton = itemView.findViewById(R.id.btn_start);
    }

    @Override
    public void setData(final BeanChapterInfo data) {

        // The adapter position is 0-based, so 1 is added to number the rows from 1.
        seqView.setText(String.valueOf(getBindingAdapterPosition() + 1));
        // The mask keeps the RGB of the chosen color and lowers its alpha byte from ff to ee,
        // which makes the badge slightly translucent.
        seqView.setBackgroundTintList(
                ColorStateList.valueOf(seqView.getResources().getColor(AppUtils.getColorResId(getBindingAdapterPosition() + 1), null) & 0xeeffffff)
        );

        titleView.setText(data.name_);

        startButton.setOnClickListener(view -> LearnActivity.startChapter(data.chapterId));
        layoutView.setOnClickListener(view -> LearnActivity.startChapter(data.chapterId));

        int correctCount = 0;
        // A null or empty map, a missing key or a null value all leave the count at 0.
        if (doneMap != null && !doneMap.isEmpty() && doneMap.containsKey(data.chapterId)) {
            final Integer count = (Integer) doneMap.get(data.chapterId);
            if (count != null) {
                correctCount = count;
            }
        }
        int partialDone = 0;
        if (partialMap != null && !partialMap.isEmpty() && partialMap.containsKey(data.chapterId)) {
            final Integer partialCount = (Integer) partialMap.get(data.chapterId);
            if (partialCount != null) {
                partialDone = partialCount;
            }
        }
        // The bar's scale is the chapter's question count. Correct answers fill the primary track
        // and all answered questions fill the secondary track. With count 50, correct 20 and
        // partial 5, the bar shows 20 and 25 and the text reads "25/50".
        progressBar.setMax(data.getCount());
        progressBar.setProgress(correctCount);
        progressBar.setSecondaryProgress(partialDone + correctCount);
        progressText.setText((partialDone + correctCount) + "/" + data.getCount());
        // Accuracy divides correct answers by answered questions, not by the chapter total; in the
        // example that is 20 over 25.
        progressRightText.setText("正确率 " + AppUtils.getPercentString(correctCount, partialDone + correctCount, 0) + "%");
    }
}
