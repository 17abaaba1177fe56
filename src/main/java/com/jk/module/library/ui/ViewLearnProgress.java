/*
 * Draws a gauge: a 240-degree arc with major and minor ticks, numeric scale labels from 0 to max,
 * and a needle pointing at the current value. The value is also shown as four seven-segment
 * digits, with an optional bold title near the bottom. readAttributes runs from the constructor
 * and builds the paint, rectangles and labels. onMeasure then sets radius, center and needle
 * lengths, which onDraw needs. setVelocity stores an in-range value and schedules a redraw. One
 * Paint is shared by every drawing step, so each step sets its own style, width and color first.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jk.module.library.R;

public class ViewLearnProgress extends View {

    /**
     * Angles use the canvas convention: degrees clockwise from the positive x axis, with y
     * pointing down. 150 is lower left; 150 + 240 = 390, which is 30 degrees at lower right, so
     * the 120-degree gap sits at the bottom.
     */
    public final int startAngle = 150;
    public final int sweepAngle = 240;
    public final int baseOffset = 0;
    public final int scaleCount = 10;
    /**
     * With baseOffset 0 this is 2, so the major tick step is 240 / (2 * 5) = 24 degrees and the
     * minor tick step is 12 degrees.
     */
    public final int tickGroup = 2 + baseOffset;
    /**
     * Full-scale value. The needle angle and the scale labels are both derived from it, and
     * setVelocity rejects values above it.
     */
    public int max;
    public String[] scaleLabels;
    /**
     * Current value, kept within 0..max by setVelocity. It sets the needle angle and the digits.
     */
    public int velocity = 0;
    public int strokeColor;
    public int strokeWidth;
    /**
     * Arc radius in pixels measured to the stroke's center line. onMeasure sets it, so it is 0
     * until the first measure.
     */
    public int radius;
    public int needleInner;
    public RectF arcRect;
    public int padding;
    public int labelOffset;
    public float titleTextSize;
    public int titleTextColor;
    public String title;
    public float scaleTextSize;
    public Paint paint;
    public RectF innerRect;
    /**
     * Set in onMeasure: the needle tip reaches radius minus 30dp, and the tail reaches a fixed
     * 25dp past the center.
     */
    public int handLength;
    public int handTailLength;
    public float centerX;
    public float centerY;
    public float numTextOffset;
    public float numTextLen;
    public int numTextColor;
    public Rect textBounds;

    public ViewLearnProgress(Context context) {
        this(context, null);
    }

    public ViewLearnProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLearnProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the first measure or draw, because it creates the paint and the
        // rectangles that onMeasure and onDraw write into.
        readAttributes(attrs);
    }

    /**
     * 将dp转为px
     */
    public final int dpToPx(float dp) {
        // The fractional pixel is dropped, and system metrics are used rather than the context's.
        // For example, 5dp at density 2.75 gives 13.75, which becomes 13.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
        return px;
    }

    /**
     * 以七段样式绘制一位数字，num为-1时全部段都为暗色
     */
    public final void drawDigit(Canvas canvas, int num, int offsetX) {
        // The digit's top edge sits at half of centerY, so the digits appear above the needle hub.
        // Each digit is centered horizontally at centerX + offsetX and uses the caller's paint
        // color and stroke width.
        float startLineY = centerY / 2;
        float endLineY = startLineY;
        float startX = centerX + offsetX;
        float endX = centerX + offsetX;
        int numTextLenHalf = (int) (numTextLen / 2);
        int numTextLenCur = (int) numTextLen;
        int numPadding = dpToPx(2);

        // Segments are drawn top, upper-left, upper-right, middle, lower-left, lower-right,
        // bottom. Each is lit at alpha 255 or dimmed to 25, and -1 dims all seven. The paint is
        // left at the last segment's alpha.
        paint.setAlpha((!(num == -1 || num == 1 || num == 4)) ? 255 : 25);
        startX = startX - numTextLenHalf;
        endX = endX + numTextLenHalf;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);

        paint.setAlpha(!(num == -1 || num == 1 || num == 2 || num == 3 || num == 7) ? 255 : 25);
        // Vertical segments sit numPadding outside and below the horizontal ones, so the rounded
        // caps do not merge. Horizontal segments are 2 * (numTextLen / 2) wide, so an odd length
        // loses a pixel.
        startX = startX - numPadding;
        startLineY = startLineY + numPadding;
        endX = startX;
        endLineY = startLineY + numTextLenCur;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);

        paint.setAlpha((!(num == -1 || num == 5 || num == 6)) ? 255 : 25);
        startX = startX + 2 * numTextLenHalf + 2 * numPadding;
        endX = startX;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);

        paint.setAlpha((!(num == -1 || num == 0 || num == 1 || num == 7)) ? 255 : 25);
        startX = centerX + offsetX - numTextLenHalf;
        // The middle bar lies at top + numTextLen + 2 * numPadding. The lower half repeats the
        // upper half's offsets from there.
        startLineY = startLineY + numTextLenCur + numPadding;
        endX = startX + 2 * numTextLenHalf;
        endLineY = startLineY;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);

        paint.setAlpha((!(num == -1 || num == 1 || num == 3 || num == 4 || num == 5 || num == 7 || num == 9)) ? 255 : 25);
        startX = startX - numPadding;
        startLineY = startLineY + numPadding;
        endX = startX;
        endLineY = startLineY + numTextLenCur;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);

        paint.setAlpha((!(num == -1 || num == 2)) ? 255 : 25);
        startX = startX + 2 * numTextLenHalf + 2 * numPadding;
        endX = startX;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);

        paint.setAlpha((!(num == -1 || num == 1 || num == 4 || num == 7)) ? 255 : 25);
        startX = centerX + offsetX - numTextLenHalf;
        // The bottom bar lies at top + 2 * numTextLen + 4 * numPadding, which is the full digit
        // height.
        startLineY = endLineY + numPadding;
        endX = startX + 2 * numTextLenHalf;
        endLineY = startLineY;
        canvas.drawLine(startX, startLineY, endX, endLineY, paint);
    }

    /**
     * 获取以圆心为中心的圆上点的坐标
     *
     * @param degreeToArcStart 点到圆心的距离
     * @param targetAngle      点与圆心连线相对于x轴的角度
     * @return 一个大小为2的float型数组，其中array[0]表示点的x坐标，array[1]表示点的y坐标
     */
    public float[] pointOnArc(int degreeToArcStart, float targetAngle) {
        // Every branch reduces to (centerX + d·cos a, centerY + d·sin a) with y downward. For
        // example, at a = 270 the point is straight above the center.
        float[] dot = new float[2];
        double radians = Math.toRadians(targetAngle);
        if (targetAngle < 90) {
            dot[0] = (float) (centerX + degreeToArcStart * Math.cos(radians));
            dot[1] = (float) (centerY + degreeToArcStart * Math.sin(radians));
        } else if (targetAngle == 90) {
            dot[0] = centerX;
            dot[1] = centerY + degreeToArcStart;
        } else if (targetAngle > 90 && targetAngle < 180) {
            radians = (180 - targetAngle) * Math.PI / 180;
            dot[0] = (float) (centerX - degreeToArcStart * Math.cos(radians));
            dot[1] = (float) (centerY + degreeToArcStart * Math.sin(radians));
        } else if (targetAngle == 180) {
            dot[0] = centerX - degreeToArcStart;
            dot[1] = centerY;
        } else if (targetAngle > 180 && targetAngle < 270) {
            radians = (targetAngle - 180) * Math.PI / 180;
            dot[0] = (float) (centerX - degreeToArcStart * Math.cos(radians));
            dot[1] = (float) (centerY - degreeToArcStart * Math.sin(radians));
        } else if (targetAngle == 270) {
            dot[0] = centerX;
            dot[1] = centerY - degreeToArcStart;
        } else {
            // Also covers angles of 360 and above, such as 390 for the last label or targetAngle +
            // 180 for the needle tail. cos(360 − a) and −sin(360 − a) equal cos a and sin a for
            // any a.
            radians = (360 - targetAngle) * Math.PI / 180;
            dot[0] = (float) (centerX + degreeToArcStart * Math.cos(radians));
            dot[1] = (float) (centerY - degreeToArcStart * Math.sin(radians));
        }
        return dot;
    }

    /**
     * 读取属性
     *
     * @param attrs 属性
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LearnProgressView);
        // Default full scale is 1800, which gives labels 0, 180, …, 1620, 1800.
        max = ta.getInteger(R.styleable.LearnProgressView_LPV_max, 1800);
        title = ta.getString(R.styleable.LearnProgressView_LPV_title);
        titleTextSize = ta.getDimension(R.styleable.LearnProgressView_LPV_titleTextSize, getResources().getDimension(R.dimen.text_size_16));
        titleTextColor = ta.getColor(R.styleable.LearnProgressView_LPV_titleTextColor, getResources().getColor(R.color.text_333, null));
        strokeColor = ta.getColor(R.styleable.LearnProgressView_LPV_strokeColor, getResources().getColor(R.color.colorPrimaryLight, null));
        strokeWidth = (int) ta.getDimension(R.styleable.LearnProgressView_LPV_strokeWidth, dpToPx(5));
        scaleTextSize = ta.getDimension(R.styleable.LearnProgressView_LPV_scaleTextSize, getResources().getDimension(R.dimen.text_size_12));
        numTextOffset = ta.getDimension(R.styleable.LearnProgressView_LPV_numTextOffset, dpToPx(20f));
        numTextLen = ta.getDimension(R.styleable.LearnProgressView_LPV_numTextLen, dpToPx(5f));
        numTextColor = ta.getColor(R.styleable.LearnProgressView_LPV_numTextColor, Color.parseColor("#fff47635"));
        ta.recycle();

        // needleInner is the length of a major tick, measured inward from the arc. Labels are
        // placed a further 6dp inward, at radius − labelOffset.
        needleInner = dpToPx(8) + strokeWidth;
        labelOffset = needleInner + dpToPx(6);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        arcRect = new RectF();
        innerRect = new RectF();
        textBounds = new Rect();

        // Builds scaleLabels from max. onDraw indexes all eleven entries, so the array must exist
        // before the first draw.
        setMax(max);
    }

    public int getVelocity() {
        return velocity;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The height of "0" is the line height for every scale label. The title later overwrites
        // textBounds, so it is measured again at the start of each draw.
        paint.setTextSize(scaleTextSize);
        paint.getTextBounds("0", 0, 1, textBounds);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        // 绘制弧线
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);

        // 绘制刻度粗线
        double degreeCos = Math.cos(Math.toRadians(90 - sweepAngle / tickGroup));
        double degreeSin = Math.sin(Math.toRadians(90 - sweepAngle / tickGroup));
        // sweepAngle / tickGroup is integer 120, so the angle used is 90 − 120 = −30 degrees (cos
        // 0.866, sin −0.5). The start point is center + radius·(−0.866, 0.5), which is the arc at
        // 150 degrees. The stop point lies needleInner closer to the center along the same ray.
        float stopX = (float) (padding + strokeWidth + radius - (radius - needleInner) * degreeCos);
        float stopY = (float) (padding + strokeWidth + radius - (radius - needleInner) * degreeSin);
        float startX = (float) (padding + strokeWidth + radius * (1 - degreeCos));
        float startY = (float) (padding + strokeWidth + radius * (1 - degreeSin));
        canvas.save();

        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // Ten rotations of 24 degrees about the center add to the first line, giving 11 major
        // ticks from 150 to 390 degrees. Each one aligns with a scale label.
        for (int i = 0; i < tickGroup * 5; i++) {
            canvas.rotate((float) sweepAngle / (tickGroup * 5), centerX, centerY);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
        canvas.restore();

        // 绘制刻度细线
        canvas.save();
        // Minor ticks use half the stroke and 2/3 of the major length. The line drawn before the
        // loop overlaps the first major tick.
        paint.setStrokeWidth(strokeWidth / 2f);

        stopX = (float) (padding + strokeWidth + radius - (radius - needleInner * 2 / 3f) * degreeCos);
        stopY = (float) (padding + strokeWidth + radius - (radius - needleInner * 2 / 3f) * degreeSin);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // The canvas turns 12 degrees per step, but lines are drawn only at odd steps (12, 36, …
        // 228). That places ten minor ticks halfway between the major ones.
        for (int i = 1; i < tickGroup * 10; i++) {
            canvas.rotate((float) sweepAngle / (tickGroup * 10), centerX, centerY);
            if (i % 2 == 1) {
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
        canvas.restore();

        // 绘制刻度文本
        paint.setTextSize(scaleTextSize);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < scaleCount + 1; i++) {
            // Label i sits at 150 + 24i degrees. The last two fall at 366 and 390, which the % 360
            // below maps to 6 and 30 for choosing alignment.
            float currentAngle = startAngle + (float) sweepAngle * i / scaleCount;
            float[] dot = pointOnArc(radius - labelOffset, currentAngle);

            // 按角度判断文本对齐方式
            currentAngle = currentAngle % 360;
            // Labels 0–3 (150–222 degrees) are left-aligned, 4–6 (246–294) are centered, and 7–10
            // (318–30) are right-aligned. Text therefore extends away from the arc toward the
            // middle.
            if (currentAngle > 135 && currentAngle < 225) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if ((currentAngle >= 0 && currentAngle < 45) || (currentAngle > 315 && currentAngle <= 360)) {
                paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }
            int textHeight = textBounds.height();
            // Labels 3 and 7, at 222 and 318 degrees, are shifted half a text height toward the
            // center. Every baseline is pushed one text height below the computed point.
            if (i > 1 && i < 9) {
                if (i == 3) {
                    canvas.drawText(scaleLabels[i], dot[0] + textHeight / 2f, dot[1] + textHeight, paint);
                } else if (i == 7) {
                    canvas.drawText(scaleLabels[i], dot[0] - textHeight / 2f, dot[1] + textHeight,
                            paint);
                } else {
                    canvas.drawText(scaleLabels[i], dot[0], dot[1] + textHeight, paint);
                }
            } else {
                canvas.drawText(scaleLabels[i], dot[0], dot[1] + textHeight, paint);
            }
        }

        // Float division maps 0..max onto the arc. With max 1800 and velocity 900, 150 + 240 * 900
        // / 1800 = 270, so the needle points straight up.
        float targetAngle = startAngle + (float) sweepAngle * velocity / max;

        // 外层半透明圆
        paint.setColor(Color.parseColor("#33f47635"));
        // The style is still FILL from the label step, so this draws a solid translucent hub of
        // radius/8.
        int outCircleRadius = radius / 8;
        canvas.drawCircle(centerX, centerY, outCircleRadius, paint);

        // 画指针
        paint.setStrokeWidth((float) (outCircleRadius / 3.0));
        paint.setColor(Color.parseColor("#fff47635"));
        // The needle runs from its tip to the center, then continues handTailLength past the
        // center at the opposite angle.
        float[] arcPoint = pointOnArc(handLength, targetAngle);
        canvas.drawLine(arcPoint[0], arcPoint[1], centerX, centerY, paint);
        arcPoint = pointOnArc(handTailLength, targetAngle + 180);
        canvas.drawLine(centerX, centerY, arcPoint[0], arcPoint[1], paint);

        // 绘制中间数字
        paint.setColor(numTextColor);
        paint.setStrokeWidth(dpToPx(1.5f));
        // There are always four digit slots, centered at ±0.5 and ±1.5 numTextOffset. Unused
        // leading slots get -1 so they show dim. For example, 345 draws -1, 3, 4, 5, and 1800
        // draws 1, 8, 0, 0.
        if (velocity >= 1000) {
            drawDigit(canvas, (velocity / 1000) % 10, (int) (-numTextOffset * 1.5));
            drawDigit(canvas, (velocity / 100) % 10, (int) (-numTextOffset * 0.5));
            drawDigit(canvas, (velocity / 10) % 10, (int) (numTextOffset * 0.5));
            drawDigit(canvas, velocity % 10, (int) (numTextOffset * 1.5));
        } else if (velocity >= 100) {
            drawDigit(canvas, -1, (int) (-numTextOffset * 1.5));
            drawDigit(canvas, (velocity / 100) % 10, (int) (-numTextOffset * 0.5));
            drawDigit(canvas, (velocity / 10) % 10, (int) (numTextOffset * 0.5));
            drawDigit(canvas, velocity % 10, (int) (numTextOffset * 1.5));
        } else if (velocity >= 10) {
            drawDigit(canvas, -1, (int) (-numTextOffset * 1.5));
            drawDigit(canvas, -1, (int) (-numTextOffset * 0.5));
            drawDigit(canvas, (velocity / 10) % 10, (int) (numTextOffset * 0.5));
            drawDigit(canvas, velocity % 10, (int) (numTextOffset * 1.5));
        } else {
            drawDigit(canvas, -1, (int) (-numTextOffset * 1.5));
            drawDigit(canvas, -1, (int) (-numTextOffset * 0.5));
            drawDigit(canvas, -1, (int) (numTextOffset * 0.5));
            drawDigit(canvas, velocity, (int) (numTextOffset * 1.5));
        }

        // 绘制标题
        if (!TextUtils.isEmpty(title)) {
            // setColor also resets the alpha that drawDigit left behind.
            paint.setColor(titleTextColor);
            paint.setTextSize(titleTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            paint.getTextBounds(title, 0, title.length(), textBounds);
            // The baseline is a fixed 40dp above the view's bottom edge, not tied to the radius.
            canvas.drawText(title, centerX, getHeight() - dpToPx(40), paint);
            paint.setFakeBoldText(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = 0;
        // The largest of the four paddings is applied to all sides. The drawing then stays a
        // centered square that fits the widest padding.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        measureWidth = resolveSize(dpToPx(160), widthMeasureSpec);
        // For example, a 480px width with no padding and a 15px stroke gives radius (480 − 0 − 30)
        // / 2 = 225.
        radius = (measureWidth - padding * 2 - strokeWidth * 2) / 2;
        // Height is the padding plus the full measured width, which already includes padding. The
        // view is therefore taller than it is wide by the top and bottom padding, which leaves
        // room below the arc for the title.
        setMeasuredDimension(measureWidth, getPaddingTop() + measureWidth + getPaddingBottom());
        // Both coordinates come from the width, so the gauge center is a point at half the width
        // horizontally and the same distance from the top.
        centerX = centerY = getMeasuredWidth() / 2f;
        arcRect.set(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth,
                getMeasuredWidth() - getPaddingRight() - strokeWidth,
                getMeasuredWidth() - getPaddingBottom() - strokeWidth);
        innerRect.set(getPaddingLeft() + labelOffset + textBounds.height() + dpToPx(30),
                getPaddingTop() + labelOffset + textBounds.height() + dpToPx(30),
                getMeasuredWidth() - getPaddingRight() - labelOffset - textBounds.height() - dpToPx(30),
                getMeasuredWidth() - getPaddingBottom() - labelOffset - textBounds.height() - dpToPx(30));
        handLength = radius - dpToPx(30);
        handTailLength = dpToPx(25);
    }

    public void setMax(int max) {
        // Labels below the last use integer max / 10 * i, and the final label is exactly max. With
        // max 25 the labels are 0, 2, …, 18 and then 25. No redraw is requested here.
        this.max = max;
        scaleLabels = new String[scaleCount + 1];
        for (int i = 0; i < scaleLabels.length - 1; i++) {
            scaleLabels[i] = String.valueOf(this.max / 10 * i);
        }
        scaleLabels[scaleCount] = String.valueOf(this.max);
    }

    public void setVelocity(int velocity) {
        // Repeated, negative or above-max values are ignored without a redraw. postInvalidate lets
        // this be called from a non-UI thread.
        if (this.velocity == velocity || velocity < 0 || velocity > max) {
            return;
        }
        this.velocity = velocity;
        postInvalidate();
    }
}
