/*
 * Plays one course video with an Ali player drawn onto a TextureView, together with title, like,
 * comment and learn controls. onViewCreated reads the BeanCourse from the "dataCourse" argument,
 * then calls initPlayer and bindData. Both of these dereference course, so the arguments must
 * carry it. Player callbacks drive the screen: prepared starts playback, the first rendered frame
 * hides the cover and loading views, and errors stop the player. onDestroy stops and releases the
 * player. The like button updates the course object, the local record or remote praise, and an
 * overlay animation. Tapping a comment control opens either the comment list or the comment input,
 * depending on the comment count.
 */
package com.jk.module.base.module.course;

import app.image.ImageListener;
import app.image.ImageOptions;
import app.image.ImageRequest;

import app.questiondb.LearnRepository;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.BeanCourse;
import com.jk.module.library.model.BeanCourseComment;
import com.jk.module.library.ui.ViewLoadingLH;

import app.util2.Logger;

import app.learn.LearnType;

import app.navigation.PageRoute;

import app.bank.sync.RemoteApi;

import app.api.AppConfig;

/**
 * 视频播放Fragment
 */
public class CourseVideoPlayFragment extends BaseFragment {
    public TextureView textureView;
    public AliPlayer player;

    public AppCompatImageView coverView;
    public AppCompatImageView playIconView;
    public ViewLoadingLH loadingView;

    public View learnButton;
    public AppCompatTextView titleView;
    public AppCompatTextView numView;
    public AppCompatImageView likeView;
    public AppCompatImageView commentView;
    public AppCompatTextView likeCountView;
    public AppCompatTextView commentCountView;

    /**
     * Drawn over likeView. toggleLike and the end listener in bindData swap the visibility of the
     * two views.
     */
    public LottieAnimationView likeAnimation;

    public BeanCourse course;

    public static CourseVideoPlayFragment newInstance(Bundle args) {
        CourseVideoPlayFragment fragment = new CourseVideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_video_play_fragment, container, false);

        textureView = root.findViewById(R.id.mTextureView);
        coverView = root.findViewById(R.id.img_thumb);
        playIconView = root.findViewById(R.id.iv_play_icon);
        loadingView = root.findViewById(R.id.mViewLoadingLH);

        learnButton = root.findViewById(R.id.btn_bottom_learn);

        titleView = root.findViewById(R.id.tv_bottom_text_title);
        numView = root.findViewById(R.id.tv_bottom_text_num);
        likeView = root.findViewById(R.id.image_like);
        commentView = root.findViewById(R.id.image_comment);
        likeCountView = root.findViewById(R.id.tv_like_count);
        commentCountView = root.findViewById(R.id.tv_comment_count);

