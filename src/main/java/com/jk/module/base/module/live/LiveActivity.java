/*
 * Plays a live video stream with the Aliyun player on a TextureView, next to a chat list that
 * mixes messages from a chat connection with randomly generated entries. onCreate reads an
 * optional room from the intent, builds the views, creates the player and starts four
 * self-rescheduling timers. It then either loads the room at once or fetches one in the
 * background. loadLiveRoom hands the stream URL to the player and joins the chat server. Chat
 * events arrive through the event-bus hook and are moved to the UI thread. onDestroy cancels the
 * timers, reports the time spent in the room and releases the player.
 */
package com.jk.module.base.module.live;

import app.navigation.PageRoute;

import app.user.SettingStore;
import app.user.UserSession;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.jk.module.base.R;
import com.jk.module.base.module.course.CourseFilterFragment;
import com.jk.module.base.module.live.adapter.LiveAdapterChat;
import com.jk.module.base.module.live.dialog.LiveSettingDialog;
import com.jk.module.base.module.live.view.LiveOnlineUser;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.like.LikeButton;
import com.jk.module.library.common.view.like.LikeListener;
import com.jk.module.library.http.response.GetLiveRoomResponse;
import com.jk.module.library.model.BeanLiveRoom;
import com.jk.module.library.model.BeanStaticParam;

import app.bank.sync.RemoteApi;

import app.util2.TimeUtils;
import app.util2.ImageLoader;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.BusEvent;

import app.post.PostType;

import app.chat.MessageType;
import app.chat.ChatManager;
import app.chat.ChatMessage;

import app.prefs.AppPrefs;
import app.prefs.LivePrefs;

import app.dialog.CommentDialog;
import app.dialog.MoreMenuPopup;

import app.vip.VipSource;

import app.api.VideoApi;

import app.http.ApiException;

import java.util.ArrayList;

public class LiveActivity extends BaseActivity implements View.OnClickListener {

    public final String tag = LiveActivity.class.getSimpleName();
    /**
     * Created in connectChat and released and nulled in onDestroy; loadLiveRoom calls it, so
     * connectChat must run before any room is loaded.
     */
    public AliPlayer player;
    public LiveOnlineUser onlineUser;
    public RecyclerView messageList;
    public AppCompatImageView redPackageImage;
    public AppCompatTextView likeCount;
    public View progressBar;
    public AppCompatTextView emptyText;
    public LiveAdapterChat chatAdapter;
    /**
     * Comes from the intent extra "data", from the background request, or from a placeholder built
     * in loadLiveRoom or onSuccess; sendChatMessage and the like listener assume it is non-null.
     */
    public BeanLiveRoom liveRoom;
    /**
     * Seconds left on the countdown chronometer, taken from SettingStore in initViews and lowered
     * by one on each tick until it reaches zero.
     */
    public int remainingSeconds;
    /**
     * Set in onCreate; onDestroy subtracts it from the current time and divides by 1000, so a stay
     * of 90,500 ms is reported as 90 seconds.
     */
    public long enterTime;
    /**
     * Request id passed to requestData and matched in doInBackground, onError and onSuccess to
     * tell this request apart from ones the base class handles.
     */
    public final int requestLiveRoom = 18;

    /**
     * All four handlers use the main looper, so the tasks run on the UI thread and may touch the
     * adapter and views directly.
     */
    public final Handler userCountHandler = new Handler(Looper.getMainLooper());
    public final Handler likeHandler = new Handler(Looper.getMainLooper());
    public final Handler giftHandler = new Handler(Looper.getMainLooper());
    public final Handler messageHandler = new Handler(Looper.getMainLooper());

    /**
     * Each task is kept in a field so that cancelTasks can remove the same instance that was
     * posted; a new method reference would not match the queued one.
     */
    public final Runnable userCountTask = this::updateUserCount;

    public final Runnable likeTask = this::addRandomLike;

    public final Runnable giftTask = this::addRandomGift;

    public final Runnable messageTask = this::addRandomMessage;

