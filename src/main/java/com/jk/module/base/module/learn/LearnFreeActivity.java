/*
 * Shows a free preview of the questions whose ids are passed to launch, as swipeable pages in a
 * ViewPager2, with a VIP lock prompt added only for the hard-problem type. onCreate sets up the
 * views, adapter, lock prompt, theme and data in that order, because each later step reads views
 * or the adapter that an earlier step created. Taps on answers go from the adapter into onAnswer,
 * which saves the record, gives feedback and may move the pager on. Page changes go through
 * pageChangeCallback into currentIndex and the tip text. EventBus codes can refresh the nearby
 * pages, close the screen or hand off to the full hard-problem list.
 */
package com.jk.module.base.module.learn;

import app.user.AppSettings;

import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.adapter.LearnAdapter;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.member.view.ViewLockNeedPay;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.ui.ViewActionBarLearn;
import com.jk.module.library.ui.ViewAnswerRightAnim;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;

import app.util2.AudioUtils;
import app.util2.AppUtils;
import app.util2.Logger;

import app.util2.AudioPlayer;

import java.io.File;
import java.util.ArrayList;

import app.prefs.LearnPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.learn.LearnType;

import app.util2.BusEvent;

import app.vip.VipSource;

public class LearnFreeActivity extends AppCompatActivity {
    // The page tag PayFragment sees for the VIP dialog this screen opens (VipSource.experience);
    // a purchase made there posts 142 back here.
    public static final String TAG = VipSource.experience.getKey();
    /**
     * The activity itself, kept so that listeners and dialogs created in lambdas can use it.
     */
    private Context context;
    /**
     * Created lazily on the first read-aloud request and reused after that; onDestroy stops it and
     * clears its listener.
     */
    private AudioPlayer audioPlayer;
    private ViewActionBarLearn actionBar;
    private ViewPager2 viewPager;
    private AppCompatTextView tipsView;
    private ViewLockNeedPay lockView;
    protected View bottomLine;
    /**
     * Holds the answer-display mode last reported by the action bar; loadQuestions passes it to
     * the adapter.
     */
    private boolean showAnswer;
    private ViewAnswerRightAnim likeView;
    private AppCompatImageButton playSkillButton;
    private LearnAdapter adapter;
    /**
     * Starts empty so refreshItems can return early before loading; loadQuestions replaces it with
     * the database result, which may be null.
     */
    private ArrayList<BeanLearn> learnList = new ArrayList<>();
    /**
     * Zero-based index of the page shown, or -1 while loadQuestions runs until refreshItems resets
     * it from the pager.
     */
    private int currentIndex;
    private String questionIds;
    private LearnType showType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_activity_free);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        //设置防录屏
        if (AppUtils.randomDigits(2).equals("fuck")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        this.context = this;
        // Both extras are written by launch under these same keys; showType decides whether the
        // VIP lock text is set up.
        this.showType = (LearnType) getIntent().getSerializableExtra("showType");
        this.questionIds = getIntent().getStringExtra("questionIds");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first, because initAdapter uses viewPager, and showVipTip and
        // applyTheme use lockView, tipsView, bottomLine and actionBar.
        initViews();
        initAdapter();
        showVipTip();
        applyTheme();
        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            // Stops playback and clears the listener so that player callbacks no longer reach this
            // activity's action bar after it is destroyed.
            audioPlayer.stop();
            audioPlayer.setListener(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the activity is stopped, page changes do not update currentIndex or the tip text;
        // onRestart registers the callback again, pairing with this call.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * eventbus,接收消息的方法
     * 接收的线程：跟 onMessageEventPosting 一致，在哪个线程发送消息，就在哪个线程接收消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + this.getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        if (event.getCode() == 142) {
            //延迟500毫秒后再跳转
            new Handler().postDelayed(this::openHardProblems, 500);
            return;
        }
        if (event.getCode() == 1000) {
            finish();
            return;
        }
        if (event.getCode() == 114) {
            // Only the current page and up to two pages on each side are rebound; see
            // refreshItems.
            refreshItems();
        }
    }

    private void applyTheme() {
        boolean isNightTheme = LearnPrefs.isNightTheme();
        // The window background and navigation bar take the same colour, dark for the night theme
        // and light otherwise.
        getWindow().setBackgroundDrawableResource(isNightTheme ? R.color.learn_bg_black : R.color.learn_bg);
        getWindow().setNavigationBarColor(getResources().getColor(isNightTheme ? R.color.learn_bg_black : R.color.learn_bg, null));
        // 日间主题时状态栏文字为深色
        if (isNightTheme) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 日间主题时导航栏图标为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reads back the flags just set above so that only the light-navigation-bar bit is
            // added or cleared and the layout flags stay unchanged.
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            if (isNightTheme) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        if (isNightTheme) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.divider_black, null));
            tipsView.setTextColor(getResources().getColor(R.color.text_ccc, null));
        } else {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.divider, null));
            tipsView.setTextColor(getResources().getColor(R.color.text_333, null));
        }
        actionBar.setNightMode(isNightTheme);
        // When applyTheme is called from onCreate, learnList is still empty, so this returns at
        // once and loadQuestions performs the first refresh.
        refreshItems();
    }

    private void playQuestionAudio() {
        int currentItem = viewPager.getCurrentItem();
        // Uses the pager's own current item instead of currentIndex, and does nothing when the
        // list is empty or the item is past its end.
        if (learnList == null || learnList.isEmpty() || currentItem >= learnList.size()) {
            return;
        }
        BeanLearn currentQuestion = learnList.get(currentItem);
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer.getInstance(context);
        }
        //正在播放则停止
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            return;
        }
        // The question's audio path is routed through the app's proxy cache server, and the player
        // plays the returned local URL.
        String proxyUrl = BaseApp.getProxyCacheServer(context).getProxyUrl(currentQuestion.getOssPathReadQuestion());
        audioPlayer.setSource(proxyUrl);
        // A new listener replaces the old one on every play, so state changes always update the
        // action bar of this activity.
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStateChanged(int state) {
                // States 0 and 3 show the read button and stop its animation, state 1 hides the
                // button while animating, and state 2 shows the button while animating; any other
                // value changes nothing.
                switch (state) {
                    case 0:
                    case 3:
                        actionBar.showReadButton();
                        actionBar.stopReadAnim();
                        return;
                    case 1:
                        actionBar.hideReadButton();
                        actionBar.startReadAnim();
                        return;
                    case 2:
                        actionBar.showReadButton();
                        actionBar.startReadAnim();
                        return;
                }
            }

            @Override
            public void onError(String message) {
                PLToast.showAlert(context, "当前网络不稳定，请稍后再试");
                Logger.logDebug("info", "播放出错啦：" + message);
                actionBar.showReadButton();
                actionBar.stopReadAnim();
            }
        });
        audioPlayer.play();
    }

    /**
     * 用户点击后更新状态,然后自动下一题
     */
    private void onAnswer(BeanLearn learn, int pos, float itemX) {
        boolean rightLocal = learn.isAnswerTrue(pos);
        // Every answer is saved with its correctness and the chosen option pos before any
        // feedback; the adapter then records the same id and option.
        LearnRepository.getInstance(context).saveLearnRecord(learn.getId(), rightLocal, pos);
        adapter.markWrong(learn.getId(), pos);
        if (rightLocal) {
            if (AppSettings.isAudioRight()) {
                AudioUtils.playSound(context, R.raw.answer_right);
            }
            if (AppSettings.isAutoNext()) {
                // The 650 ms delay lets the answer sound and animation begin before
                // showNextQuestion moves the pager.
                new Handler().postDelayed(this::showNextQuestion, 650);
            }
            likeView.showAnswer(itemX);
        } else {
            //添加到错题本
            LearnRepository.getInstance(context).saveLearnError(learn.getId(), pos);
            //震动
            if (AppSettings.isVibrateOnWrong()) {
                AppUtils.vibrate(80L);
            }
            //播放解析
            if (AppSettings.isAutoPlaySkill()) {
                showSkillDialog();
            }
        }
        // Rebinds the page so that it shows the marked answer; the pager's current item is used
        // because currentIndex can lag behind it.
        adapter.notifyItemChanged(viewPager.getCurrentItem());
    }

    private void showVipTip() {
        // For every other type, lockView keeps whatever its layout gives it and gets no click
        // handler.
        if (showType != LearnType.TYPE_HARD_PROBLEM) {
            return;
        }
        lockView.setTexts("点击查看全部题目", "大数据精选最难100题，最难的题都会了，考试没问题！");
        lockView.setOnClickListener(v -> {
            // Opens the VIP dialog with the same source key as TAG; a purchase there comes back as
            // event 142.
            OpenVipDialog.launch(VipSource.experience);
        });
    }

    private void initViews() {
        actionBar = findViewById(R.id.mViewActionBarLearn);
        viewPager = findViewById(R.id.mViewPager);
        lockView = findViewById(R.id.mViewLockNeedPay);
        tipsView = findViewById(R.id.tv_tips);
        bottomLine = findViewById(R.id.bottom_line);
        likeView = findViewById(R.id.mLikeView);
        playSkillButton = findViewById(R.id.btn_play_skill);
        playSkillButton.setOnClickListener(this::onPlaySkillClick);
        actionBar.setOnActionBarClickListener(new ViewActionBarLearn.LearnActionListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onReadClick() {
                playQuestionAudio();
            }

            @Override
            public void onModeChanged(boolean showAnswer) {
                LearnFreeActivity.this.showAnswer = showAnswer;
                adapter.setAnswerMode(showAnswer);
                refreshItems();
                // Visibility of the play button is read again from AppSettings each time the mode
                // changes, not taken from showAnswer.
                playSkillButton.setVisibility(AppSettings.isShowPlayBtn() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSettingClick() {
                // A new dialog is built on each click; its three callbacks refresh the pages,
                // reapply the theme or toggle the play button.
                LearnSettingDialog dialog = new LearnSettingDialog(context, showType);
                dialog.setOnFontSizeListener(this::onFontSizeChanged);
                dialog.setOnThemeListener(this::onThemeChanged);
                dialog.setOnSettingListener(this::setPlayButtonVisible);
                dialog.show();
            }

            private void onFontSizeChanged() {
                refreshItems();
            }

            private void onThemeChanged() {
                applyTheme();
            }

            private void setPlayButtonVisible(boolean visible) {
                playSkillButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTimeUp() {
            }
        });
    }

    private void updateCurrentPage(int index) {
        // Indexes outside the loaded list are ignored. For example, with 5 questions and index 2,
        // the tip reports 5 questions with the third one current.
        if (learnList.size() > index) {
            currentIndex = index;
            tipsView.setText("可试看" + learnList.size() + "题" + "，当前为第" + (currentIndex + 1) + "题");
            // Leaving a page stops any read-aloud audio that is still playing for the previous
            // question.
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }
    }

    private void onPlaySkillClick(View view) {
        showSkillDialog();
    }

    private void openHardProblems() {
        LearnActivity.startLearn(LearnType.TYPE_HARD_PROBLEM, null);
        finish();
    }

    private void showNextQuestion() {
        // Starts from the pager's actual position so that a swipe made during the 650 ms delay is
        // taken into account.
        currentIndex = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentIndex + 1);
    }

    private void refreshItems() {
        if (learnList == null || learnList.isEmpty()) {
            return;
        }
        int size = learnList.size();
        // Repairs an index that is out of range, such as the -1 set by loadQuestions, using the
        // pager's position. With 3 items and index 2, pages 2, 1 and 0 are rebound.
        if (currentIndex >= size || currentIndex < 0) {
            currentIndex = viewPager.getCurrentItem();
        }
        adapter.notifyItemChanged(currentIndex);
        //同时刷新前后各两页
        if (currentIndex - 1 >= 0) {
            adapter.notifyItemChanged(currentIndex - 1);
        }
        if (currentIndex - 2 >= 0) {
            adapter.notifyItemChanged(currentIndex - 2);
        }
        if (currentIndex + 1 < size) {
            adapter.notifyItemChanged(currentIndex + 1);
        }
        if (currentIndex + 2 < size) {
            adapter.notifyItemChanged(currentIndex + 2);
        }
    }

    private void showSkillDialog() {
        int currentItem = viewPager.getCurrentItem();
        //避免学习列表为空
        if (learnList != null && !learnList.isEmpty() && currentItem >= 0 && currentItem < learnList.size()) {
            if (audioPlayer != null) {
                // Stops read-aloud audio before the explanation dialog opens, so the two do not
                // play together.
                audioPlayer.stop();
            }
            BeanLearn learn = learnList.get(currentItem);
            if (learn != null) {
                LearnSkillPlayDialog.launchNormal(true, learn, -1);
            }
        }

    }

    /**
     * 设置 页码变化的监听器
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            updateCurrentPage(position);
            super.onPageSelected(position);
        }
    };

    private void initAdapter() {
        // The adapter always uses the experience type, whatever showType is; stable ids are set
        // before the adapter is attached to the pager.
        adapter = new LearnAdapter(this, LearnType.TYPE_EXPERIENCE);
        adapter.setHasStableIds(true);
        adapter.refreshVip();
        adapter.setOnAnswerItemClickListener(this::onAnswer);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void loadQuestions() {
        // Reset to -1 so that refreshItems below takes the pager's current item as the starting
        // page.
        currentIndex = -1;
        learnList = QuestionDatabase.getInstance(context).selectByIds(questionIds);
        if (learnList == null || learnList.isEmpty()) {
            // An empty result removes the database file and copies it again from assets, but only
            // if the delete succeeded; the dialog then asks the user to leave and retry.
            File dbFile = this.getDatabasePath(QuestionDatabase.dbName);
            if (dbFile.exists()) {
                boolean deleted = dbFile.delete();
                if (deleted) {
                    QuestionDatabase.getInstance(BaseApp.getAppContext()).copyAssetsToFilesystem();
                }
            }

            PLDialogTips tipsDialog = new PLDialogTips(context, "没有题目？请退出再重试一下，如果仍不行，请咨询客服");
            tipsDialog.getContentView().setGravity(Gravity.START);
            tipsDialog.setOnClickOK(this::onDialogOk);
            tipsDialog.setBtnOkText("退出重试");
            tipsDialog.show();
            return;
        }
        adapter.setItems(learnList);
        adapter.setAnswerMode(showAnswer);
        refreshItems();
        // currentIndex here is the value refreshItems took from the pager, so the pager stays on
        // the same page.
        viewPager.setCurrentItem(currentIndex);
        tipsView.setText("可试看" + learnList.size() + "题" + "，当前为第1题");
    }

    private void onDialogOk(View view) {
        finish();
    }

    public static void launch(LearnType showType, String questionIds) {
        Intent intent = new Intent(BaseApp.getAppContext(), LearnFreeActivity.class);
        // The start comes from the application context rather than an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // LearnType goes in as a Serializable extra, matching the getSerializableExtra cast in
        // onCreate.
        intent.putExtra("showType", showType);
        intent.putExtra("questionIds", questionIds);
        BaseApp.getAppContext().startActivity(intent);
    }
}
