/*
 * Lays out inflated text options left to right and starts a new line when the next one would pass
 * the right padding, with an 8dp gap between options and between lines. addItems inflates the
 * options and wires their clicks to check. check marks an option through its selected state, which
 * getCheckedValues reads back, so after any check exactly one option is marked. onMeasure and
 * onLayout use matching wrap tests, so the measured height fits where the children are placed.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.module.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice group whose options wrap onto as many lines as they need. Tapping an option
 * checks it and unchecks the others.
 */
public class MultiLineRadioGroup extends ViewGroup {
    /**
     * Gap in pixels between options on a line and between lines: 8dp, e.g. 24 px at density 3.
     */
    private final int spacing;

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void addItems(List<String> items) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String item : items) {
            // Passing the group as parent without attaching lets the item layout's own size
            // attributes apply; addView then appends, so repeated calls add options rather than
            // replace them.
            TextView itemView = (TextView) inflater.inflate(R.layout.lib_multi_line_radio_item, this, false);
            itemView.setText(item);
            // A tap on any option routes to check, which selects it and clears the rest.
            itemView.setOnClickListener(this::check);
            addView(itemView);
        }
    }

    /**
     * Checks the option with this text; nothing changes when there is none.
     */
    public void setItemChecked(String value) {
        // Matches on the displayed text, so with duplicate texts only the first match is checked;
        // each child is cast to TextView, so every child must be one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (TextUtils.equals(((TextView) child).getText(), value)) {
                check(child);
                return;
            }
        }
    }

    /**
     * Returns a list rather than one value; it is empty before any option has been chosen.
     */
    public List<String> getCheckedValues() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isSelected()) values.add(((TextView) child).getText().toString());
        }
        return values;
    }

    /**
     * The mark is View's selected state, which the item's drawable states can show.
     */
    private void check(View checked) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for options inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width spec the size sets no limit, so options never wrap and all
        // stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            // Wraps only when the line already holds an option, so an option wider than maxWidth
            // gets a line of its own instead of an empty line before it. Example: maxWidth 300,
            // spacing 24, options 150 and 140: 150 + 24 + 140 = 314 > 300, so the second starts
            // line two.
            if (lineWidth > 0 && bounded && lineWidth + spacing + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The first option of a line gets no leading gap.
            lineWidth += (lineWidth > 0 ? spacing : 0) + cw;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is still open after the loop and is folded in here; with no visible
        // options, width and height are just the padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the content size at an AT_MOST limit and takes an EXACTLY size as
        // given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the group's own coordinates, since child positions are relative to the
        // group.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Mirrors the onMeasure test: x already includes the previous gap, so x + cw >
            // maxRight matches lineWidth + spacing + cw > maxWidth for the laid-out width.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            // The gap is added after every option, so x points to where the next one would start.
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
