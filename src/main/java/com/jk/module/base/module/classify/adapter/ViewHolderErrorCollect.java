/*
 * Binds a group of wrong or collected questions: a colored badge, the title and a question count.
 * A tap starts LearnActivity over the item's ids. The mode, fixed at construction, picks both the
 * badge color and whether the session is of the error type or the collect type.
 */
package com.jk.module.base.module.classify.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.library.BaseApp;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.learn.LearnType;

public class ViewHolderErrorCollect extends AbstractViewHolder<ErrorCollectItem> {

    public final View layoutView;
    public final AppCompatTextView seqView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView countView;

    public final int mode; //1=错题，其他=收藏

    public ViewHolderErrorCollect(ViewGroup viewGroup, int mode) {
        super(viewGroup, R.layout.classify_listview);
        layoutView = itemView.findViewById(R.id.layout);
        seqView = itemView.findViewById(R.id.tv_seq);
        titleView = itemView.findViewById(R.id.tv_title);
        countView = itemView.findViewById(R.id.tv_count);

        // The description view in the shared layout is hidden once here, since these rows never
        // fill it.
        itemView.findViewById(R.id.tv_desc).setVisibility(View.GONE);

        this.mode = mode;
    }

    public final void openLearn(ErrorCollectItem item, View view) {
        // The item's ids are the group to study. Only mode 1 opens wrong answers; every other
        // value opens collected questions.
        if (mode == 1) {
            LearnActivity.startLearn(LearnType.TYPE_ERROR, item.getIds());
            return;
        }
        LearnActivity.startLearn(LearnType.TYPE_COLLECT, item.getIds());
    }

    @Override
    public void setData(final ErrorCollectItem data) {
        // The badge shows the raw adapter position with no +1, so the first row reads 0.
        seqView.setText(String.valueOf(getBindingAdapterPosition()));
        // The red badge goes with mode 1 and the blue one with every other mode, matching the
        // split in openLearn.
        if (mode == 1) {
            seqView.setBackgroundTintList(AppCompatResources.getColorStateList(BaseApp.getAppContext(), R.color.material_red));
        } else {
            seqView.setBackgroundTintList(AppCompatResources.getColorStateList(BaseApp.getAppContext(), R.color.material_blue));
        }

        titleView.setText(data.getTitle());
        countView.setText(data.getCount() + "题");

        // The lambda holds the item bound now, so a recycled holder opens the group it is
        // currently showing.
        layoutView.setOnClickListener(view -> openLearn(data, view));
    }
}
