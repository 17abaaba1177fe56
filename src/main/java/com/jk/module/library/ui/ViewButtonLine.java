/*
 * Builds one row of a list-style menu: an optional icon, a title, a description, a trailing arrow
 * and a bottom divider, all inflated from a layout. The constructor reads the vbl_* attributes,
 * falling back to resource defaults for sizes and colors, and passes them through the public
 * setters, so XML and code take the same path. Icon size and margins are written straight into the
 * icon's ConstraintLayout params. Arrow and divider visibility are set only from XML. Without
 * attributes, the row keeps exactly what the layout file defines.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.library.R;

import app.util2.AppUtils;

public class ViewButtonLine extends ConstraintLayout {

    public final AppCompatTextView titleText;
    public final AppCompatTextView descText;
    public final AppCompatImageView iconView;
    public final AppCompatImageView arrowView;

    public ViewButtonLine(Context context) {
        this(context, null);
    }

    public ViewButtonLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewButtonLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_button_line, this);

        titleText = this.findViewById(R.id.title);
        descText = this.findViewById(R.id.textDesc);
        final View lineView = this.findViewById(R.id.view_line);
        this.iconView = this.findViewById(R.id.icon);
        this.arrowView = this.findViewById(R.id.arrow);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewButtonLine);
            setText(ta.getString(R.styleable.ViewButtonLine_vbl_text));
            // Sizes come back from getDimension already in pixels, which is why setTextSize and
            // setTextDescSize treat their argument as pixels.
            setTextSize(ta.getDimension(R.styleable.ViewButtonLine_vbl_textSize, getResources().getDimension(R.dimen.text_size_16)));
            setTextColor(ta.getColor(R.styleable.ViewButtonLine_vbl_textColor, getResources().getColor(R.color.text_333, null)));
            setTextDesc(ta.getString(R.styleable.ViewButtonLine_vbl_textDesc));
            setTextDescSize(ta.getDimension(R.styleable.ViewButtonLine_vbl_textDescSize, getResources().getDimension(R.dimen.text_size_14)));
            setTextDescColor(ta.getColor(R.styleable.ViewButtonLine_vbl_textDescColor, getResources().getColor(R.color.text_999, null)));
            int bgRes = ta.getResourceId(R.styleable.ViewButtonLine_vbl_bg, R.drawable.list_selector_white);
            // -1 means "no icon"; setIcon hides the icon view for it, so a row without vbl_icon
            // shows only text.
            int iconRes = ta.getResourceId(R.styleable.ViewButtonLine_vbl_icon, -1);
            setIcon(iconRes);
            int imgWidth = (int) ta.getDimension(R.styleable.ViewButtonLine_vbl_iconSize, dpToPx(24));
            int iconMarginLeft = (int) ta.getDimension(R.styleable.ViewButtonLine_vbl_iconMarginLeft, dpToPx(16));
            int iconMarginRight = (int) ta.getDimension(R.styleable.ViewButtonLine_vbl_iconMarginRight, dpToPx(-4));
            final boolean bottomLineShow = ta.getBoolean(R.styleable.ViewButtonLine_vbl_bottom_line_show, true);
            final float bottomLineLeftMargin = ta.getDimension(R.styleable.ViewButtonLine_vbl_bottom_line_left_margin, 0);
            final boolean arrowShow = ta.getBoolean(R.styleable.ViewButtonLine_vbl_arrow_show, false);
            final int resId = ta.getResourceId(R.styleable.ViewButtonLine_vbl_arrow_icon, R.mipmap.arrow_r_grey);
            setImgArrowIcon(resId);

            // Every value is read before recycle(), because the TypedArray must not be used after
            // it.
            ta.recycle();
            setBackgroundResource(bgRes);
            // All three values are in pixels. Attribute values are converted by getDimension and
            // the defaults by dpToPx, so the 24dp default is 72px at density 3.
            setIconLayout(imgWidth, iconMarginLeft, iconMarginRight);

            arrowView.setVisibility(arrowShow ? View.VISIBLE : View.GONE);
            lineView.setVisibility(bottomLineShow ? View.VISIBLE : View.GONE);
            // Zero means "keep the layout's margin", so an explicit 0 in XML cannot clear a margin
            // that the layout file sets.
            if (bottomLineLeftMargin != 0) {
                ((LayoutParams) lineView.getLayoutParams()).leftMargin = (int) bottomLineLeftMargin;
            }
        }
    }

    /**
     * Converts dp to pixels with the current display density and drops the fraction. For example,
     * 5dp at density 2.625 is 13.125 and becomes 13.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Keeps the icon square by using width for both sides. The params are changed in place without
     * requestLayout(), so a call made after the first layout pass takes effect only at the next
     * layout.
     */
    public void setIconLayout(int width, int leftMargin, int rightMargin) {
        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
    }

    public String getText() {
        return titleText.getText().toString();
    }

    public String getTextDesc() {
        return descText.getText().toString();
    }

    /**
     * Any value other than -1 is used as a drawable resource and makes the icon visible; -1 hides
     * it.
     */
    public void setIcon(int imgRes) {
        if (imgRes != -1) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(imgRes);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setImgArrowIcon(int imgRes) {
        arrowView.setImageResource(imgRes);
    }

    public void setText(String text) {
        // ta.getString yields null for a missing attribute, so the text goes through
        // AppUtils.nullToEmpty before it reaches the TextView.
        titleText.setText(AppUtils.nullToEmpty(text));
    }

    public void setTextColor(@ColorInt int color) {
        titleText.setTextColor(color);
    }

    public void setTextDesc(String text) {
        descText.setText(AppUtils.nullToEmpty(text));
    }

    public void setTextDescColor(@ColorInt int color) {
        descText.setTextColor(color);
    }

    public void setTextDescSize(float size) {
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The size is taken as raw pixels, matching what the constructor passes; callers holding sp
     * values must convert them first.
     */
    public void setTextSize(float size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
