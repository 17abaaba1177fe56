/*
 * Inflates the feature's home layout and binds its single more button to open a help page in
 * WebActivity under the configured OSS base path; it keeps no state.
 */
package com.jk.module.base.module.xfjf;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.library.ui.web.WebActivity;

import app.api.AppConfig;

/**
 * 首页视图
 */
public class XFViewHome extends ConstraintLayout {

    public XFViewHome(@NonNull Context context) {
        this(context, null);
    }

    public XFViewHome(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFViewHome(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public XFViewHome(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.xfjf_view_home, this);

        // The URL is the OSS base plus a fixed relative path, the same help page that the card's
        // third button opens.
        findViewById(R.id.btn_more).setOnClickListener(v -> WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/help/help_xfjf.html"));
    }

}