    /**
     * Each delay pair is {min, max} in seconds, passed to randomInt and multiplied by 1000L so the
     * millisecond value is computed as a long.
     */
    public final int[] userCountDelay = {3, 8};  // 3-8秒

    public final int[] likeDelay = {15, 30};   // 15-30秒

    public final int[] giftDelay = {60, 180}; // 60-180秒

    public final int[] messageDelay = {25, 45}; // 25-45秒

    /**
     * Local counter moved up or down by updateUserCount and passed to onlineUser; it is separate
     * from the counts set through setRealUserCount.
     */
    public int userCount = 0;

    public static void launchDefault() {
        launch(null);
    }

    /**
     * Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK; a null room
     * makes onCreate request one from the server.
     */
    public static void launch(BeanLiveRoom room) {
        Intent intent = new Intent(BaseApp.getAppContext(), LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", room);
        BaseApp.getAppContext().startActivity(intent);
    }

    /**
     * 随机展示一些评论
     */
    public final void addRandomMessage() {
        // With the fake-data setting off the entry is always added; with it on, it is added only
        // when the random draw from 1 to 10 is even. The task re-posts itself either way, so the
        // chain keeps running until cancelTasks.
        if (!SettingStore.isFakeDataEnabled() || AppUtils.randomInt(1, 10) % 2 == 0) {
            chatAdapter.addMessage(y0.ChatMessage.createRandomExamScore());
            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        messageHandler.postDelayed(messageTask, AppUtils.randomInt(messageDelay[0], messageDelay[1]) * 1000L);
    }

    public final void updateUserCount() {
        // The count rises on an even draw, and always while onlineUser reports fewer than 3, so
        // with a count of 2 it always increments; otherwise it drops by one and the avatars are
        // reshuffled.
        boolean success = AppUtils.randomInt(1, 10) % 2 == 0;
        if (success || onlineUser.getCount() < 3) {
            if (!SettingStore.isFakeDataEnabled()) {
                chatAdapter.addMessage(y0.ChatMessage.createJoinRoom(false));
                messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
            // Unlike the other tasks, the join entry here is shown only when the fake-data setting
            // is off; the counter changes in both cases.
            userCount ++;
            onlineUser.updateCount(userCount);
        } else {
            userCount --;
            onlineUser.shuffleHeads(userCount);
        }
        userCountHandler.postDelayed(userCountTask, AppUtils.randomInt(userCountDelay[0], userCountDelay[1]) * 1000L);
    }

    public final void addRandomLike() {
        if (!SettingStore.isFakeDataEnabled() || AppUtils.randomInt(1, 10) % 2 == 0) {
            chatAdapter.addMessage(y0.ChatMessage.createSelfOrRandomLike(false));
            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        likeHandler.postDelayed(likeTask, AppUtils.randomInt(likeDelay[0], likeDelay[1]) * 1000L);
    }

    public final void addRandomGift() {
        if (!SettingStore.isFakeDataEnabled() || AppUtils.randomInt(1, 10) % 2 == 0) {
            chatAdapter.addMessage(y0.ChatMessage.createRandomOpenVip());
            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        giftHandler.postDelayed(giftTask, AppUtils.randomInt(giftDelay[0], giftDelay[1]) * 1000L);
    }

    /**
     * Posts only the first run of each task; each task then schedules its own next run with a new
     * random delay.
     */
    public final void scheduleTasks() {
        // 初始启动所有任务
        userCountHandler.postDelayed(userCountTask, AppUtils.randomInt(userCountDelay[0], userCountDelay[1]) * 1000L);
        likeHandler.postDelayed(likeTask, AppUtils.randomInt(likeDelay[0], likeDelay[1]) * 1000L);
        giftHandler.postDelayed(giftTask, AppUtils.randomInt(giftDelay[0], giftDelay[1]) * 1000L);
        messageHandler.postDelayed(messageTask, AppUtils.randomInt(messageDelay[0], messageDelay[1]) * 1000L);
    }

    /**
     * Sets up the player and its render surface. Auto-play is on and onPrepared also calls start,
     * so playback begins as soon as prepare completes.
     */
    public final void connectChat() {
        player = AliPlayerFactory.createAliPlayer(context);
        player.setTraceId(AppPrefs.getOaid());
        player.setAutoPlay(true);
        player.setOnErrorListener(this::onPlayerError);
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);
        // Shows the progress bar while the player buffers and hides it when buffering ends;
        // progress updates are ignored.
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {

            }

            @Override
            public void onLoadingEnd() {
                progressBar.setVisibility(View.GONE);
            }
        });
        TextureView textureView = findViewById(R.id.mTextureView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Holds the Surface wrapped around the TextureView's texture, so it can be released
            // when the texture is destroyed.
            private Surface playerSurface;

            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // The player gets a surface only once the texture exists; before that it has
                // nothing to draw on.
                playerSurface = new Surface(surface);
                player.setSurface(playerSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The player may already be released and nulled by onDestroy when the texture is
                // torn down, hence the null check.
                if (player != null) {
                    player.setSurface(null);
                }
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                // Returning true means the TextureView releases the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    public final void connectChatRoom() {
        // Without a message server URL no chat connection is made and the online count is set to a
        // random value from 100 to 150 instead.
        if (TextUtils.isEmpty(liveRoom.getUrl_msg_())) {
            onlineUser.setRealUserCount(AppUtils.randomInt(100, 150));
            return;
        }
        // The server and room id are saved before connecting, using the same URL, room id and user
        // id as the connect call.
        LivePrefs.saveLiveServer(liveRoom.getUrl_msg_(), liveRoom.getLiveRoomId());
        ChatManager.getInstance().connect(liveRoom.getUrl_msg_(), liveRoom.getLiveRoomId(), AppPrefs.getUserId());
    }

    /**
     * Errors and completion both just stop playback; nothing retries or reloads the stream.
     */
    public final void onPlayerError(ErrorInfo errorInfo) {
        player.stop();
    }

    public final void onPrepared() {
        player.start();
    }

    public final void onCompletion() {
        player.stop();
    }

    /**
     * Finds the views and wires click handling to this activity. The countdown and red-package
     * image appear only when the user has no valid expiry. The comment and more buttons appear
     * only when live comments are enabled.
     */
    private void initViews() {
        onlineUser = findViewById(R.id.mLiveOnlineUser);
        messageList = findViewById(R.id.live_message);
        redPackageImage = findViewById(R.id.image_redpackage);
        Chronometer openTimeCountDown = findViewById(R.id.open_vip_time);
        likeCount = findViewById(R.id.live_like_count);
        progressBar = findViewById(R.id.mProgressBar);
        AppCompatImageButton btnMore = findViewById(R.id.btn_more_live);
        emptyText = findViewById(R.id.tv_empty);
        AppCompatTextView btnBottomComment = findViewById(R.id.btn_bottom_comment);
        AppCompatImageButton btnBottomMore = findViewById(R.id.btn_bottom_more);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.btn_bottom_emoji).setOnClickListener(this);
        openTimeCountDown.setOnClickListener(this);
        redPackageImage.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        if (!UserSession.hasValidExpiry()) {
            redPackageImage.setVisibility(View.VISIBLE);
            openTimeCountDown.setVisibility(View.VISIBLE);
            remainingSeconds = SettingStore.getCountdownSeconds();
            // Each chronometer tick calls updateCountdown, which replaces the clock text with the
            // remaining-time string.
            openTimeCountDown.setOnChronometerTickListener(this::updateCountdown);
            openTimeCountDown.start();
        }

        btnMore.setVisibility(View.VISIBLE);
        if (BeanStaticParam.isEnableCommentLive()) {
            btnBottomMore.setVisibility(View.VISIBLE);
            btnBottomComment.setVisibility(View.VISIBLE);
            btnBottomMore.setOnClickListener(this);
            btnBottomComment.setOnClickListener(this);
        } else {
            btnBottomMore.setVisibility(View.GONE);
            btnBottomComment.setVisibility(View.GONE);
        }

        LikeButton likeButton = findViewById(R.id.live_like_button);
        likeButton.setOnLikeListener(new LikeListener() {

            // Unliking only lowers the local count; no request or chat message is sent.
            @Override
            public void unliked(LikeButton likeButton) {
                liveRoom.setDz_count_(liveRoom.getDz_count_() - 1);
                likeCount.setText(String.valueOf(liveRoom.getDz_count_()));
            }

            @Override
            public void liked(LikeButton likeButton) {
                // Liking sends the like to the server, raises the local count and posts an
                // MSG_LIKE chat message, which also appends a local like entry.
                RemoteApi.getInstance().addLiveRoomLike(liveRoom.getLiveId());
                liveRoom.setDz_count_(liveRoom.getDz_count_() + 1);
                likeCount.setText(String.valueOf(liveRoom.getDz_count_()));
                sendChatMessage(MessageType.MSG_LIKE, "");
            }
        });

        messageList.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new LiveAdapterChat(this);
        messageList.setAdapter(chatAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom of the list, where the
        // scroll calls point.
        layoutManager.setStackFromEnd(true);
        chatAdapter = new LiveAdapterChat(this);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(chatAdapter);
        // The list opens with a join entry for the current user.
        chatAdapter.addMessage(y0.ChatMessage.createJoinRoom(true));
    }

    /**
     * 页面时长倒计时
     */
    public final void updateCountdown(Chronometer chronometer) {
        // Stops the chronometer once zero is reached. Starting from 3, the ticks show 2, 1 and 0,
        // and the fourth tick stops it.
        if (remainingSeconds == 0) {
            chronometer.stop();
            return;
        }
        remainingSeconds--;
        chronometer.setText("剩余" + TimeUtils.formatHms(remainingSeconds));
    }

    public final void sendTextMessage(String message) {
        sendChatMessage(MessageType.MSG_TXT, message);
    }

    /**
     * Only menu choice 1 opens the live settings dialog; other choices do nothing.
     */
    public final void onSettingSelected(int which) {
        if (which == 1) {
            new LiveSettingDialog(context).show();
        }
    }

    public final void loadLiveRoom() {
        // Without a room, a placeholder is built with a random like count from 1000 to 1500, id 1
        // and a fixed stream URL, so playback and the rest of this method still have data.
        if (liveRoom == null) {
            liveRoom = new BeanLiveRoom();
            liveRoom.setDz_count_(AppUtils.randomInt(1000, 1500));
            liveRoom.setId_(1L);
            liveRoom.setUrl_("rtmp://live.example/stream/live");
        }
        // The red-package image is set only for users without a valid expiry, matching initViews,
        // which shows it only for them; the bundled image is used when the room has no red-package
        // URL.
        if (!UserSession.hasValidExpiry()) {
            if (TextUtils.isEmpty(liveRoom.getUrl_redpackage_())) {
                redPackageImage.setImageResource(R.mipmap.live_pay_redpackage);
            } else {
                ImageLoader.load(redPackageImage, liveRoom.getUrl_pay_image_full(), R.mipmap.live_pay_redpackage);
            }
        }
        likeCount.setText(String.valueOf(liveRoom.getDz_count_()));
        // The data source must be set before prepare; the player starts on its own once prepared
        // through auto-play and onPrepared.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(liveRoom.getUrl_());
        player.setDataSource(urlSource);
        player.prepare();
        // Joins the chat last, after the stream is prepared; with no message URL this only sets a
        // random online count.
        connectChatRoom();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            finish();
        } else if (v.getId() == R.id.btn_bottom_emoji) {

        } else if (v.getId() == R.id.btn_bottom_comment) {
            new CommentDialog(context, this::sendTextMessage).show();
        } else if (v.getId() == R.id.btn_bottom_more) {
            MoreMenuPopup menuPopup = new MoreMenuPopup(context, this::onSettingSelected);
            // Opens the menu anchored to the bottom-end corner, with offsets of 16 and 48 dp
            // converted to pixels.
            menuPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.END,
                    AppUtils.dipToPx(16), AppUtils.dipToPx(48));
        } else if (v.getId() == R.id.open_vip_time || v.getId() == R.id.image_redpackage) {
            OpenVipDialog.launch(VipSource.live);
        } else if (v.getId() == R.id.btn_more_live) {
            CommLayoutActivityBase.startWithBundle(PageRoute.COURSE_FILTER, "",
                    CourseFilterFragment.createArgsForType(PostType.VIDEO.getCode()));
        }
    }

    @Override
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug(tag, "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        super.onMessageEventPosting(event);
        // Each event code maps to one handler: a count reset, a count given as a string, enter and
        // leave entries, and chat messages sorted by type. Work is posted with runOnUiThread
        // because the adapter and views must only change on the UI thread.
        int code = event.getCode();
        if (code == 1110) {
            runOnUiThread(this::resetUserCount);
        } else if (code == 1101) {
            String count = (String) event.getData();
            runOnUiThread(() -> setUserCount(count));
        } else if (code == 1102) {
            ChatMessage message = (ChatMessage) event.getData();
            runOnUiThread(() -> addEnterRoomMessage(message));
        } else if (code == 1103) {
            ChatMessage message = (ChatMessage) event.getData();
            runOnUiThread(() -> addLeaveRoomMessage(message));
        } else if (code == 1100) {
            ChatMessage message = (ChatMessage) event.getData();
            int type = message.getType();
            // Message types other than text, like, exam score and open-VIP are ignored.
            if (type == MessageType.MSG_TXT.getCode()) {
                runOnUiThread(() -> addNoticeMessage(message));
            } else if (type == MessageType.MSG_LIKE.getCode()) {
                runOnUiThread(() -> addLikeMessage(message));
            } else if (type == MessageType.MSG_EXAM_SCORE.getCode()) {
                runOnUiThread(() -> addExamScoreMessage(message));
            } else if (type == MessageType.MSG_OPEN_VIP.getCode()) {
                runOnUiThread(() -> addOpenVipMessage(message));
            }
        }
    }

    public final void resetUserCount() {
        onlineUser.setRealUserCount(AppUtils.randomInt(100, 150));
    }

    public final void setUserCount(String userCountString) {
        // A count that fails to parse, including null, leaves the value at 0, so the view is set
        // to 0 instead of throwing.
        int userCount = 0;
        try {
            userCount = Integer.parseInt(userCountString);
        } catch (Exception ignored) { }
        onlineUser.setRealUserCount(userCount);
    }

    public final void addEnterRoomMessage(ChatMessage message) {
        chatAdapter.addMessage(y0.ChatMessage.createJoinOrLeaveRoom(message, false));
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        // Besides the chat entry, the joining user's id and the integer parsed from the message
        // payload update the avatar row, together with the local userCount.
        onlineUser.setBaseCountAndHead(message.getUser().userId, message.parsePayloadInt(), userCount);
    }

    public final void addLeaveRoomMessage(ChatMessage message) {
        chatAdapter.addMessage(y0.ChatMessage.createJoinOrLeaveRoom(message, true));
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        // The leaving user's avatar is removed by user id; the count itself is not changed here.
        onlineUser.removeHead(message.getUser().userId);
    }

    public final void addNoticeMessage(ChatMessage message) {
        chatAdapter.addMessage(y0.ChatMessage.createText(message));
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public final void addLikeMessage(ChatMessage message) {
        chatAdapter.addMessage(y0.ChatMessage.createLike(message));
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public final void addExamScoreMessage(ChatMessage message) {
        chatAdapter.addMessage(y0.ChatMessage.createExamScore(message));
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public final void addOpenVipMessage(ChatMessage message) {
        chatAdapter.addMessage(y0.ChatMessage.createOpenVip(message));
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onDestroy() {
        // Pending tasks are removed first so that none runs against views of a destroyed activity.
        cancelTasks();
        super.onDestroy();
        // The logout sends the room id, a reason text and the whole seconds since enterTime.
        if (liveRoom != null) {
            ChatManager.getInstance().onLogout(liveRoom.getLiveRoomId(), "退出页面",
                    (System.currentTimeMillis() - enterTime) / 1000);
        }
        if (player != null) {
            // Stop, release and null, so that surface callbacks firing later see a null player and
            // skip it.
            player.stop();
            player.release();
            player = null;
        }
    }

    public final void cancelTasks() {
        // 兼容性处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (userCountHandler.hasCallbacks(userCountTask)) {
                userCountHandler.removeCallbacks(userCountTask);
            }
            if (likeHandler.hasCallbacks(likeTask)) {
                likeHandler.removeCallbacks(likeTask);
            }
            if (giftHandler.hasCallbacks(giftTask)) {
                giftHandler.removeCallbacks(giftTask);
            }
            if (messageHandler.hasCallbacks(messageTask)) {
                messageHandler.removeCallbacks(messageTask);
            }
        } else {
            userCountHandler.removeCallbacks(userCountTask);
            likeHandler.removeCallbacks(likeTask);
            giftHandler.removeCallbacks(giftTask);
            messageHandler.removeCallbacks(messageTask);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity);
        AppUtils.resetNavigationBar(getWindow());
        // Layout-fullscreen flags with a transparent status bar let the content draw behind the
        // status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // BeanLiveRoom is read back as a Serializable, so the object passed to launch must be
        // Serializable; it is null when launchDefault was used.
        liveRoom = (BeanLiveRoom) getIntent().getSerializableExtra("data");
        enterTime = System.currentTimeMillis();
        // Order matters: views must exist before connectChat, whose listeners use progressBar, and
        // both must exist before loadLiveRoom uses the player and views.
        initViews();
        connectChat();
        scheduleTasks();
        if (liveRoom == null) {
            requestData(requestLiveRoom);
        } else {
            loadLiveRoom();
        }
    }

    @Override
    public Object doInBackground(int id, String userId) throws ApiException {
        if (id == requestLiveRoom) {
            // Handles only the room request and fetches the free live room; other ids go to the
            // base class.
            return VideoApi.getFreeLiveRoom();
        }
        return super.doInBackground(id, userId);
    }

    @Override
    public void onError(int id, int code, Object result) {
        if (id == requestLiveRoom) {
            progressBar.setVisibility(View.GONE);
            // A failed request still loads a room: liveRoom is still null here, so loadLiveRoom
            // builds its placeholder and plays the fixed stream URL.
            loadLiveRoom();
            return;
        }
        super.onError(id, code, result);
    }

    @Override
    public void onSuccess(int id, Object result) {
        if (id == requestLiveRoom) {
            progressBar.setVisibility(View.GONE);
            GetLiveRoomResponse response = (GetLiveRoomResponse) result;
            if (response.isSucc()) {
                ArrayList<BeanLiveRoom> list = response.getData();
                // Only the first room in the list is used.
                if (!list.isEmpty()) {
                    liveRoom = list.get(0);
                    loadLiveRoom();
                } else {
                    // With an empty list a placeholder is shown, but loadLiveRoom is not called,
                    // so no stream is prepared, no chat connection is made, and the ended-stream
                    // text is shown instead.
                    liveRoom = new BeanLiveRoom();
                    liveRoom.setDz_count_(AppUtils.randomInt(1000, 1500));
                    liveRoom.setId_(1L);
                    onlineUser.setRealUserCount(AppUtils.randomInt(3, 5));
                    likeCount.setText(String.valueOf(liveRoom.getDz_count_()));
                    emptyText.setText("当前直播已结束\n新的课程即将开始");
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                // An unsuccessful response is handled like a network error: loadLiveRoom runs with
                // a null room and falls back to its placeholder.
                loadLiveRoom();
            }
        }
        super.onSuccess(id, result);
    }

    public final void sendChatMessage(MessageType type, String message) {
        // The message goes to the chat server and is then echoed locally, since the sender's own
        // message is added here instead of waiting for it to come back. Text and like types get an
        // entry; other types only scroll the list.
        ChatManager.getInstance().sendMessage(liveRoom.getLiveRoomId(), type, message);
        if (type == MessageType.MSG_TXT) {
            chatAdapter.addMessage(y0.ChatMessage.createSelfText(message));
        } else if (type == MessageType.MSG_LIKE) {
            chatAdapter.addMessage(y0.ChatMessage.createSelfOrRandomLike(true));
        }
        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }
}
