/*
 * Choice view that sizes the four option titles and the multi-select button from the learning
 * text-size setting, using a base of 20sp.
 */
package com.jk.module.base.module.sanli;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.prefs.LearnPrefs;

import com.jk.module.library.ui.ViewLearnChoose;

/**
 * 选项
 */
public class SanliViewLearnChoose extends ViewLearnChoose {

    public SanliViewLearnChoose(Context context) {
        super(context);
    }
    public SanliViewLearnChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SanliViewLearnChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setTextSize(int textSize) {
        // A single computed size is applied to all five views, so the options always match each
        // other.
        float size = LearnPrefs.computeTextSize(textSize, 20.0F);
        titleA.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        titleB.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        titleC.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        titleD.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        multiButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
