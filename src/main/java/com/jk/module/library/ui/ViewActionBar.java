/*
 * A top bar whose title button also acts as the back control, with an optional text action button
 * at its end. At construction, XML attributes set the back icon, the title and the title color. A
 * tap on the title runs the listener from setOnBackListener if one is set; otherwise it finishes
 * the hosting Activity when the context is one. The text button only forwards taps to its own
 * listener.
 */
package com.jk.module.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.library.R;

import app.util2.AppUtils;

/**
 * action bar
 */

public class ViewActionBar extends ConstraintLayout {

    public final AppCompatButton titleButton;
    public final AppCompatButton optTxtButton;

    /**
     * Both listeners are read when a click happens, so they can be set or replaced at any time
     * after construction. A null back listener means the default finish behavior.
     */
    public View.OnClickListener backClickListener;
    public View.OnClickListener optTxtClickListener;

    public ViewActionBar(Context context) {
        this(context, null);
    }

    public ViewActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_actionbar, this);
        titleButton = findViewById(R.id.btn_title);
        optTxtButton = findViewById(R.id.btn_opt_txt);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewActionbar);
            // Uses ic_action_back when the attribute is absent.
            setBackIconRes(a.getResourceId(R.styleable.ViewActionbar_vab_icon_back, R.drawable.ic_action_back));
            setTitle(a.getString(R.styleable.ViewActionbar_vab_title));
            setTitleTextColor(a.getColor(R.styleable.ViewActionbar_vab_title_color, getResources().getColor(R.color.text_333, null)));
            a.recycle();
        }
        titleButton.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else {
                // A view inflated with a wrapped context, such as a ContextThemeWrapper, is not an
                // Activity instance, so in that case the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        optTxtButton.setOnClickListener(v -> {
            if (optTxtClickListener != null) {
                optTxtClickListener.onClick(v);
            }
        });
    }

    public AppCompatButton getBtnOptText() {
        return optTxtButton;
    }

    public String getTitle() {
        return titleButton.getText().toString();
    }

    public void setBackIconRes(@DrawableRes int drawableId) {
        // Puts the icon on the start side, which is left in LTR layouts and right in RTL layouts.
        // The 0 arguments leave the other sides without a drawable.
        titleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setBtnOptText(String text) {
        // Null or empty text hides the action button entirely, so it takes up no space.
        if (TextUtils.isEmpty(text)) {
            optTxtButton.setText("");
            optTxtButton.setVisibility(GONE);
        } else {
            optTxtButton.setText(text);
            optTxtButton.setVisibility(VISIBLE);
            // In ConstraintLayout a width of 0 means match-constraint. Together with endToStart,
            // the title stretches only up to the action button instead of running underneath it.
            titleButton.getLayoutParams().width = 0;
            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) titleButton.getLayoutParams();
            layoutParams.endToStart = R.id.btn_opt_txt;
        }
    }

    public void setOnBackListener(View.OnClickListener clickListener) {
        backClickListener = clickListener;
    }

    public void setOnOptTxtListener(View.OnClickListener clickListener) {
        optTxtClickListener = clickListener;
    }

    public void setTitle(String title) {
        titleButton.setText(AppUtils.nullToEmpty(title));
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleButton.setTextColor(color);
    }
}
