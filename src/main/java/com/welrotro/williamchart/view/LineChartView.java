/*
 * Draws LineSets as lines over a fixed value range, with an optional grid, threshold line, axes,
 * outside labels, dots, value texts and gradient fills, and animates their entry. The setters and
 * addData only store state, and the next onDraw reads it; only reset, show and the animator call
 * invalidate. onDraw measures the room that labels, dots and value texts need to find the chart
 * rectangle, then draws the grid, Y labels, threshold and axes beneath each set. show moves
 * progress from 0 to 1 and alpha from the start alpha to 255, and onDraw applies these to every
 * point's height and to each set's paints.
 */
package com.welrotro.williamchart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.welrotro.williamchart.animation.Animation;
import com.welrotro.williamchart.model.LineSet;
import com.welrotro.williamchart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart. Each LineSet is drawn over the axis range set with setAxisBorderValues, one point per
 * label, the first on the Y axis and the last at the right edge. Sizes are in pixels.
 */
public class LineChartView extends View {
    /**
     * Sets are kept in the order added and drawn in that order, so later sets cover earlier ones.
     * The LineSet objects are held as given, so changes to them show at the next draw.
     */
    private final List<LineSet> data = new ArrayList<>();
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.NONE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.NONE;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The value range is mapped onto the chart height, and step is the Y label step. The defaults
     * are 0 to 100 every 20, and only setAxisBorderValues changes them.
     */
    private float minValue = 0;
    private float maxValue = 100;
    private float step = 20;
    /**
     * The grid line counts are used only while gridPaint is non-null; reset clears the paint but
     * not the counts.
     */
    private int gridRows;
    private int gridColumns;
    private Paint gridPaint;
    /**
     * The threshold end values are drawn only while thresholdPaint is non-null.
     */
    private float thresholdStart;
    private float thresholdEnd;
    private Paint thresholdPaint;
    private boolean drawXAxis;
    private boolean drawYAxis;
    /**
     * This is the animation state read by onDraw: progress scales each point's height above the
     * bottom, and alpha scales each set's paint alpha; 1 and 255 mean fully shown.
     */
    private float progress = 1f;
    private int alpha = 255;
    private ValueAnimator animator;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(24f);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(1f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Removes all lines, the grid and the threshold line, and stops a running animation.
     */
    public void reset() {
        // The animator is cancelled before the state is reset, so no later update can lower
        // progress or alpha again. The axis range, label positions, axis flags and setter-made
        // paint changes are all kept.
        if (animator != null) animator.cancel();
        data.clear();
        gridPaint = null;
        thresholdPaint = null;
        progress = 1f;
        alpha = 255;
        invalidate();
    }

    /**
     * There is no redraw here; the set appears at the next onDraw, such as the one that show or
     * reset requests.
     */
    public void addData(LineSet set) {
        data.add(set);
    }

    public LineChartView setYLabels(AxisRenderer.LabelPosition position) {
        yLabels = position;
        return this;
    }

    public LineChartView setXLabels(AxisRenderer.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public LineChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    /**
     * This is the label text size in pixels; onDraw also derives its spacing (half this size) and
     * its top, bottom and left insets from it.
     */
    public LineChartView setFontSize(int size) {
        labelPaint.setTextSize(size);
        return this;
    }

    /**
     * The Y axis runs from min to max, with a label every step.
     */
    public LineChartView setAxisBorderValues(int min, int max, int step) {
        // If min equals max, yOf places every value at the bottom; a step of zero or less turns
        // the Y labels off in onDraw.
        this.minValue = min;
        this.maxValue = max;
        this.step = step;
        return this;
    }

    /**
     * Draws rows horizontal and columns vertical grid lines over the chart area.
     */
    public LineChartView setGrid(int rows, int columns, Paint paint) {
        gridRows = rows;
        gridColumns = columns;
        gridPaint = paint;
        return this;
    }

    /**
     * Draws a line from startValue at the left to endValue at the right.
     */
    public LineChartView setValueThreshold(float startValue, float endValue, Paint paint) {
        // Both ends go through yOf and are not clamped, so values outside the axis range draw
        // beyond the chart area.
        thresholdStart = startValue;
        thresholdEnd = endValue;
        thresholdPaint = paint;
        return this;
    }

    public LineChartView setAxisColor(int color) {
        axisPaint.setColor(color);
        return this;
    }

    public LineChartView setAxisThickness(float thickness) {
        axisPaint.setStrokeWidth(thickness);
        return this;
    }

    public LineChartView setXAxis(boolean draw) {
        drawXAxis = draw;
        return this;
    }

    public LineChartView setYAxis(boolean draw) {
        drawYAxis = draw;
        return this;
    }

    public void show(Animation animation) {
        // A running animation is cancelled first so that its listener stops writing progress and
        // alpha.
        if (animator != null) animator.cancel();
        final int startAlpha = animation.getStartAlpha();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        // With no interpolator, the ValueAnimator default is kept.
        if (animation.getInterpolator() != null) animator.setInterpolator(animation.getInterpolator());
        animator.addUpdateListener(a -> {
            // progress follows the animated value and alpha follows the animated fraction; from a
            // start alpha of 55, a fraction of 0.5 gives 55 + 200 * 0.5 = 155.
            progress = (float) a.getAnimatedValue();
            alpha = (int) (startAlpha + (255 - startAlpha) * a.getAnimatedFraction());
            invalidate();
        });
        // These are set before start, so a frame drawn before the first update already shows flat
        // lines at the bottom in the start alpha.
        progress = 0f;
        alpha = startAlpha;
        animator.start();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike cancel, end jumps the animator to its final value through the update listener,
        // leaving progress 1 and alpha 255 for a later reattach.
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }

    /**
     * Maps a value linearly from the range onto the pixel span, with min at the bottom and max at
     * the top. With a range of 0 to 100, top 10 and bottom 110, value 25 gives 110 - 0.25 * 100 =
     * 85. Values outside the range extrapolate past the edges, and a zero range puts every value
     * at the bottom.
     */
    private float yOf(float value, float top, float bottom) {
        float range = maxValue - minValue;
        float fraction = range == 0 ? 0 : (value - minValue) / range;
        return bottom - fraction * (bottom - top);
    }

    /**
     * Whole values print without a decimal part: 20f gives 20, and 12.5f gives 12.5.
     */
    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label size sets the common spacing, half of it, which is used as the gap around
        // labels and value texts.
        float textHeight = labelPaint.getTextSize();
        float spacing = textHeight / 2;
        float maxValueText = 0;
        float maxDot = 0;
        // The right inset starts at half the width of the max value printed in the label paint. It
        // then widens for sets that print values, so centred text at the last point fits.
        float rightInset = labelPaint.measureText(format(maxValue)) / 2;
        // Finds the largest value text size among sets that print values and the largest dot
        // radius among all sets. valuePaint's text size is left changed here and is set again for
        // each set below.
        for (LineSet set : data) {
            if (set.drawValue) {
                maxValueText = Math.max(maxValueText, set.valueTextSize);
                valuePaint.setTextSize(set.valueTextSize);
                rightInset = Math.max(rightInset, valuePaint.measureText(format(maxValue)) / 2);
            }
            maxDot = Math.max(maxDot, set.dotsRadius);
        }
        // The axis stroke width is reserved at the left and at the bottom. With outside Y labels,
        // the left edge moves right by the wider of the min and max labels plus spacing, e.g. 40
        // px of text plus 12 px of spacing.
        float left = getPaddingLeft() + axisPaint.getStrokeWidth();
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            left += Math.max(labelPaint.measureText(format(maxValue)), labelPaint.measureText(format(minValue))) + spacing;
        }
        // This leaves room at the right for the larger of the biggest dot radius and half a value
        // text.
        float right = getWidth() - getPaddingRight() - Math.max(maxDot, rightInset);
        // This leaves room at the top for value text above a dot on the max line: size 24, radius
        // 6 and spacing 12 give 42 px. It is never less than half the label size, so the top Y
        // label is not cut.
        float top = getPaddingTop() + Math.max(maxValueText + maxDot + spacing, textHeight / 2);
        float bottom = getHeight() - getPaddingBottom() - axisPaint.getStrokeWidth();
        // Outside X labels need one text line plus spacing below the axis.
        if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) bottom -= textHeight + spacing;
        // A view too small for its labels and insets draws nothing at all.
        if (right <= left || bottom <= top) return;

