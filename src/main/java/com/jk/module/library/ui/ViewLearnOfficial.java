/*
 * A panel that shows the explanation text for a learning item, with a difficulty rating and an
 * error-rate percentage. It inflates its layout into itself and exposes setters for the title, the
 * content block and the top line color.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.library.R;

public class ViewLearnOfficial extends RelativeLayout {
    public View lineTop;
    public AppCompatTextView titleView;
    public AppCompatTextView contentView;
    public AppCompatTextView wrongRateView;
    public final AppCompatRatingBar ratingBar;

    public ViewLearnOfficial(Context context) {
        this(context, null);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Difficulty is turned into a float for the rating bar. errorRate is joined to "%" through
     * double-to-string conversion, so 12.0 shows as "12.0%" and 12.5 as "12.5%".
     */
    public void setLearnData(Spanned content, int difficulty, double errorRate) {
        contentView.setText(content);
        ratingBar.setRating(difficulty * 1f);
        wrongRateView.setText(errorRate + "%");
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public void setLineTopColor(int color) {
        lineTop.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public ViewLearnOfficial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this view as the parent before looking up the children. The other
     * constructors chain down to this one.
     */
    public ViewLearnOfficial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.learn_view_official, this);
        lineTop = findViewById(R.id.line_top);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content_official);
        wrongRateView = findViewById(R.id.tv_wrong_rate);
        ratingBar = findViewById(R.id.mRatingBarDiff);
    }
}
