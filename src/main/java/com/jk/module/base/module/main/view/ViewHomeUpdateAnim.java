/*
 * Plays a one-shot GIF while the question-bank sync runs, and reports sync events to an
 * UpdateAnimListener. startUpdateAnim shows the view, sets the "connecting" text and changes it to
 * "comparing" after 960 ms. It then loads the GIF with a loop count of 1 and hides the view when
 * the GIF ends. In parallel it registers a SyncListener on the QuestionBankSync singleton and
 * starts the sync. When new questions are found, the view hides and QuestionBankDialog offers the
 * update. Callbacks read updateListener when each event fires and skip it when it is null.
 */
package com.jk.module.base.module.main.view;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import app.bank.sync.QuestionBankSync;
import app.bank.sync.RemoteApi;
import app.bank.update.QuestionBankDialog;
import app.prefs.LearnPrefs;
import app.api.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jk.module.base.R;
import com.jk.module.library.model.BeanStaticParam;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.GlideException;

/**
 * 首页 - 题库校正动画
 */
public class ViewHomeUpdateAnim extends ConstraintLayout {

    public final AppCompatImageView updateImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView descText;

    public ViewHomeUpdateAnim(Context context) {
        this(context, null);
    }

    public ViewHomeUpdateAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomeUpdateAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_home_update_anim, this);
        updateImage = findViewById(R.id.img_update_db_anim);
        titleText = findViewById(R.id.tv_update_db_title);
        descText = findViewById(R.id.tv_update_db_desc);
    }

    /**
     * Runs from the 960 ms postDelayed in startUpdateAnim, and changes the text only while the
     * animation image is still visible.
     */
    public final void refreshStatusText() {
        if (updateImage.getVisibility() == View.VISIBLE) {
            titleText.setText(LearnPrefs.getLearnCity() + "交通管理最新题库比对中");
            descText.setText("实时更新官方题库，请稍后...");
        }
    }


    /**
     * Filled lazily with the QuestionBankSync singleton on the first startUpdateAnim call.
     */
    public QuestionBankSync updateHelper;

    public UpdateAnimListener updateListener;

    // 动画回调
    public interface UpdateAnimListener {
        /**
         * Fired once, after the GIF's single play ends, right after the view's hide is queued.
         */
        void onAnimEnd();

        /**
         * Fired when the sync returns update information, just before the update dialog is posted.
         */
        void onUpdateCheck();

        /**
         * Fired only when the user confirms the update dialog.
         */
        void onFinish();
    }

    // 开始动画
    public void startUpdateAnim() {
        if (updateHelper == null) {
            updateHelper = QuestionBankSync.getInstance();
        }

        setVisibility(View.VISIBLE);
        titleText.setText("正在连接" + LearnPrefs.getLearnCity() + "交通管理官方题库");
        descText.setText("实时更新官方题库，请稍后...");
        // At 960 ms the status line changes from "connecting" to "comparing", unless updateImage
        // has been hidden by then.
        postDelayed(this::refreshStatusText, 960);

        // The GIF is decoded at 1125 by 255 and centre-cropped into updateImage; the listener only
        // adjusts the loaded drawable and leaves display to Glide.
        Glide.with(updateImage.getContext())
                .load(R.mipmap.home_update_db_anim)
                .apply(new RequestOptions())
                .centerCrop()
                .override(1125, 255)
                .listener(new RequestListener<>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The resource is treated as a GIF so that it can play once and report its
                        // end.
                        final GifDrawable gifDrawable = (GifDrawable) resource;

                        // Setup Loop count
                        gifDrawable.setLoopCount(1);

                        // Play Not Loop
                        gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationStart(Drawable drawable) {
                                super.onAnimationStart(drawable);
                            }

                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                // The callback removes itself, so it cannot fire a second
                                // onAnimEnd if the drawable is ever restarted.
                                gifDrawable.unregisterAnimationCallback(this);
                                // post queues the hide until the view is attached again.
                                ViewHomeUpdateAnim.this.post(this::hideView);
                                if (updateListener != null) {
                                    updateListener.onAnimEnd();
                                }
                            }

                            private void hideView() {
                                setVisibility(GONE);
                            }
                        });
                        // Returning false lets Glide still set the drawable into updateImage
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling; no animation
                        // callback is registered, so the view stays visible and onAnimEnd never
                        // fires.
                        return false;
                    }
                })
                .into(updateImage);

        updateHelper.setListener(new QuestionBankSync.SyncListener() {
            @Override
            public void onSyncStart() {
                // The bank is marked as checked as soon as the sync starts, whatever the result
                // turns out to be.
                AppConfig.markBankChecked();
            }

            @Override
            public void onCountFetched(String url, ArrayList updateInfoList) {
                if (updateListener != null) {
                    updateListener.onUpdateCheck();
                }

                // The dialog is posted to the view's queue so that it is created on the UI thread.
                ViewHomeUpdateAnim.this.post(() -> showUpdateDialog(url, updateInfoList));
            }

            @Override
            public void onCountError(int eventId, String message) {
                // Only event id 600 triggers an app version check; every other error is ignored
                // here, and the animation continues to its end.
                if (eventId == 600) {
                    RemoteApi.getInstance().checkAppVersion(getContext(), 1);
                }
            }

            @Override
            public void onNoNewQuestions() {
                // Nothing to offer: the animation runs out and onAnimEnd reports the bank as up
                // to date.
            }

            // The animation view is hidden before the dialog appears, so the two never show at the
            // same time.
            private void showUpdateDialog(String url, ArrayList updateInfoList) {
                setVisibility(GONE);

                // 更新提示
                final QuestionBankDialog dialog = new QuestionBankDialog(getContext(), url);
                dialog.showUpdateInfo(updateInfoList);
                dialog.setListener(this::onConfirm);
                dialog.show();
            }

            // A declined dialog does nothing further: onFinish is not called and the bank is not
            // marked again.
            private void onConfirm(boolean confirm) {
                if (confirm) {
                    AppConfig.markBankChecked();
                    if (updateListener != null) {
                        updateListener.onFinish();
                    }
                }
            }


        });
        // The BeanStaticParam flag is passed through as the sync's start argument.
        if (BeanStaticParam.isCheckBankTipsAdd()) {
            updateHelper.start(true);
        } else {
            updateHelper.start(false);
        }
    }

    /**
     * Sets the listener that every sync and animation callback reads when it fires.
     */
    public void setOnUpdateAnimListener(UpdateAnimListener listener) {
        this.updateListener = listener;
    }


}
