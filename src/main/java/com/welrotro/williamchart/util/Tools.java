/*
 * Converts dp to pixels with the system display density: 10dp at density 2 gives 20px.
 */
package com.welrotro.williamchart.util;

import android.content.res.Resources;

public final class Tools {

    private Tools() {
    }

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
