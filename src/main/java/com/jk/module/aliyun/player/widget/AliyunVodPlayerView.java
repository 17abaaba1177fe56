/*
 * Plays a URL video with AliPlayer inside a FrameLayout, which stacks the render view, a bottom
 * control bar and a centred trailers view. The render view's surface callbacks give the player its
 * Surface. setUrl sets the source and prepares, and with auto-play on, onPrepared sets playing.
 * The playing flag is mirrored into the control bar's icon. The tap toggle, onResume and
 * onCompletion all read or change it, and onCompletion shows the trailers view when
 * playOverShowVip is set.
 */
package com.jk.module.aliyun.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.jk.module.aliyun.player.view.control.ControlView;
import com.jk.module.aliyun.player.view.trailers.TrailersView;

/**
 * Video player view: the picture, a control bar (title, play/pause) and, when the video is a
 * preview (setPlayOverShowVip), the end-of-preview view with "play again" and "open VIP".
 */
public class AliyunVodPlayerView extends FrameLayout {
    /**
     * Created in the constructor and released in onDestroy; after that the view cannot play again.
     */
    public final AliPlayer player;
    public final ControlView controlView;
    public final TrailersView trailersView;
    /**
     * Read only at completion, so it can be set at any time before the video ends.
     */
    public boolean playOverShowVip;
    /**
     * True from prepared until a pause tap or completion; onStop leaves it unchanged.
     */
    public boolean playing;

    public AliyunVodPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);

        // Added first so the control bar and trailers view draw above the picture.
        TextureRenderView renderView = new TextureRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controlView.playStateView.setOnClickListener(v -> switchPlayState());

        trailersView = new TrailersView(context);
        trailersView.setVisibility(GONE);
        addView(trailersView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        player = AliPlayerFactory.createAliPlayer(context);
        // With auto-play, prepare alone starts playback, with no start call needed.
        player.setAutoPlay(true);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Prepared only switches the flag and icon to playing; auto-play has already started the
        // video.
        player.setOnPreparedListener(() -> setPlaying(true));
        player.setOnCompletionListener(this::onCompletion);
        renderView.setRenderCallback(new RenderView.RenderCallback() {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                player.setSurface(surface);
            }

            @Override
            public void onSurfaceDestroyed() {
                // Clearing the surface keeps the player from drawing into a destroyed one.
                player.setSurface(null);
            }

            @Override
            public void onSizeChanged(int width, int height) {
                // Lets the player refit its picture to the new size under the aspect-fit mode set
                // above.
                player.surfaceChanged();
            }
        });
    }

    public ControlView getControlView() {
        return controlView;
    }

    /**
     * A preview ends on the trailers view instead of just stopping.
     */
    public void setPlayOverShowVip(boolean playOverShowVip) {
        this.playOverShowVip = playOverShowVip;
    }

    public void setOnTrailerViewClickListener(TrailersView.TrailerClickListener listener) {
        trailersView.setOnTrailerViewClickListener(listener);
    }

    public void setTitle(String title) {
        controlView.setTitle(title);
    }

    public void setUrl(String url) {
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        // Playback begins when preparing ends, through auto-play.
        player.prepare();
    }

    /**
     * Plays the video again from the start.
     */
    public void replay() {
        trailersView.setVisibility(GONE);
        // Stop then prepare starts the source over from its beginning; the prepared listener then
        // sets playing again.
        player.stop();
        player.prepare();
    }

    public void onResume() {
        // Restarts only a video that was playing when the screen stopped; one paused by the user
        // stays paused.
        if (playing) player.start();
    }

    public void onStop() {
        // Pauses without touching playing, which is what lets onResume tell the two cases apart.
        player.pause();
    }

    public void onDestroy() {
        // Stopped before being released.
        player.stop();
        player.release();
    }

    private void switchPlayState() {
        if (playing) {
            player.pause();
        } else {
            player.start();
        }
        // Flips the flag after the player call and updates the icon to match.
        setPlaying(!playing);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        controlView.setPlaying(playing);
    }

    private void onCompletion() {
        // Clearing playing stops onResume from restarting a finished video.
        setPlaying(false);
        if (playOverShowVip) {
            trailersView.setVisibility(View.VISIBLE);
            trailersView.setTipsVisible(false);
        }
    }
}
