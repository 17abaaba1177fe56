package com.jk.module.aliyun.player.view.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The player's control bar: the video title and a play/pause button. The bar has no full-screen
 * mode; the full-screen title-bar buttons (more, danmu, screenshot) that setShowFull* switch are
 * never shown, so the calls only record the choice.
 */
public class ControlView extends LinearLayout {

    public final AppCompatTextView titleView;
    public final AppCompatImageView playStateView;
    public boolean showFullTitleMore = true;
    public boolean showFullDanmu = true;
    public boolean showFullScreenShot = true;

    public ControlView(@NonNull Context context) {
        this(context, null);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        playStateView = new AppCompatImageView(context);
        playStateView.setImageResource(android.R.drawable.ic_media_pause);
        addView(playStateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new AppCompatTextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the pause icon while playing, the play icon otherwise.
     */
    public void setPlaying(boolean playing) {
        playStateView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setShowFullTitleMore(boolean show) {
        showFullTitleMore = show;
    }

    public void setShowFullDanmu(boolean show) {
        showFullDanmu = show;
    }

    public void setShowFullScreenShot(boolean show) {
        showFullScreenShot = show;
    }
}
