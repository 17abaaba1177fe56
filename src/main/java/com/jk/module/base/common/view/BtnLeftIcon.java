/*
 * A row button with an icon, a title and a tip line, configured from XML attributes. setBtnType
 * turns it into the entry for either the error-question list or the collected-question list. It
 * then shows the stored count as the tip and wires a click that opens the matching page, titled
 * with this button's own title.
 */
package com.jk.module.base.common.view;

import app.navigation.PageRoute;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;

public class BtnLeftIcon extends ConstraintLayout {

    public final AppCompatImageView icon;

    public final AppCompatTextView titleText;

    public final AppCompatTextView tipsText;


    public BtnLeftIcon(@NonNull Context context) {
        this(context, null);
    }

    public BtnLeftIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnLeftIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BtnLeftIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View.inflate(context, R.layout.view_btn_left_icon, this);

        icon = findViewById(R.id.image);
        titleText = findViewById(R.id.title);
        tipsText = findViewById(R.id.desc);

        // Without attributes none of the setters run, so the title, tip and icon keep whatever the
        // layout gives them.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Common, 0, 0);

            setTitle(a.getString(R.styleable.Common_comm_title));

            setTitleTips(a.getString(R.styleable.Common_comm_content));

            // A missing icon attribute falls back to the trans drawable.
            setIcon(a.getResourceId(R.styleable.Common_comm_ref, R.drawable.trans));

            a.recycle();
        }
    }

    /**
     * Type 1 uses the learn-error count and the error page, and type 2 uses the collected count
     * and the collect page; any other value changes nothing. A count of zero or less hides the
     * tip, while for example 12 errors gives a tip containing 12.
     */
    public void setBtnType(int type) {
        if (type == 1) {
            int errors = LearnRepository.getInstance(getContext()).countLearnErrors();
            if (errors > 0) {
                setTitleTips("共" + errors + "题");
            } else {
                setTitleTips("");
            }
            setOnClickListener(this::onErrorClick);
        } else if (type == 2) {
            int count = LearnRepository.getInstance(getContext()).countLearnCollects();
            if (count > 0) {
                setTitleTips("共" + count + "题");
            } else {
                setTitleTips("");
            }
            setOnClickListener(this::onCollectClick);
        }
    }


    public final void onCollectClick(View v) {
        // The page title comes from getTitle, so a title should be set before the click.
        CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_COLLECT, getTitle());
    }

    public final void onErrorClick(View v) {
        CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_ERROR, getTitle());
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setIcon(@DrawableRes int res) {
        icon.setImageResource(res);
    }

    /**
     * Hiding on empty input does not clear the old text, so getTitle still returns the previous
     * title afterwards.
     */
    public void setTitle(final String s) {
        if (TextUtils.isEmpty(s)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setText(s);
            titleText.setVisibility(VISIBLE);
        }
    }

    public void setTitleTips(final String s) {
        if (TextUtils.isEmpty(s)) {
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setText(s);
            tipsText.setVisibility(View.VISIBLE);
        }
    }


}
