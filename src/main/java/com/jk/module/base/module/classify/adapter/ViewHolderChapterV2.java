/*
 * Binds a chapter row in the classify_chapter_list2 layout. It uses the same badge, progress and
 * accuracy logic as ViewHolderChapter, but that layout has no start button. Only a tap on the row
 * opens the chapter. Progress is read from the shared doneMap and partialMap, both keyed by
 * chapterId.
 */
package com.jk.module.base.module.classify.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.db.model.BeanChapterInfo;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.AppUtils;

import java.util.HashMap;

public class ViewHolderChapterV2 extends AbstractViewHolder<BeanChapterInfo> {

    public final View layoutView;
    public final AppCompatTextView seqView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView progressText;
    public final AppCompatTextView progressRightText;
    public final ProgressBar progressBar;
    public final HashMap doneMap;
    public final HashMap partialMap;

    public ViewHolderChapterV2(ViewGroup parent, HashMap doneMap, HashMap partialMap) {
        super(parent, R.layout.classify_chapter_list2);
        this.doneMap = doneMap;
        this.partialMap = partialMap;
        layoutView = itemView.findViewById(R.id.layout);
        seqView = itemView.findViewById(R.id.seq);
        titleView = itemView.findViewById(R.id.title);
        progressText = itemView.findViewById(R.id.tv_progress);
        progressBar = itemView.findViewById(R.id.learn_progress);
        progressRightText = itemView.findViewById(R.id.tv_progress_right);
    }

    @Override
    public void setData(final BeanChapterInfo data) {

        // The badge shows the position plus 1. The same number picks the color resource, and the
        // 0xee mask lowers the color's alpha.
        seqView.setText(String.valueOf(getBindingAdapterPosition() + 1));
        seqView.setBackgroundTintList(ColorStateList.valueOf(
                seqView.getResources().getColor(AppUtils.getColorResId(getBindingAdapterPosition() + 1), null) & 0xeeffffff));

        titleView.setText(data.name_);


        // The listener is set again on each bind so that a recycled holder opens the chapter of
        // the row it now shows.
        layoutView.setOnClickListener(view -> LearnActivity.startChapter(data.chapterId));

        int correctCount = 0;
        // The correct count defaults to 0 unless the map holds a non-null Integer for this
        // chapter.
        if (doneMap != null && !doneMap.isEmpty() && doneMap.containsKey(data.chapterId)) {
            final Integer count = (Integer) doneMap.get(data.chapterId);
            if (count != null) {
                correctCount = count;
            }
        }
        // The partial count falls back to 0 in the same way, so rows with no record show an empty
        // bar.
        int partialDone = 0;
        if (partialMap != null && !partialMap.isEmpty() && partialMap.containsKey(data.chapterId)) {
            final Integer partialCount = (Integer) partialMap.get(data.chapterId);
            if (partialCount != null) {
                partialDone = partialCount;
            }
        }
        // The secondary track, and the answered figure in the text, is the sum of correct and
        // partial counts, always measured against data.getCount().
        progressBar.setMax(data.getCount());
        progressBar.setProgress(correctCount);
        progressBar.setSecondaryProgress(partialDone + correctCount);
        progressText.setText((partialDone + correctCount) + "/" + data.getCount());
        // The percentage uses answered questions as its base, so a chapter with few answers can
        // still show a high accuracy.
        progressRightText.setText("正确率 " + AppUtils.getPercentString(correctCount, partialDone + correctCount, 0) + "%");
    }
}
