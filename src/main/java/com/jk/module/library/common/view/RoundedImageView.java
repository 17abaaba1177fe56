/*
 * Clips the image view's own drawing to a rounded rectangle covering the whole view. The corner
 * radius is read once, in the constructor, from the riv_corner_radius attribute. onDraw rebuilds
 * the path from the current size before clipping, so a resize needs no extra call.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.library.R;

/**
 * ImageView with rounded corners; the radius is the riv_corner_radius attribute (8dp unless set).
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        // getDimension returns pixels; the fallback is 8dp converted by density, e.g. 24 px at
        // density 3.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 8 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // Only what super.onDraw paints is clipped; the restore keeps the clip from reaching later
        // drawing.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