        likeAnimation = root.findViewById(R.id.lottie_like);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the arguments are missing, course stays null, and initPlayer and bindData would
            // then fail when they read it.
            course = (BeanCourse) arguments.getSerializable("dataCourse");
        }

        initPlayer();

        bindData();
    }

    private void bindData() {
        titleView.setText(course.getQuestion_title_());
        numView.setText(course.getQuestionCount());
        learnButton.setOnClickListener(this::onLearnClick);

        // The snapshot cover is shown until onRenderingStart hides it. onReady sets the bitmap
        // directly and returns false.
        new ImageRequest().load(
                context,
                course.getFullCoverBySnapshot(),
                new ImageOptions.Builder().defaults().color(android.R.color.black).ratio(0.1f).build()
        ).listener(new ImageListener<Bitmap>() {
            @Override
            public boolean onFailed(String path, boolean isRes) {
                return false;
            }

            @Override
            public boolean onReady(Bitmap model, boolean isRes) {
                coverView.setImageBitmap(model);
                return false;
            }
        }).into(coverView);

        // A count of zero or below shows a text label instead of a number.
        if (course.getCount_praise_() <= 0) {
            likeCountView.setText("点赞");
        } else {
            likeCountView.setText(course.getCount_praise_() + "");
        }

        likeView.setImageResource(
                course.isLike() ? R.drawable.ic_like_thumb_on : R.drawable.ic_course_like
        );

        likeView.setOnClickListener(this::onLikeClick);
        likeCountView.setOnClickListener(this::onLikeCountClick);

        // Finishes the like animation begun in toggleLike: the "on" icon is shown again and the
        // overlay is hidden.
        likeAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                likeView.setImageResource(R.drawable.ic_like_thumb_on);
                likeView.setVisibility(View.VISIBLE);
                likeAnimation.setVisibility(View.GONE);
            }
        });

        // When comments are disabled, the controls are hidden and the count text is cleared. The
        // click listeners below are still attached.
        if (course.isEnableComment()) {
            commentView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);

            if (course.getCount_comment_() <= 0) {
                commentCountView.setText("评论");
            } else {
                commentCountView.setText(String.valueOf(course.getCount_comment_()));
            }
        } else {
            commentView.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
            commentCountView.setText("");
        }

        commentCountView.setOnClickListener(this::onCommentCountClick);
        commentView.setOnClickListener(this::onCommentClick);
    }

    public final void onCommentClick(View v) {
        showCommentDialog();
    }

    public final void onLearnClick(View v) {
        // Question ids take priority. The jump route is used only when they are empty, and nothing
        // happens if both are empty.
        if (!TextUtils.isEmpty(course.getQuestion_ids_())) {
            LearnActivity.startLearn(LearnType.TYPE_NORMAL, course.getQuestion_ids_());
        } else {
            if (!TextUtils.isEmpty(course.getJump_type_())) {
                PageRoute.openRoute(getContext(), course.getJump_type_());
            }
        }
    }

    public final void showCommentDialog() {
        if (course == null) return;

        // With existing comments, the list dialog opens. With none, the input dialog opens, and
        // after a post, onCommentPosted opens the list.
        if (course.getCount_comment_() > 0) {
            new CourseCommentDialog(requireContext(), course).show();
        } else {
            new CourseCommentInputDialog(requireContext(), course.getId_(), false, this::onCommentPosted).show();
        }
    }

    public final void onLikeClick(View v) {
        toggleLike();
    }

    public final void onLikeCountClick(View v) {
        toggleLike();
    }

    /**
     * The stored praise count is never changed here. For a count of 5, liking shows 6 and unliking
     * shows 5 again. Unliking removes the local record, while liking calls RemoteApi.
     */
    public final void toggleLike() {
        if (course == null) return;

        if (course.isLike()) {
            course.setLike(false);

            LearnRepository.getInstance(getContext()).removeCourseEnd(course.getId_());

            likeView.setImageResource(R.drawable.ic_course_like);

            likeCountView.setText(String.valueOf(course.getCount_praise_()));
        } else {
            // The like view is made invisible while the overlay animation plays. The animation end
            // listener restores it.
            likeAnimation.playAnimation();

            RemoteApi.getInstance().addCoursePraise(course.getId_());

            likeAnimation.setVisibility(View.VISIBLE);

            likeView.setVisibility(View.INVISIBLE);

            likeCountView.setText(String.valueOf(course.getCount_praise_() + 1));

            course.setLike(true);
        }
    }

    public final void onCommentCountClick(View v) {
        showCommentDialog();
    }

    public final void onCommentPosted(BeanCourseComment comment) {
        // This is reached only from the input dialog that showCommentDialog opens when the count
        // is zero or below, so the first comment sets the count to 1.
        course.setCount_comment_(1);

        commentCountView.setText("1");

        new CourseCommentDialog(requireContext(), course).show();
    }

    public final void initPlayer() {
        // Enables the player's local cache under BaseApp.getAliPlayerDir()'s path. This is set globally before
        // the player is created.
        AliPlayerGlobalSettings.enableLocalCache(true, 0, BaseApp.getAliPlayerDir().getPath());

        // An existing player is stopped and released before a new one replaces it.
        if (player != null) {
            player.stop();
            player.release();
        }

        player = AliPlayerFactory.createAliPlayer(requireContext());

        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        config.mEnableHttp3 = true;

        player.setConfig(config);
        player.setOnErrorListener(this::onPlayerError);
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);

        player.setOnInfoListener(infoBean -> {
            infoBean.getCode();
            infoBean.getExtraMsg();
            infoBean.getExtraValue();
        });

        player.setOnRenderingStartListener(this::onRenderingStart);

        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Auto-play is on and onPrepared also calls start. Looping makes playback restart at the
        // end.
        player.setLoop(true);
        player.setAutoPlay(true);

        UrlSource urlSource = new UrlSource();
        // The video URL is the OSS path prefix followed by the course's content path.
        urlSource.setUri(AppConfig.getOSSPath() + course.getContent_url_());
        player.setDataSource(urlSource);

        // prepare runs before any surface exists. The surface is attached later, once the
        // TextureView reports its texture as available.
        player.prepare();

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface playerSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The Surface is kept in the listener so it can be released when the texture is
                // destroyed.
                playerSurface = new Surface(surface);
                player.setSurface(playerSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true means the TextureView releases the SurfaceTexture
                // itself.
                player.setSurface(null);
                // Detaching the player first and then releasing the wrapper Surface avoids leaking
                // it. Returning true then lets the TextureView release the SurfaceTexture.
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // 点击画面切换暂停/播放
        textureView.setOnClickListener(v -> {
            // The play icon's visibility acts as the paused flag: visible means paused, so a tap
            // resumes playback and hides the icon.
            if (playIconView.getVisibility() == View.VISIBLE) {
                playIconView.setVisibility(View.GONE);
                player.start();
            } else {
                playIconView.setVisibility(View.VISIBLE);
                player.pause();
            }
        });
    }

    public final void onPlayerError(ErrorInfo errorInfo) {
        // Logs the player's error code and message, then stops playback. No error view is shown.
        Logger.logError("艹艹艹", "[setOnErrorListener]errorCode:" + errorInfo.getCode() + ",errorMsg:" + errorInfo.getMsg());

        player.stop();
    }

    public final void onPrepared() {
        player.start();
    }

    public final void onCompletion() {
        player.stop();
    }

    public final void onRenderingStart() {
        Logger.logDebug("艹艹艹", "----setOnRenderingStartListener");
        // The loading view and cover are hidden only once the first frame is drawn, so the cover
        // image covers the gap until then.
        loadingView.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initPlayer has run.
        if (player != null) {
            player.stop();
            player.release();
        }

        super.onDestroy();
    }
}
