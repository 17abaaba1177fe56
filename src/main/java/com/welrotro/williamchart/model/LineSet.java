package com.welrotro.williamchart.model;

import android.graphics.Color;

/**
 * One line of a LineChartView: a value per label and how the line is drawn. Sizes are in pixels.
 */
public class LineSet {
    public final String[] labels;
    public final float[] values;
    public int color = Color.BLACK;
    public int[] gradientColors;
    public float[] gradientPositions;
    public int dotsColor = Color.BLACK;
    public float dotsRadius;
    public boolean smooth;
    public float thickness = 1f;
    public boolean drawValue;
    public float valueTextSize = 24f;
    public int valueColor = Color.BLACK;

    public LineSet(String[] labels, float[] values) {
        this.labels = labels;
        this.values = values;
    }

    public int size() {
        return values.length;
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Fills the area under the line with a vertical gradient from the first colour at the top;
     * null positions spread the colours evenly.
     */
    public LineSet setGradientFill(int[] colors, float[] positions) {
        this.gradientColors = colors;
        this.gradientPositions = positions;
        return this;
    }

    public LineSet setDotsColor(int color) {
        this.dotsColor = color;
        return this;
    }

    public LineSet setDotsRadius(float radius) {
        this.dotsRadius = radius;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    /**
     * Writes each value above its dot.
     */
    public LineSet setEnableDrawValue(boolean drawValue) {
        this.drawValue = drawValue;
        return this;
    }

    public LineSet setValueTextSize(float size) {
        this.valueTextSize = size;
        return this;
    }

    public LineSet setValueColor(int color) {
        this.valueColor = color;
        return this;
    }
}
