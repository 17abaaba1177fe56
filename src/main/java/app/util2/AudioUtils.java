/*
 * Plays a sound resource once on a fresh MediaPlayer, which releases itself when playback
 * completes.
 */
package app.util2;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class AudioUtils {


    /**
     * 播放一次音效，播放完成后释放
     *
     * @param id 音效的资源id
     */
    public static void playSound(Context context, int id) {
        if (context == null) return;
        MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        if (mediaPlayer != null) {
            //播放play完成会回调此函数
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            });
            //开始播放音效
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }
}
