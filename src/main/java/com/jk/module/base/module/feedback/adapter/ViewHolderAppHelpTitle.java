/*
 * Binds a section header row in the help list and shows only the group title of a BeanAppHelp
 * entry.
 */
package com.jk.module.base.module.feedback.adapter;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppHelp;
import com.welrotro.recyclerview.AbstractViewHolder;

public class ViewHolderAppHelpTitle extends AbstractViewHolder<BeanAppHelp> {
    public final AppCompatTextView titleView;

    public ViewHolderAppHelpTitle(ViewGroup parent) {
        super(parent, R.layout.feedback_question_list_title);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setData(BeanAppHelp data) {
        titleView.setText(data.getGroup_title_());
    }
}
