package com.welrotro.williamchart.animation;

import android.animation.TimeInterpolator;

/**
 * How a chart enters: its lines grow from the bottom along the interpolator, fading in from the
 * start alpha, in one second.
 */
public class Animation {
    private TimeInterpolator interpolator;
    private int startAlpha = 255;

    public Animation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * @param alpha 0 (transparent) to 255 (opaque)
     */
    public Animation fromAlpha(int alpha) {
        this.startAlpha = alpha;
        return this;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public int getStartAlpha() {
        return startAlpha;
    }

    public long getDuration() {
        return 1000;
    }
}
