/*
 * Grid that keeps a scrolling parent, such as a bottom sheet, from taking its touch events while
 * the grid is scrolled away from its top, so the grid scrolls back first.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

public class BottomSheetGridView extends GridView {

	public BottomSheetGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isNotAtTop(AbsListView adapterView) {
		if (adapterView != null && adapterView.getChildCount() > 0) {
			int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
			int top = adapterView.getChildAt(0).getTop();
			// The grid counts as scrolled when a later row is first or the first child's top is
			// off zero; an empty grid counts as at the top.
			return firstVisibleItemPosition != 0 || top != 0;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isNotAtTop(this)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isNotAtTop(this)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
