/*
 * A RecyclerView that reports its scroll state to DialogX through ScrollController, so a dialog
 * can decide whether a drag moves the list or the dialog. After lockScroll(true), onTouchEvent
 * drops every touch until the list is unlocked.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.interfaces.ScrollController;

/**
 * 滚动列表(适用于dialogx)
 */

public class DialogXRecycleView extends RecyclerView implements ScrollController {

    public boolean scrollLocked;

    public DialogXRecycleView(@NonNull Context context) {
        super(context);
    }

    public DialogXRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogXRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getScrollDistance() {
        // Requires a LinearLayoutManager. On an empty list or without laid-out children
        // getChildAt(0) is null and the distance is 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        View view = getChildAt(0);
        if (view == null) return 0;
        int itemHeight = view.getHeight();
        int showPosition = layoutManager.findFirstVisibleItemPosition();
        int itemMarginBottom = layoutManager.getDecoratedBottom(view);
        // This assumes all items are the same height. For example, with 100 px items, first
        // visible position 2 and a decorated bottom of 60, the result is 3*100-60 = 240 px
        // scrolled from the top.
        return (showPosition + 1) * itemHeight - itemMarginBottom;
    }

    @Override
    public boolean isCanScroll() {
        // True if the content overflows in either direction, with 1 checking downward and -1
        // checking upward.
        boolean s = canScrollVertically(1) || canScrollVertically(-1);
        return s;
    }

    @Override
    public boolean isLockScroll() {
        return scrollLocked;
    }


    @Override
    public void lockScroll(boolean enable) {
        this.scrollLocked = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so it goes back to the parent, such as the
        // dialog, instead of scrolling the list.
        if (isLockScroll())
            return false;
        else
            return super.onTouchEvent(event);
    }
}
