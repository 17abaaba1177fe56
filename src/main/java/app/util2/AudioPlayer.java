/*
 * Plays one audio source at a time through a single shared object. Callers set the source and
 * listener, then call play, which first stops any earlier playback, builds a new MediaPlayer and
 * prepares it asynchronously. The listener hears 1 right away, 2 once prepared and started, 3 at
 * the end and 0 when a running play is stopped. The playing flag is set in play and cleared by
 * completion, error and stop.
 */
package app.util2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * One MediaPlayer for reading questions and skills aloud. States: 0 stopped, 1 loading,
 * 2 playing, 3 finished.
 */
public class AudioPlayer {
    public interface PlaybackListener {
        void onStateChanged(int state);

        void onError(String message);
    }

    private static AudioPlayer instance;

    private MediaPlayer player;
    private String source;
    private PlaybackListener listener;
    private boolean playing;

    /**
     * Created lazily under the class lock; the context argument is not read.
     */
    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        // Releases any earlier player first, so two sources never sound together.
        stop();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(mp -> {
            mp.start();
            notifyState(2);
        });
        player.setOnCompletionListener(mp -> {
            playing = false;
            notifyState(3);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            if (listener != null) {
                listener.onError("what=" + what + ", extra=" + extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(source);
            // Set before preparing so that a stop during loading still reports state 0.
            playing = true;
            notifyState(1);
            player.prepareAsync();
        } catch (Exception e) {
            playing = false;
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // After a completion or error playing is already false, so no state 0 is sent.
        if (playing) {
            playing = false;
            notifyState(0);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
