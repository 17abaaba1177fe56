package com.jk.module.aliyun.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.jk.module.aliyun.player.widget.AliyunVodPlayerView;

/**
 * Base of the video play screens. A subclass sets its layout, playerView and videoUrl before
 * calling super.onCreate, which starts the video; the player follows the screen's life cycle.
 */
public class BaseAliyunPlayerActivity extends Activity {
    public AliyunVodPlayerView playerView;
    public String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playerView != null) {
            playerView.setUrl(videoUrl);
        }
    }

    public void setVideoTitle(String title) {
        playerView.setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) playerView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) playerView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) playerView.onDestroy();
    }
}
