package com.jk.module.coach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round seal stamped on a certificate: a ring, the first text (the school) along the upper arc,
 * a star in the middle and the second text (the coach) below it, all in one colour.
 */
public class ViewSeal extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private String textFirst = "";
    private String textSecond = "";
    // Text size as a share of the seal's diameter.
    private float textScale = 0.14f;

    public ViewSeal(Context context) {
        this(context, null);
    }

    public ViewSeal(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextFirst(String text) {
        textFirst = text == null ? "" : text;
        invalidate();
    }

    public void setTextSecond(String text) {
        textSecond = text == null ? "" : text;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * The first text runs along 240° of the ring, so up to 8 characters keep the full size and
     * longer ones shrink to fit, down to half.
     */
    public void setTextSizeByLength(int length) {
        textScale = length <= 8 ? 0.14f : Math.max(0.07f, 0.14f * 8 / length);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = size * 0.03f;
        float r = size / 2f - stroke;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, r, paint);

        paint.setStyle(Paint.Style.FILL);
        float textSize = size * textScale;
        paint.setTextSize(textSize);
        float arcR = r - stroke - textSize;
        oval.set(cx - arcR, cy - arcR, cx + arcR, cy + arcR);
        path.reset();
        path.addArc(oval, 150, 240);
        canvas.drawTextOnPath(textFirst, path, 0, 0, paint);

        path.reset();
        float outer = r * 0.25f, inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double a = Math.toRadians(-90 + i * 36);
            float len = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (len * Math.cos(a)), y = cy + (float) (len * Math.sin(a));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);

        paint.setTextSize(size * 0.1f);
        canvas.drawText(textSecond, cx, cy + r * 0.6f, paint);
    }
}
