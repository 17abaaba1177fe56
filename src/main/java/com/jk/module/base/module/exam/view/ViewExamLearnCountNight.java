/*
 * A recolored variant of ViewExamLearnCount. The parent constructor inflates the layout, applies
 * the attributes and starts loadCounts; this constructor then repaints the background, the divider
 * line and three text views with the yq colors.
 */
package com.jk.module.base.module.exam.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jk.module.base.R;

public class ViewExamLearnCountNight extends ViewExamLearnCount {

    public ViewExamLearnCountNight(Context context) {
        this(context, null);
    }

    public ViewExamLearnCountNight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewExamLearnCountNight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs after super returns, so these colors replace any comm_ref background that the
        // parent applied.
        findViewById(R.id.view_bg).setBackgroundColor(getResources().getColor(R.color.yq_bg, null));
        findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.yq_line_top, null));

        titleView.setTextColor(getResources().getColor(R.color.yq_text_333, null));
        titleTipsView.setTextColor(getResources().getColor(R.color.yq_text_666, null));
        unAnswerCountView.setTextColor(getResources().getColor(R.color.yq_text_333, null));
    }
}
