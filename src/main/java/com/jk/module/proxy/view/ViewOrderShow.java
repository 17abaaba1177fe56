/*
 * A LinearLayout with no added behaviour; its only constructor takes XML attributes, so it is
 * built by inflation.
 */
package com.jk.module.proxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewOrderShow extends LinearLayout {

    public ViewOrderShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
