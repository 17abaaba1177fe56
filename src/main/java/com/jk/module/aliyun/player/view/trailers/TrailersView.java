/*
 * Shows the trial-viewing overlay of the player. It inflates a layout holding two tip panels and
 * forwards taps on its open button and play-again area to one TrailerClickListener. setTipsVisible
 * switches the two panels as a pair, and hideTips hides both. isTipsShowing reads only the
 * trailer-tips panel.
 */
package com.jk.module.aliyun.player.view.trailers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.aliyun.player.R;

/**
 * 试看逻辑UI View
 */
public class TrailersView extends FrameLayout {

    /**
     * Receiver for the two overlay actions: onOpen comes from the open button and onPlayAgain from
     * the play-again area.
     */
    public interface TrailerClickListener {
        void onOpen();
        void onPlayAgain();
    }

    /**
     * May be null, and taps are then dropped without any effect.
     */
    public TrailerClickListener listener;

    public final FrameLayout trailerTipsRoot;
    public final LinearLayout playTipsRoot;

    public TrailersView(@NonNull Context context) {
        this(context, null);
    }

    public TrailersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrailersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the layout to this view first, so the lookups below can find the panels and
        // buttons.
        LayoutInflater
                .from(context)
                .inflate(R.layout.alivc_trailers_view_layout, this, true);

        trailerTipsRoot = findViewById(R.id.ll_trailer_tips_root);
        playTipsRoot = findViewById(R.id.ll_trailer_play_tips_root);

        findViewById(R.id.btn_trailer_open).setOnClickListener(this::onOpenClick);
        findViewById(R.id.ll_trailer_play_again).setOnClickListener(this::onPlayAgainClick);

    }


    public boolean isTipsShowing() {
        return trailerTipsRoot != null && trailerTipsRoot.getVisibility() == VISIBLE;
    }

    /**
     * The panels are exclusive: true shows the play-tips panel and hides the trailer-tips panel,
     * and false does the reverse.
     */
    public void setTipsVisible(boolean visible) {
        if (playTipsRoot != null) {
            playTipsRoot.setVisibility(visible ? VISIBLE : GONE);
        }
        if (trailerTipsRoot != null) {
            trailerTipsRoot.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public void hideTips() {
        if (playTipsRoot != null) {
            playTipsRoot.setVisibility(GONE);
        }
        if (trailerTipsRoot != null) {
            trailerTipsRoot.setVisibility(GONE);
        }
    }

    public void setOnTrailerViewClickListener(TrailerClickListener listener) {
        this.listener = listener;
    }

    public final void onOpenClick(View v) {
        if (listener != null) {
            listener.onOpen();
        }
    }

    public final void onPlayAgainClick(View v) {
        if (listener != null) {
            listener.onPlayAgain();
        }
    }
}
