/*
 * Subclass of ViewLearnOfficial that recolours its divider, title, content and background for
 * night or day theme, and scales the content text by the user's text size level. The title's size
 * is left unchanged.
 */
package com.jk.module.base.module.learn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.prefs.LearnPrefs;

import com.jk.module.base.R;
import com.jk.module.library.ui.ViewLearnOfficial;

public class ViewLearnOfficialTheme extends ViewLearnOfficial {

    public ViewLearnOfficialTheme(Context context) {
        super(context);
    }

    public ViewLearnOfficialTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewLearnOfficialTheme(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public void applyTheme(boolean nightTheme) {
        if (nightTheme) {
            // The divider colour is a literal hex value, while the text and background colours
            // come from resources.
            this.lineTop.setBackgroundColor(Color.parseColor("#1f1f21"));
            this.contentView.setTextColor(this.getResources().getColor(R.color.text_aaa, null));
            this.titleView.setTextColor(this.getResources().getColor(R.color.text_ccc, null));
            this.setBackgroundColor(this.getResources().getColor(R.color.learn_bg_black, null));
        } else {
            this.lineTop.setBackgroundColor(Color.parseColor("#f7f7f7"));
            this.contentView.setTextColor(this.getResources().getColor(R.color.text_666, null));
            this.titleView.setTextColor(this.getResources().getColor(R.color.text_333, null));
            this.setBackgroundColor(this.getResources().getColor(R.color.learn_bg, null));
        }
    }

    public void setTextSize(int textSizeLevel) {
        // Only the content text is scaled, from base 16 in dip. The title keeps its size.
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSizeLevel, 16));
    }

}
