package com.teldevio.jkskl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Progress bar of a home button: a grey track with the done part, a percentage from 0 to 100,
 * drawn in the progress colour from the left.
 */
public class RecProgressLayout extends FrameLayout {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public RecProgressLayout(Context context) {
        this(context, null);
    }

    public RecProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#1E90FF"));
    }

    public void setProgressColor(int color) {
        // 0 means the attribute was not set, so the default colour stays.
        if (color != 0) {
            progressPaint.setColor(color);
            invalidate();
        }
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, trackPaint);
        if (progress > 0) {
            canvas.drawRoundRect(0, 0, getWidth() * progress / 100f, getHeight(), r, r, progressPaint);
        }
    }
}
