/*
 * Shows one question's memory skill in an activity sized like a dialog. The skill text flickers,
 * an optional GIF opens full-size, and the skill audio plays on open and again from the audio
 * button. launch packs the options into the Intent; onCreate reads them back, sizes the window,
 * picks day or night colors, fills the views and starts the audio. Playback state is split between
 * mediaPlayer and the audio button's AnimationDrawable: playAudio starts both, and stopAudio stops
 * both. The footer shows either a member-only note, or the trial status with a pay button.
 */
package com.jk.module.base.module.learn;

import app.user.AppSettings;
import app.user.UserSession;

import app.questiondb.QuestionDatabase;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.FlickerTextView;
import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialogPhotoPreview;

import java.util.List;

import app.api.AppConfig;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.Logger;

import app.prefs.LearnPrefs;

import app.learn.LearnType;

import app.vip.VipSource;

public class LearnSkillPlayDialog extends BaseActivity {

    /**
     * Each playAudio call creates a new player here. stopAudio releases it but leaves the field
     * set, so later calls can reach a released player.
     */
    public MediaPlayer mediaPlayer;
    public BeanLearn learnBean;
    /**
     * Set once in onCreate, before applyTheme reads it. The isSanli layout always gets the day
     * colors, whatever the preference says.
     */
    public boolean nightMode;
    public View rootLayout;
    public AppCompatTextView titleView;
    public FlickerTextView contentView;
    public AppCompatTextView freeCountView;
    public AppCompatTextView identicalCountView;
    public View divider1, divider2;
    public AppCompatImageButton closeButton;
    public AppCompatImageButton audioButton;

    /**
     * Plain entry point that never uses the isSanli layout.
     */
    public static void launchNormal(boolean isExperience, BeanLearn learnBean, int identicalSkillCount) {
        launch(isExperience, learnBean, false, identicalSkillCount);
    }

