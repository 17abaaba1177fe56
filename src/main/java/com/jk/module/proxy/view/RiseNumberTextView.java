/*
 * A text view that holds the settings for a counting-number display: a target value, a duration, a
 * decimal count and a two-decimal formatter. The code here only stores these values and renders
 * nothing itself.
 */
package com.jk.module.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends AppCompatTextView {
    /**
     * Entry i is the largest value with i + 1 digits, for example 99 for two digits. The last
     * entry is capped at Integer.MAX_VALUE.
     */
    public static final int[] DIGIT_LIMITS = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    public int value = 0;
    public long duration = 1500L;
    public int decimals = 2;
    public DecimalFormat decimalFormat;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the view is inflated from XML, so a view built in code keeps a null
        // formatter.
        this.decimalFormat = new DecimalFormat("##0.00");
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEnd(OnEndListener listener) {
    }

    public interface OnEndListener {
    }

}
