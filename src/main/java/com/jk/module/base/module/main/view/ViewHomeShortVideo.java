/*
 * Home-page video tutorial section: it inflates its layout, exposes a grid for callers to fill,
 * and sends its two "more" buttons to the video list player and to the short-video list page.
 */
package com.jk.module.base.module.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.navigation.PageRoute;
import app.user.UserSession;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.video.VideoListPlayerActivity;
import com.jk.module.library.common.view.FullGridView;

/**
 * 首页 - 视频教程
 */
public class ViewHomeShortVideo extends ConstraintLayout {

    /**
     * Public so the owning screen can attach an adapter; this class sets none itself.
     */
    public final FullGridView gridView;

    public ViewHomeShortVideo(Context context) {
        this(context, null);
    }

    public ViewHomeShortVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeShortVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_home_short_video, this);
        gridView = findViewById(R.id.mFullGridView);

        // The first button calls UserSession.hasValidExpiry() before starting
        // VideoListPlayerActivity, and the second opens the short-video list page with a fixed
        // title.
        findViewById(R.id.btn_more_1).setOnClickListener(v -> {
            UserSession.hasValidExpiry();
            VideoListPlayerActivity.start();
        });

        findViewById(R.id.btn_more_2).setOnClickListener(v -> CommLayoutActivityBase.startWithTitle(PageRoute.VIDEO_SHORT_LIST, "技巧小视频"));
    }

}
