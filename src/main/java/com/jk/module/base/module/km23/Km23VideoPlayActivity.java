/*
 * Plays a single BeanVideoShort in the Aliyun player base activity, keeping paid videos behind
 * VIP. launchPlayer is the entry point: it either opens the VIP dialog or starts this activity
 * with the bean as the "data" extra. onCreate picks a full or shortened video URL before calling
 * super.onCreate, then sets up the controls, the title, an optional web page and the
 * end-of-trailer actions.
 */
package com.jk.module.base.module.km23;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jk.module.aliyun.player.BaseAliyunPlayerActivity;
import com.jk.module.aliyun.player.view.trailers.TrailersView;
import com.jk.module.aliyun.player.widget.AliyunVodPlayerView;
import com.jk.module.base.R;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanVideoShort;
import com.jk.module.library.ui.web.CarlWebView;

import app.user.UserSession;
import app.vip.VipSource;
import app.api.AppConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

public class Km23VideoPlayActivity extends BaseAliyunPlayerActivity {

    public static void launchPlayer(BeanVideoShort bean) {
        // free 1 without a valid VIP expiry opens the VIP dialog and starts no player.
        if (bean.getFree_() == 1 && !UserSession.hasValidExpiry()) {
            OpenVipDialog.launchWithDesc(VipSource.km23Video, "开通VIP会员，一费制，全科都可用");
            return;
        }

        Intent intent = new Intent(BaseApp.getAppContext(), Km23VideoPlayActivity.class);
        intent.putExtra("data", bean);
        // Needed because the activity is started from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PlayerConfig.source = PlayerConfig.SourceType.URL;
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.km23_video_play_activity);
        playerView = findViewById(R.id.video_view);

        Intent intent = getIntent();
        Object data = intent.getSerializableExtra("data");

        // Without the extra there is nothing to play, so the activity closes.
        if (data == null) {
            finish();
            return;
        }

        BeanVideoShort bean = (BeanVideoShort) data;
        int free = bean.getFree_();
        boolean hasVip = UserSession.hasValidExpiry();

        // Free videos and VIP users get the full file.
        if (free == 0 || hasVip) {
            videoUrl = AppConfig.localServer("https://oss.app.example/" + bean.getUrl_());
        } else {
            // Other users of a video with free above 1 get a file named with "_" and the free
            // value before the extension, e.g. "v/a.mp4" with free 3 becomes "v/a_3.mp4"; the
            // player also shows the VIP prompt when playback ends.
            if (free > 1) {
                String url = bean.getUrl_();
                String preFix = url.substring(0, url.lastIndexOf("."));
                String suffix = url.substring(url.lastIndexOf("."));
                String path = preFix + "_" + free + suffix;
                videoUrl = AppConfig.localServer("https://oss.app.example/" + path);
                playerView.setPlayOverShowVip(true);
            }
        }

        // playerView and videoUrl are assigned before the base class's onCreate runs.
        super.onCreate(savedInstanceState);

        playerView.getControlView().setShowFullTitleMore(false);
        playerView.getControlView().setShowFullDanmu(false);
        playerView.getControlView().setShowFullScreenShot(false);

        setVideoTitle(bean.getTitle_());

        // 展示富文本
        final CarlWebView webView = findViewById(R.id.mWebView);
        String jump = bean.getJump_type_();
        // An empty jump_type leaves the web view unloaded.
        if (!TextUtils.isEmpty(jump)) {
            webView.setActivity(this);
            webView.loadUrl(AppConfig.getOSSPath() + jump);
        }

        // At the end of a trailer, the user can replay the video or open the VIP dialog.
        playerView.setOnTrailerViewClickListener(new TrailersView.TrailerClickListener() {
            @Override
            public void onPlayAgain() {
                playerView.replay();
            }

            @Override
            public void onOpen() {
                OpenVipDialog.launchWithDesc(VipSource.km23Video, "开通VIP会员，一费制，全科都可用");
            }
        });
    }
}
