/*
 * Shows course comments with one ViewHolderComment per item and a single view type; binding just
 * hands the comment at the position to the holder.
 */
package com.jk.module.base.module.course.adapter;

import android.view.ViewGroup;

import com.jk.module.library.model.BeanCourseComment;
import com.welrotro.recyclerview.AbstractAdapter;

public class AdapterCourseComment extends AbstractAdapter<BeanCourseComment, ViewHolderComment> {
	@Override
	public ViewHolderComment onNewCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolderComment(parent);
	}

	@Override
	public void onNewBindViewHolder(ViewHolderComment holder, int position) {
		BeanCourseComment bean = get(position);

		holder.setData(bean);
	}
}
