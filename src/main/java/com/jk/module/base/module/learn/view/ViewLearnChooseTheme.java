/*
 * Subclass of ViewLearnChoose that recolours and resizes its four option titles for day or night
 * theme and for the user's text size level. The parent view's own theme switch is triggered from
 * applyTheme, and setTextSize also resizes the multi-choice button.
 */
package com.jk.module.base.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.prefs.LearnPrefs;

import com.jk.module.base.R;
import com.jk.module.library.ui.ViewLearnChoose;

public class ViewLearnChooseTheme extends ViewLearnChoose {

    public ViewLearnChooseTheme(Context context) {
        super(context);
    }

    public ViewLearnChooseTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewLearnChooseTheme(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public void applyTheme(boolean nightTheme) {
        int color;
        // One colour is chosen and shared by all four titles. setThemeBlack then passes the flag
        // on to the parent view.
        if (nightTheme) {
            color = this.getResources().getColor(R.color.text_ccc, null);
        } else {
            color = this.getResources().getColor(R.color.text_333, null);
        }
        this.titleA.setTextColor(color);
        this.titleB.setTextColor(color);
        this.titleC.setTextColor(color);
        this.titleD.setTextColor(color);
        this.setThemeBlack(nightTheme);
    }

    public void setTextSize(int textSizeLevel) {
        // The size is computed once from base 16 and applied in dip to the four titles and the
        // multi-choice button alike.
        float size = LearnPrefs.computeTextSize(textSizeLevel, 16);
        this.titleA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        this.titleB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        this.titleC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        this.titleD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        this.multiButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
