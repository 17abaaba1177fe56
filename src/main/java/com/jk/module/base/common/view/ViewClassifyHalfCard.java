/*
 * A half-width category card that shows a sequence label on a tinted background, a title and a
 * count. Each constructor runs init. init inflates the layout, finds the three text views and
 * applies the seq, title and tint attributes.
 */
package com.jk.module.base.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;

import app.util2.AppUtils;

public class ViewClassifyHalfCard extends ConstraintLayout {

    public AppCompatTextView titleView;

    public AppCompatTextView seqView;

    public AppCompatTextView countView;

    public ViewClassifyHalfCard(@NonNull Context context) {
        super(context);
        init(null);
    }

    public ViewClassifyHalfCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public ViewClassifyHalfCard(@NonNull Context context,
                                @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    public final void init(AttributeSet attrs) {

        View.inflate(getContext(), R.layout.view_classify_half_card, this);

        seqView = findViewById(R.id.tv_seq);
        titleView = findViewById(R.id.tv_title);
        countView = findViewById(R.id.tv_count);

        // Strings not supplied read as null and are passed through AppUtils.nullToEmpty by the
        // setters. An absent tint falls back to color_common_1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ViewClassifyHalfCard);

        setSeq(typedArray.getString(R.styleable.ViewClassifyHalfCard_vchc_seq));
        setTitle(typedArray.getString(R.styleable.ViewClassifyHalfCard_vchc_title));

        int color = getResources().getColor(R.color.color_common_1, null);
        setSeqBgColor(typedArray.getColor(R.styleable.ViewClassifyHalfCard_vchc_bg_tint_color, color));

        typedArray.recycle();

    }

    /**
     * The int is shown as its decimal text.
     */
    public void setCount(int count) {
        countView.setText(""+count);
    }

    public void setSeq(String seq) {
        seqView.setText(AppUtils.nullToEmpty(seq));
    }


    public void setSeqBgColor(int bgColor) {
        // The mask ANDs the alpha byte with 0x99 and keeps red, green and blue. An opaque
        // 0xFF3366CC becomes 0x993366CC, so the tint is partly transparent.
        ColorStateList list = ColorStateList.valueOf(bgColor & 0x99ffffff);
        seqView.setBackgroundTintList(list);
    }

    public void setTitle(String s) {
        titleView.setText(AppUtils.nullToEmpty(s));
    }
}