    /**
     * The Intent is started from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required. The extra keys must match those read in onCreate. An
     * identicalSkillCount of -1 makes the dialog count the matching questions itself; 0 leaves the
     * count text empty.
     */
    public static void launch(boolean isExperience, BeanLearn learnBean, boolean isSanli, int identicalSkillCount) {
        Intent intent = new Intent(BaseApp.getAppContext(), LearnSkillPlayDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isExperience", isExperience);
        intent.putExtra("BeanLearn", learnBean);
        intent.putExtra("isSanli", isSanli);
        intent.putExtra("identicalSkillCount", identicalSkillCount);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_dialog_audio_play);
        final boolean isExperience = getIntent().getBooleanExtra("isExperience", false);
        final boolean isSanli = getIntent().getBooleanExtra("isSanli", false);
        learnBean = (BeanLearn) getIntent().getSerializableExtra("BeanLearn");
        final int identicalSkillCount = getIntent().getIntExtra("identicalSkillCount", 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // On a phone the window is the screen width less 32dp. For example, a 1080px screen at
        // density 3 gives 1080 - 96 = 984px. Tablets get a fixed 520dp.
        params.width = AppUtils.isTablet() ? AppUtils.dipToPx(520) : getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(32);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_r6_white);
        // This must be set before applyTheme runs a few lines below, because applyTheme branches
        // on it.
        nightMode = isSanli ? false : LearnPrefs.isNightTheme();

        getWindow().setAttributes(params);

        AppCompatImageView img_anim = findViewById(R.id.img_skill_anim);
        contentView = findViewById(R.id.tv_content_skill);
        final AppCompatTextView vipOnlyView = findViewById(R.id.tv_vip_only);
        freeCountView = findViewById(R.id.tv_last_free_count);
        identicalCountView = findViewById(R.id.tv_identical_skill_count);
        final AppCompatButton payButton = findViewById(R.id.btn_pay);
        rootLayout = findViewById(R.id.layout);
        titleView = findViewById(R.id.tv_title);
        divider1 = findViewById(R.id.line1);
        divider2 = findViewById(R.id.line2);
        closeButton = findViewById(R.id.btn_close);
        audioButton = findViewById(R.id.btn_audio);
        // applyTheme colors every view looked up above, so it can only run after all the
        // findViewById calls.
        applyTheme();

        // The isSanli mode flickers between three renderings of the skill taken from learnBean,
        // two of them parsed as legacy HTML, at a base size of 20. Otherwise the skill flickers
        // its keyword list at a base size of 18. LearnPrefs scales both sizes.
        if (isSanli) {
            contentView.setFlickerText(learnBean.getSkillRemoveTag(), HtmlCompat.fromHtml(learnBean.getSkillReplaceTagToRed(), HtmlCompat.FROM_HTML_MODE_LEGACY),
                    HtmlCompat.fromHtml(learnBean.getSkillReplaceTagToWhite(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            contentView.setTextSize(LearnPrefs.computeTextSize(20f));
        } else {
            contentView.setFlickerTexts(learnBean.getSkill(), learnBean.getAllKeyword());
            contentView.setTextSize(LearnPrefs.computeTextSize(18f));
        }

        // contentView is a Runnable. It is started on its own thread only after its flicker text
        // and colors have been set.
        new Thread(contentView).start();

        // With no GIF name the image is hidden. Otherwise the GIF is loaded from the OSS path, and
        // a tap opens it in a full preview.
        if (TextUtils.isEmpty(learnBean.getSkillAnim())) {
            img_anim.setVisibility(View.GONE);
        } else {
            img_anim.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(img_anim, AppConfig.getOSSPath() + learnBean.getSkillAnim(), R.mipmap.default_img);
            img_anim.setOnClickListener(this::showAnimPreview);
        }

        identicalCountView.setOnClickListener(this::onIdenticalCountClick);
        // A value of -1 here triggers a database count inside updateIdenticalCount.
        updateIdenticalCount(identicalSkillCount);
        closeButton.setOnClickListener(this::onCloseClick);
        payButton.setOnClickListener(v -> OpenVipActivity.launchDefault(VipSource.learnSkill));
        audioButton.setOnClickListener(this::onAudioButtonClick);

        // Members see the member-only note in place of the pay button, its divider and the trial
        // count.
        if (UserSession.hasValidExpiry()) {
            payButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            freeCountView.setVisibility(View.GONE);
            vipOnlyView.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            if (isExperience) {
                freeCountView.setText("免费体验中");
            } else {
                // With 3 trials left, the text reads "3 trials remaining" with the 3 in red. At 0
                // or below it says the free trial is used up.
                int lastFreeCount = AppSettings.getFreeTrialCount();
                if (lastFreeCount > 0) {
                    freeCountView.setText(HtmlCompat.fromHtml("剩余<font color='#ff0000'>" + lastFreeCount + "</font>次体验", HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    freeCountView.setText("免费体验已用完");
                }
            }
            vipOnlyView.setVisibility(View.GONE);
            freeCountView.setVisibility(View.VISIBLE);
        }

        // Audio starts last, so audioButton already exists when startSkillAnim looks for its
        // animation.
        playAudio();
    }

    private void onIdenticalCountClick(View v) {
        // Empty text means the count was 0 or the lookup found no questions, so a tap does
        // nothing.
        if (TextUtils.isEmpty(identicalCountView.getText().toString())) {
            return;
        }

        LearnActivity.startLearnFull(LearnType.TYPE_NORMAL_IDENTICAL_SKILL, learnBean.getSkill(), false, null, true);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void showAnimPreview(View v) {
        new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + learnBean.getSkillAnim()).show();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            stopAudio();
        }

        super.onDestroy();
    }

    private void onAudioButtonClick(View v) {
        // The old player is stopped and released before playAudio overwrites the field. Without
        // this it would keep playing with no reference left to it.
        if (mediaPlayer != null) {
            stopAudio();
        }

        playAudio();
    }

    public final boolean isAudioPlaying() {
        if (mediaPlayer == null) {
            return false;
        }

        // A player already released by stopAudio may throw from isPlaying. The catch reports that
        // case as not playing.
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public final void playAudio() {
        // With no audio id, nothing is created and no animation starts.
        final String md5 = learnBean.getSkillAudioM();
        if (!TextUtils.isEmpty(md5)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(0.8f, 0.8f);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // The OSS path for the audio id is passed through the app's proxy cache server,
                // and the player streams the URL it returns.
                final String url = BaseApp.getProxyCacheServer(this).getProxyUrl(AppConfig.getOssPathSkill(md5));
                mediaPlayer.setDataSource(this, Uri.parse(url));
                // prepareAsync returns at once; playback begins only when the prepared listener
                // calls start.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.setOnCompletionListener(this::onAudioCompletion);
                mediaPlayer.setOnErrorListener(this::onAudioError);

                // The button animation starts when preparation is requested, before any sound is
                // heard.
                startSkillAnim();
            } catch (Exception e) {
                // If setup throws, the animation is reset and this half-built player is released.
                Logger.logError("Exception", e);
                stopAnimation();
                mediaPlayer.release();
            }
        }
    }

    private void startSkillAnim() {
        if (audioButton != null) {
            final Drawable drawable = audioButton.getDrawable();
            final AnimationDrawable anim = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
            if (anim != null) {
                anim.start();
            }
        }
    }

    public final void onAudioCompletion(MediaPlayer player) {
        stopAudio();
    }

    /**
     * stopAudio runs here, so the animation stops and the player is released after an error.
     */
    public final boolean onAudioError(MediaPlayer mp, int what, int extra) {
        stopAudio();
        // Returning false tells MediaPlayer the error was not handled, so it also calls the
        // completion listener, which runs stopAudio again.
        return false;
    }

    public final void stopAudio() {
        stopAnimation();
        if (mediaPlayer != null) {
            // stop is called only while playing, but release runs every time.
            if (isAudioPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    public final void stopAnimation() {
        if (audioButton != null) {
            final Drawable drawable = audioButton.getDrawable();
            final AnimationDrawable anim = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
            if (anim != null) {
                anim.stop();
                // Going back to frame 0 leaves the idle button on its first frame, not wherever
                // the animation stopped.
                anim.selectDrawable(0);
            }
        }
    }

    public void applyTheme() {
        final int textColorPrimary, textColorSecondary, textColorThird, dividerColor;
        if (nightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.learn_bg_serial_black, null));
            textColorPrimary = getResources().getColor(R.color.text_ccc, null);
            textColorSecondary = getResources().getColor(R.color.text_aaa, null);
            textColorThird = getResources().getColor(R.color.text_555, null);
            dividerColor = getResources().getColor(R.color.divider_black, null);
            // setFlickerColors gets color resource ids rather than resolved colors. Its first id
            // matches the root background chosen on the line above.
            contentView.setFlickerColors(R.color.learn_bg_serial_black, R.color.colorRed);
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.learn_bg, null));
            textColorPrimary = getResources().getColor(R.color.text_333, null);
            textColorSecondary = getResources().getColor(R.color.text_666, null);
            textColorThird = getResources().getColor(R.color.text_999, null);
            dividerColor = getResources().getColor(R.color.divider, null);
            contentView.setFlickerColors(R.color.learn_bg, R.color.colorRed);
        }
        titleView.setTextColor(textColorPrimary);
        contentView.setTextColor(textColorPrimary);
        freeCountView.setTextColor(textColorSecondary);
        divider1.setBackgroundColor(dividerColor);
        divider2.setBackgroundColor(dividerColor);
        identicalCountView.setTextColor(textColorThird);
        // The close icon is tinted with the secondary text color, so it follows the day or night
        // choice.
        closeButton.setImageTintList(ColorStateList.valueOf(textColorSecondary));
    }

    public final void updateIdenticalCount(int count) {
        if (count > 0) {
            // A count of 12 shows "this skill applies to 12 questions" with 12 in the gold color.
            identicalCountView.setText(HtmlCompat.fromHtml("该技巧适用于<font color=" + getResources().getColor(R.color.yq_colorGold, null) + " >" + count + "</font>道题", HtmlCompat.FROM_HTML_MODE_LEGACY));
            identicalCountView.setVisibility(View.VISIBLE);
        } else if (count == -1) {
            // -1 means the count is unknown and has to be looked up
            final List<BeanLearn> identicalList = QuestionDatabase.getInstance(context).selectByIdenticalSkill(learnBean.getSkill());

            // The recursion runs at most once. A list size is never -1, so the second call lands
            // in the first or last branch. The query runs on the calling thread.
            updateIdenticalCount(identicalList.size());
        } else {
            // Clearing the text is what makes onIdenticalCountClick ignore taps. The view's
            // visibility is not changed here.
            identicalCountView.setText("");
        }
    }
}