        if (gridPaint != null) {
            for (int i = 1; i <= gridRows; i++) {
                float y = bottom - (bottom - top) * i / gridRows;
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumns; i++) {
                float x = left + (right - left) * i / gridColumns;
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
        }
        // Labels run from min in steps up to max, right-aligned one spacing left of the axis; 0 to
        // 100 every 20 gives six labels. Adding a third of the text height lowers the baseline so
        // the text sits roughly centred on its value.
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE && step > 0) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v = minValue; v <= maxValue; v += step) {
                canvas.drawText(format(v), left - spacing, yOf(v, top, bottom) + textHeight / 3, labelPaint);
            }
        }
        if (thresholdPaint != null) {
            canvas.drawLine(left, yOf(thresholdStart, top, bottom), right, yOf(thresholdEnd, top, bottom), thresholdPaint);
        }
        // Axes are drawn after the grid and threshold and before the sets, so lines and dots cover
        // them.
        if (drawXAxis) canvas.drawLine(left, bottom, right, bottom, axisPaint);
        if (drawYAxis) canvas.drawLine(left, top, left, bottom, axisPaint);

        for (LineSet set : data) {
            int n = set.size();
            // An empty set draws nothing, not even its X labels.
            if (n == 0) continue;
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                // Points share the width evenly, with the first at the left and the last at the
                // right; left 0, right 300 and four points give 0, 100, 200 and 300. A single
                // point is centred.
                xs[i] = n == 1 ? (left + right) / 2 : left + (right - left) * i / (n - 1);
                float full = yOf(set.values[i], top, bottom);
                // During the animation each point rises from the bottom; progress 0.5 puts it
                // halfway between the bottom and its value's position.
                ys[i] = bottom - (bottom - full) * progress;
            }
            // X labels come from each set, so several sets with labels draw them at the same
            // places. Only min(points, labels) of them are drawn.
            if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < n && i < set.labels.length; i++) {
                    canvas.drawText(set.labels[i], xs[i], bottom + spacing + textHeight, labelPaint);
                }
            }
            Path line = new Path();
            line.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                // Both control points sit at the midpoint x, holding the previous and next
                // heights. Each point therefore gets a flat tangent, and the curve stays between
                // the two heights.
                if (set.smooth) {
                    float midX = (xs[i - 1] + xs[i]) / 2;
                    line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }
            // The fill needs at least two points. It copies the line and closes it along the
            // bottom edge, and its gradient spans the whole chart height rather than just the
            // line's own extent.
            if (set.gradientColors != null && n > 1) {
                Path fill = new Path(line);
                fill.lineTo(xs[n - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                fillPaint.setShader(new LinearGradient(0, top, 0, bottom, set.gradientColors, set.gradientPositions, Shader.TileMode.CLAMP));
                // The paint alpha multiplies with the gradient colours' own alpha.
                fillPaint.setAlpha(alpha);
                canvas.drawPath(fill, fillPaint);
            }
            // setColor resets the paint alpha, so the colour is set first and its alpha is then
            // scaled; a colour alpha of 128 at an animation alpha of 128 gives 128 * 128 / 255 =
            // 64.
            linePaint.setColor(set.color);
            linePaint.setAlpha(alpha * Color.alpha(set.color) / 255);
            linePaint.setStrokeWidth(set.thickness);
            canvas.drawPath(line, linePaint);
            dotPaint.setColor(set.dotsColor);
            dotPaint.setAlpha(alpha * Color.alpha(set.dotsColor) / 255);
            valuePaint.setColor(set.valueColor);
            valuePaint.setAlpha(alpha * Color.alpha(set.valueColor) / 255);
            // The size is set again for each set because the measuring loop left it at the size of
            // the last value-printing set.
            valuePaint.setTextSize(set.valueTextSize);
            for (int i = 0; i < n; i++) {
                // Dots are drawn only with a positive radius. The value text baseline sits the
                // radius plus a quarter of the label size above the point.
                if (set.dotsRadius > 0) canvas.drawCircle(xs[i], ys[i], set.dotsRadius, dotPaint);
                if (set.drawValue) canvas.drawText(format(set.values[i]), xs[i], ys[i] - set.dotsRadius - spacing / 2, valuePaint);
            }
        }
    }
}
