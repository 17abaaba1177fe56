// Stand-in for the Aliyun player SDK's com.aliyun.player.AliPlayer (not served; its decoder is native).
// A player is a device: this one decodes and draws nothing, but goes through the player's states and
// callbacks on the main thread: setDataSource -> initialized; prepare -> loading begin/end, onPrepared
// (onError if there is no source); start -> started, onRenderingStart once, then the position advances
// by a second each second over a fixed fake duration, reported through onInfo(CurrentPosition); at the
// end it loops (onInfo(LoopingStart)) or completes (onCompletion); pause, stop, release.
// Only the members the app calls.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5, COMPLETION = 6, ERROR = 7;
    /** Every source "plays" this long: nothing is decoded to learn the real length. */
    private static final long FAKE_DURATION_MS = 60_000;
    private static final long TICK_MS = 1_000;
    private static final int ERROR_NO_SOURCE = 0x20010001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private int state = IDLE;
    private long position;
    private boolean autoPlay, loop, renderingStarted, released;
    private IPlayer.OnPreparedListener onPrepared;
    private IPlayer.OnCompletionListener onCompletion;
    private IPlayer.OnErrorListener onError;
    private IPlayer.OnInfoListener onInfo;
    private IPlayer.OnRenderingStartListener onRenderingStart;
    private IPlayer.OnLoadingStatusListener onLoadingStatus;

    AliPlayer() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setTraceId(String traceId) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * The mode is dropped here, while the SDK's player uses it to fit, fill or stretch the picture
     * in its view.
     */
    public void setScaleMode(IPlayer.ScaleMode mode) {
    }

    /**
     * The surface is ignored here, so nothing is ever drawn on it, whereas the SDK's player
     * renders its decoded video onto the surface it is given.
     */
    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) {
        onLoadingStatus = l;
    }

    public void setDataSource(UrlSource source) {
        if (released) {
            return;
        }
        this.source = source;
        state = INITIALIZED;
    }

    public void prepare() {
        if (released || (state != INITIALIZED && state != STOPPED)) {
            return;
        }
        if (onLoadingStatus != null) {
            onLoadingStatus.onLoadingBegin();
        }
        handler.post(() -> {
            if (onLoadingStatus != null) {
                onLoadingStatus.onLoadingEnd();
            }
            if (source == null || TextUtils.isEmpty(source.getUri())) {
                state = ERROR;
                if (onError != null) {
                    onError.onError(new ErrorInfo(ERROR_NO_SOURCE, "播放地址为空"));
                }
                return;
            }
            state = PREPARED;
            position = 0;
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (autoPlay) {
                start();
            }
        });
    }

    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETION) {
            return;
        }
        if (state == COMPLETION) {
            position = 0;
        }
        state = STARTED;
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(() -> {
                if (state == STARTED && onRenderingStart != null) {
                    onRenderingStart.onRenderingStart();
                }
            });
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == STARTED) {
            state = PAUSED;
            handler.removeCallbacks(tick);
        }
    }

    public void stop() {
        if (state == IDLE || state == INITIALIZED) {
            return;
        }
        // posted callbacks (prepared, rendering start, ticks) of this player are dropped
        handler.removeCallbacksAndMessages(null);
        state = STOPPED;
        position = 0;
        renderingStarted = false;
    }

    public void release() {
        stop();
        released = true;
        state = IDLE;
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onInfo = null;
        onRenderingStart = null;
        onLoadingStatus = null;
    }

    private void tick() {
        if (state != STARTED) {
            return;
        }
        position = Math.min(position + TICK_MS, FAKE_DURATION_MS);
        if (position < FAKE_DURATION_MS) {
            info(InfoCode.CurrentPosition, position);
        } else if (loop) {
            position = 0;
            info(InfoCode.LoopingStart, 0);
        } else {
            state = COMPLETION;
            info(InfoCode.CurrentPosition, position);
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            onInfo.onInfo(bean);
        }
    }
}
