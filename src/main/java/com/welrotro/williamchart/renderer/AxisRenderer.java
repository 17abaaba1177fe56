package com.welrotro.williamchart.renderer;

/**
 * Axis settings of a chart.
 */
public final class AxisRenderer {

    private AxisRenderer() {
    }

    /**
     * Where an axis draws its labels: not at all, or outside the chart area.
     */
    public enum LabelPosition {
        NONE, OUTSIDE
    }
}
