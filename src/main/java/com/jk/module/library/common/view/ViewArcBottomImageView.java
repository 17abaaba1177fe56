/*
 * Clips the image view's drawing to a shape with a straight top and sides and a curved bottom. The
 * shape is rebuilt from the current size on each draw.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose bottom edge is an outward arc, for page-top banners. The arc is a sixth of the
 * view's height deep.
 */
public class ViewArcBottomImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public ViewArcBottomImageView(Context context) {
        super(context);
    }

    public ViewArcBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewArcBottomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Example: a height of 300 gives an arc of 50, so both sides end at 250.
        float arc = h / 6f;
        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(w, 0);
        clipPath.lineTo(w, h - arc);
        // The control point sits at h + arc, so the curve's lowest point, at mid-width, is exactly
        // h; e.g. 250 at the sides and 300 in the middle, so nothing is cut below the view.
        clipPath.quadTo(w / 2f, h + arc, 0, h - arc);
        clipPath.close();
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
