/*
 * Text view that switches between two styled versions of its text every half second to make it
 * blink. A setFlicker method stores both versions and turns blinking on. run loops while blinking
 * is on, flipping the state, requesting a redraw and sleeping 500 ms, so it blocks whichever
 * thread calls it. onDraw then shows the version for the current state, and detaching from the
 * window ends the loop.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.library.R;

import app.util2.AppUtils;
import app.util2.Logger;

/**
 * 闪烁记忆的TextView
 */
public class FlickerTextView extends AppCompatTextView implements Runnable {
    public boolean flickerState = false;
    /**
     * volatile because the loop in run reads it while other code, such as onDetachedFromWindow,
     * clears it.
     */
    public volatile boolean flickering = false;
    public Spanned flickerSpannedA;
    public Spanned flickerSpannedB;
    public int normalColor;  // 正常状态颜色
    public int flickerColor;  // 闪烁状态颜色

    public FlickerTextView(Context context) {
        this(context, null);
    }

    public FlickerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FlickerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = getResources().getColor(R.color.colorWhite, null);
        flickerColor = getResources().getColor(R.color.colorRed, null);
    }

    /**
     * 设置闪动文字
     */
    public void setFlickerText(String text, Spanned spanned, Spanned spanned1) {
        setText(text);
        flickerSpannedA = spanned;
        flickerSpannedB = spanned1;
        flickering = true;
    }

    public void setTextSize(int dp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * 设置闪动文字(对关键字段特殊处理)
     */
    public void setFlickerTexts(String text, String keywords) {
        setText(text);
        // Both versions highlight the same keywords, one in the normal colour and one in the
        // flicker colour, so setFlickerColors must be called before this for new colours to apply.
        flickerSpannedA = AppUtils.highlightKeywords(text, keywords, normalColor, true);
        flickerSpannedB = AppUtils.highlightKeywords(text, keywords, flickerColor, true);
        flickering = true;
    }

    /**
     * 设置正常状态颜色和闪烁状态颜色
     */
    public void setFlickerColors(int normalColor, int flickerColor) {
        // The arguments are colour resource ids, resolved here to colour values.
        this.normalColor = getResources().getColor(normalColor, null);
        this.flickerColor = getResources().getColor(flickerColor, null);
    }

    @Override
    public void onDetachedFromWindow() {
        flickering = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!flickering) {
            return;
        }
        if (flickerState) {
            setText(flickerSpannedA);
        } else {
            setText(flickerSpannedB);
        }
    }

    @Override
    public void run() {
        while (flickering) {
            synchronized (this) {
                try {
                    flickerState = !flickerState;
                    // postInvalidate may be called from any thread; the redraw itself runs on the
                    // UI thread.
                    postInvalidate();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Logger.logError("Exception", e);
                }
            }
        }
    }
}
