/*
 * Runs every practice, review and exam session: a pager shows one question per page, a numbered
 * sidebar in a bottom sheet jumps between them, and a bottom bar shows right and wrong tallies.
 * Intent extras choose the mode. onCreate binds views, builds the sidebar and the pager adapter,
 * adjusts the UI for the mode and applies the theme. The overridden onQuestionsReady then fills
 * the adapters and starts the exam timer. Each pick reaches onAnswered, which saves it and updates
 * the shared tallies selectedIds (correct ids) and positionById (wrong id to picked option). Those
 * tallies drive the counts, the sidebar marks and the exit flows: submitExam for exams,
 * showLearnScore for practice.
 */
package com.jk.module.base.module.learn;

import app.dialog.LearnGuideDialog;

import app.questiondb.LearnRepository;
import app.user.AppSettings;
import app.user.CacheCleaner;
import app.user.UserSession;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jk.module.base.R;
import com.jk.module.base.module.exam.ExamDialogSubmit;
import com.jk.module.base.module.learn.adapter.LearnAdapter;
import com.jk.module.base.module.learn.adapter.LearnSerialAdapter;
import com.jk.module.base.module.learn.adapter.LearnSerialStickyAdapter;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.StickyHeaderGridLayoutManager;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.ui.ViewActionBarLearn;
import com.jk.module.library.ui.ViewAnswerRightAnim;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.welrotro.pldialog.PLToast;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.AudioUtils;
import app.util2.BusEvent;
import app.util2.Logger;

import app.util2.AudioPlayer;

import app.bank.sync.RemoteApi;
import app.navigation.PageRoute;
import app.prefs.LearnPrefs;

import app.vip.VipSource;

import java.util.ArrayList;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.learn.LearnType;

/**
 * 所有刷题页面
 */
public class LearnActivity extends BaseLearnADActivity implements View.OnClickListener {

    /**
     * Set in onQuestionsReady for practice modes only; showLearnScore subtracts it from the
     * current time and reports the difference in milliseconds as the "time" extra.
     */
    private long startTimeMillis;
    private TextView progressText;
    /**
     * Package-private because SettingGuideCallback reads its settings button to place a guide
     * highlight.
     */
    ViewActionBarLearn actionBar;
    /**
     * True for the read-exam types, or when the action bar's mode switch chooses answer-by-click;
     * passed to learnAdapter.setAnswerMode and not read anywhere else here.
     */
    private boolean readOnly = false;
    /**
     * Recomputed from AppSettings.isShowPlayBtn and forced false by updateModeUi in exam modes.
     * updateSelection combines it with each question's skill text to show or hide the skill
     * button.
     */
    private boolean skillEnabled;//启用技巧

    // 侧边序号栏
    private RecyclerView serialRecycler;
    /**
     * initSerialViews creates exactly one of these two adapters, depending on showType, and leaves
     * the other null, so every use checks both for null.
     */
    private LearnSerialAdapter serialAdapter;
    private LearnSerialStickyAdapter stickyAdapter;

    // 底部折叠栏
    View collapsedBar;

    // 底部展开栏
    private BottomSheetBehavior sheetBehavior;

    // 底部标签
    private TextView rightCountText;
    private TextView errCountText;
    private CheckBox showHistoryCheck;
    private AppCompatImageButton favButton;
    /**
     * In the error book with auto-remove off, this button is relabelled to remove the current
     * wrong question instead of ending an exam.
     */
    private AppCompatButton examOverButton;
    /**
     * The previous and next buttons exist only after updateModeUi inflates them from a ViewStub in
     * the real-exam modes; otherwise both stay null.
     */
    private AppCompatButton examPrevButton;
    private AppCompatButton examNextButton;
    private AppCompatImageButton playSkillButton;

    private ProgressBar progressBar;
    private TextView rightCountText2;
    private TextView errCountText2;
    private AppCompatImageView rightIcon;
    private AppCompatImageView errorIcon;
    private AppCompatImageView progressIcon;
    private ViewAnswerRightAnim likeView;
    private AppCompatImageView rightIcon2;
    private AppCompatImageView errorIcon2;
    /**
     * Only bound when the layout is not the pad one; the pad layout leaves all of these null.
     */
    private View blackView, expandedBar, expandedHisBar, divider1, divider2;
    // True for the pad layout, which has no scrim view; set in bindViews
    boolean isPad;
    private TextView sheetTitleText;
    private LearnAdapter learnAdapter;
    private ViewPager2 viewPager;
    // 音频播放器
    private AudioPlayer audioPlayer;
    /**
     * Becomes true when the user cancels the submit dialog, or when a resumed exam already starts
     * at the wrong-answer limit. While true, further wrong answers no longer reopen the
     * auto-submit dialog.
     */
    private boolean examLimitReached;
    /**
     * Only onPageSelected does any work. It is registered in onStart and unregistered in onStop,
     * so selection updates run only while the activity is visible.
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
            LearnActivity.this.updateSelection(position);
            super.onPageSelected(position);
        }
    };

    /**
     * Single dispatcher for every view that was given this activity as its click listener,
     * branching on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Expanding swaps the bars at once rather than waiting for the sheet callback; collapsing
        // leaves the swap back to the callback's STATE_COLLAPSED branch.
        if (id == R.id.bottom_layout_bar_collapsed || id == R.id.btn_expanded_close) {
            if (sheetBehavior != null) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    expandedBar.setVisibility(View.VISIBLE);
                    collapsedBar.setVisibility(View.GONE);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        } else if (id == R.id.bottom_btn_fav) {
            // Toggles the favourite for the current question in three places: the repository, the
            // in-memory markedIds and the icon. Only adding a favourite calls RemoteApi.fetchInfo.
            int cur = currentPosition;
            if (cur < questions.size()) {
                BeanLearn item = questions.get(cur);
                int qid = item.getId();
                if (markedIds.contains(qid)) {
                    LearnRepository.getInstance(context).deleteLearnCollect(qid);
                    markedIds.remove(qid);
                    favButton.setImageResource(R.mipmap.learn_left_collection_un);
                    PLToast.show(context, "已取消收藏");
                } else {
                    LearnRepository.getInstance(context).saveLearnCollect(qid);
                    markedIds.add(qid);
                    favButton.setImageResource(R.mipmap.learn_left_collection);
                    PLToast.show(context, "已收藏");
                    RemoteApi.getInstance().fetchInfo(qid);
                }
            }
        } else if (id == R.id.bottom_btn_exam_over) {
            // Matches the relabelling in updateModeUi. Bus code 111 is posted only when the
            // repository reports that the removal succeeded, but the toast is shown either way.
            if (showType == LearnType.TYPE_ERROR && !AppSettings.isAutoRemoveError()) {
                // 移除当前错题
                int cur = currentPosition;
                BeanLearn item = questions.get(cur);
                int qid = item.getId();
                boolean res = LearnRepository.getInstance(context).removeLearnError(qid, true);
                if (res) BusEvent.postData(111, qid);
                PLToast.showSimple(context, "已移除");
            } else {
                // Passes fromBtn=true, so the dialog opens even with no answers and never offers
                // the continue option.
                submitExam(true);
            }
        } else if (id == R.id.btn_exam_real_pre) {
            int cur = viewPager.getCurrentItem();
            // Stops at the first page; cur > 0 keeps the target index at zero or above.
            if (questions != null && !questions.isEmpty() && cur > 0) {
                goToQuestion(cur - 1);
            }
        } else if (id == R.id.btn_exam_real_next) {
            int cur = viewPager.getCurrentItem();
            if (questions != null && !questions.isEmpty() && cur < learnAdapter.getItemCount()) {
                goToQuestion(cur + 1);
            }
        } else if (id == R.id.blackview) {
            if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (id == R.id.btn_play_skill) {
            playSkill(true);
        }
    }

    /**
     * Steps run in a fixed order. bindViews must come first because the later steps use its views.
     * updateModeUi runs before applyTheme so that the real-exam buttons it inflates also get
     * themed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.learn_activity);
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Draws the layout behind a transparent status bar and requests dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // 获取启动参数
        {
            // Missing extras fall back to -1 for chapterId and examId, and to TYPE_NORMAL for
            // showType. The isHideIdenticalSkillCount flag is stored in cacheLoaded.
            showType = (LearnType) getIntent().getSerializableExtra("showType");
            progressKey = getIntent().getStringExtra("saveProgressByClassifyName");
            questionIds = getIntent().getStringExtra("questionIds");
            chapterId = getIntent().getIntExtra("chapterId", -1);
            examId = getIntent().getLongExtra("examId", -1);
            cacheLoaded = getIntent().getBooleanExtra("isHideIdenticalSkillCount", false);
            if (showType == null) showType = LearnType.TYPE_NORMAL;
        }

        skillEnabled = AppSettings.isShowPlayBtn();

        // 初始化控件
        bindViews();
        initSerialViews();
        initAdapter();

        // 根据模式调整UI
        updateModeUi();

        applyTheme();
        loadQuestions();

        // The banner ad is only scheduled for users without a valid expiry, 500 ms later on the
        // main looper.
        if (!UserSession.hasValidExpiry()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::checkLoadBannerAd, 500);
        }
    }

    // ==================== Events ====================

    @Override
    public void onDestroy() {
        // Stopping the player and clearing its listener keeps playback callbacks from touching the
        // action bar after destruction.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.setListener(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an expanded sheet. Exams then go to submitExam(false), which
        // finishes directly if nothing was answered. Practice with at least one answer shows the
        // score page. Anything else falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
            // 处理点击返回
            if (LearnType.isExamMode(showType)) {
                submitExam(false);
                return true;
            } else if (LearnType.isPracticeMode(showType) && selectedIds.size() + positionById.size() > 0) {
                showLearnScore();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the posting thread. Code 114 marks the question id in the extra as learned when it
     * is positive, code 1000 closes the page, and codes 120 and 121 refresh the VIP state and drop
     * any ad.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + this.getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        int nCode = event.getCode();
        if (nCode == 114) {
            if ((int) event.getExtra() > 0) learnAdapter.markLearned((int) event.getExtra());
            refreshItems();
        } else if (nCode == 1000) {
            finish();
        } else if (nCode == 120 || nCode == 121) {
            learnAdapter.refreshVip();
            refreshItems();
            // 更新界面上的广告
            if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) runOnUiThread(this::clearAdContainer);
            if (expressAd != null) expressAd.destroy();
        }
    }

    @Override
    public void onPause() {
        // Position 0 is never written, so a session left on the first question keeps whatever
        // position was saved before.
        if (currentPosition > 0 && !TextUtils.isEmpty(progressKey))
            AppSettings.saveLearnPosition(progressKey, currentPosition);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager != null) viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }



    /**
     * 答题回调
     */
    private void onAnswered(BeanLearn item, int option, float correctNumX) {
        boolean correct = item.isAnswerTrue(option);
        // 保存答题记录
        LearnRepository.getInstance(context).saveLearnRecord(item.getId(), correct, option);
        // 考试模式记录
        if (LearnType.isExamMode(showType)) {
            LearnRepository.getInstance(context).saveExamQuestion(examId, item.getId(), option, correct);
        }

        if (correct) {
            // 显示答案正确点赞动画，Integer.MIN_VALUE 表示不显示
            if (correctNumX != Integer.MIN_VALUE) likeView.showAnswer(correctNumX);
            // 答对后移除错题
            if (showType == LearnType.TYPE_ERROR && AppSettings.isAutoRemoveError()) {
                boolean res = LearnRepository.getInstance(context).removeLearnError(item.getId(), false);
                if (res) BusEvent.postData(111, item.getId());
            }
            selectedIds.add(item.getId());
            learnAdapter.markRight(item.getId(), option);
            if (stickyAdapter != null) stickyAdapter.markAsCorrect(item.getId());
            if (serialAdapter != null) serialAdapter.markAsCorrect(item.getId());

            if (AppSettings.isAudioRight()) AudioUtils.playSound(context, R.raw.answer_right);
            // The real-exam modes always advance because swiping is disabled there. Other modes
            // advance only when the auto-next setting is on, after 700 ms.
            if (showType == LearnType.TYPE_EXAM_REAL || showType == LearnType.TYPE_EXAM_REAL_CONTINUE || AppSettings.isAutoNext()) {
                // 如果自动跳转下一页
                (new Handler()).postDelayed(this::goNextAfterAnswer, 700);
            }
        } else {
            // A wrong pick stores the chosen option under the question id. showLearnScore later
            // sends these pairs, and the exam limit counts the entries.
            positionById.put(item.getId(), option);
            learnAdapter.markWrong(item.getId(), option);
            if (stickyAdapter != null) stickyAdapter.markAsWrong(item.getId());
            if (serialAdapter != null) serialAdapter.markAsWrong(item.getId());

            LearnRepository.getInstance(context).saveLearnError(item.getId(), option);
            if (AppSettings.isVibrateOnWrong()) AppUtils.vibrate(80);

            // The first wrong answer that still needs the guide shows it. Autoplaying the skill is
            // then deferred to onGuideDismissed, so the two never overlap.
            if (CacheCleaner.needLearnGuide()) {
                LearnGuideDialog dialog = new LearnGuideDialog(context);
                dialog.setOnDismissListener(this::onGuideDismissed);
                dialog.setImageRes(R.mipmap.guide_learn_err_fav);
                dialog.show();
            } else if (showType != LearnType.TYPE_EXAM_REAL && showType != LearnType.TYPE_EXAM_REAL_CONTINUE && AppSettings.isAutoPlaySkill()) {
                // 如果自动播放技巧
                playSkill(false);
            }
        }
        // Takes the position from the pager rather than from the answered item, then redraws that
        // page and the counts.
        int selPos = viewPager.getCurrentItem();
        currentPosition = selPos;
        learnAdapter.notifyItemChanged(selPos);
        updateCounts();

        // Auto-submit example: in a 100-question exam, the 11th wrong answer makes
        // positionById.size() equal 11 and opens the dialog. In a 50-question exam, the 6th wrong
        // answer does the same.
        if (!correct && LearnType.isExamMode(showType) && !examLimitReached) {
            // 自动交卷判断
            int sz = questions.size();
            int ePos = positionById.size();
            if ((sz == 50 && ePos >= 6) || (sz == 100 && ePos >= 11)) {
                submitExam(true);
            }
        }
    }

    /**
     * Marks the guide as seen and runs the skill autoplay that onAnswered skipped while the guide
     * was open.
     */
    private void onGuideDismissed(DialogInterface dialog) {
        CacheCleaner.markLearnGuideShown();
        if (showType != LearnType.TYPE_EXAM_REAL && showType != LearnType.TYPE_EXAM_REAL_CONTINUE && AppSettings.isAutoPlaySkill()) {
            // 如果自动播放技巧
            playSkill(false);
        }
    }

    /**
     * 提交考试（Submit exam）
     */
    private void submitExam(boolean fromBtn) {
        int lastTime = 0;
        boolean continueExam = false;
        if (!fromBtn) {
            lastTime = selectedIds.size() + positionById.size();
            // 一题未答则直接退出
            if (lastTime == 0) {
                finish();
                return;
            }
            continueExam = lastTime != questions.size();
        }
        // Both values are computed before the dialog opens, so time and score reflect that moment
        // even if the user waits before choosing.
        int remainSec = LearnPrefs.getLimitForCarType() * 60 - actionBar.getExamLastTime();
        int score = AppHelper.scaleByVehicle(questions.size(), selectedIds.size());

        ExamDialogSubmit dialog = new ExamDialogSubmit(context);
        dialog.updateStats(questions.size(), selectedIds.size(), positionById.size());
        if (continueExam) dialog.showContinueButton();
        dialog.setOnSubmitListener(new ExamDialogSubmit.SubmitListener() {
            @Override
            public void onSubmit(boolean isSubmit) {
                // Stores time, score and isSubmit for the exam. isSubmit=true saves the position,
                // false opens the score page for examId, and both close this page.
                LearnRepository.getInstance(context).updateExamScore(examId, remainSec, score, isSubmit);
                dialog.dismiss();
                if (isSubmit) {
                    AppSettings.saveLearnPosition(progressKey, currentPosition);
                } else { // 前往成绩页面
                    CommLayoutActivityBase.startWithParam1(PageRoute.EXAM_SCORE, "", examId + "");
                }
                finish();
            }

            @Override
            public void cancel() {
                // Any cancel sets the flag, whichever path opened the dialog, so the limit check
                // in onAnswered stays quiet from then on.
                LearnActivity.this.examLimitReached = true;
            }
        });
        dialog.show();
    }

    // ==================== Data Loading ====================

    @Override
    public void onQuestionsReady() {
        if (showType == LearnType.TYPE_READ_EXAM || showType == LearnType.TYPE_READ_EXAM_ERR) {
            readOnly = true;
        } else if (showType == LearnType.TYPE_EXAM || showType == LearnType.TYPE_EXAM_REAL) {
            actionBar.setExamLastTime(LearnPrefs.getLimitForCarType() * 60);
        } else if (showType == LearnType.TYPE_EXAM_CONTINUE || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            EntityExam exam = LearnRepository.getInstance(context).getExamById(examId);
            int startTime = LearnPrefs.getLimitForCarType() * 60;//考试持续时间（秒）
            // 扣除已用时间
            if (exam.getLenUse() > 0) {
                startTime = startTime - exam.getLenUse();
            }
            actionBar.setExamLastTime(startTime);
            if (examQuestions != null && !examQuestions.isEmpty()) {
                for (EntityExamQuestion ett : examQuestions) {
                    // Replays the saved picks of a resumed exam into the same tallies and adapter
                    // marks that onAnswered maintains. Entries with a pick of 0 or less are
                    // skipped as unanswered.
                    if (ett.getUserPick() > 0) {
                        if (ett.isTrue()) {
                            selectedIds.add(ett.getQuestionId());
                            learnAdapter.markRight(ett.getQuestionId(), ett.getUserPick());
                        } else {
                            positionById.put(ett.getQuestionId(), ett.getUserPick());
                            learnAdapter.markWrong(ett.getQuestionId(), ett.getUserPick());
                        }
                    }
                }
            }
        }
        // 题目较多时限制序号栏高度
        if (!isPad && questions.size() >= 42) {
            ViewGroup.LayoutParams layoutParams = serialRecycler.getLayoutParams();
            layoutParams.height = getResources().getDisplayMetrics().heightPixels - AppUtils.dipToPx(240);
        }
        // The items are set before setCurrentItem, so the pager has pages to jump to when
        // restoring currentPosition.
        learnAdapter.setItems(questions);
        learnAdapter.setSkillCounts(recordMap);
        learnAdapter.setAnswerMode(readOnly);
        viewPager.setCurrentItem(currentPosition, false);
        refreshItems();

        // 发布列表数据
        if (serialAdapter != null) {
            serialAdapter.setLearnList(questions);
            serialAdapter.setSelectedPosition(currentPosition);
            serialAdapter.setRemoteIds(finishedIds, unfinishedIds);
            // Only resumed exams carry answers over from a previous run, so only they pass the
            // answer state to the sidebar.
            if (showType == LearnType.TYPE_EXAM_CONTINUE || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
                serialAdapter.setAnswerState(selectedIds, positionById);
            }
        }
        if (stickyAdapter != null) {
            stickyAdapter.setSelectedPosition(currentPosition);
            stickyAdapter.setRemoteIds(finishedIds, unfinishedIds);
        }
        serialRecycler.scrollToPosition(currentPosition);
        progressBar.setMax(questions.size());
        progressText.setText((currentPosition + 1) + "/" + questions.size());
        updateCounts();
        // 考试模式开启计时
        if (LearnType.isExamMode(showType)) {
            actionBar.startTimer();
            if (showType == LearnType.TYPE_EXAM_CONTINUE || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
                // 错题数已达上限
                int sz = questions.size();
                if ((sz == 50 && positionById.size() >= 6) || (sz == 100 && positionById.size() >= 11))
                    examLimitReached = true;
            }
        }
        // 开始计时
        if (LearnType.isPracticeMode(showType)) startTimeMillis = System.currentTimeMillis();

        // 新手引导
        scheduleSwipeGuide();
    }

    @Override
    public void onGroupedDataLoaded(TreeMap<Integer, ArrayList<BeanLearn>> groupedData) {
        if (stickyAdapter != null) stickyAdapter.setSections(groupedData);
    }

    // ==================== UI Init ====================

    private void bindViews() {
        isPad = (blackView = findViewById(R.id.blackview)) == null;
        actionBar = findViewById(R.id.mViewActionBarLearn);
        viewPager = findViewById(R.id.mViewPager);
        collapsedBar = findViewById(R.id.bottom_layout_bar_collapsed);
        serialRecycler = findViewById(R.id.mSerialRecyclerView);
        rightCountText = findViewById(R.id.bottom_tv_right);
        errCountText = findViewById(R.id.bottom_tv_err);
        progressText = findViewById(R.id.bottom_tv_progress);
        showHistoryCheck = findViewById(R.id.bottom_check_show_history);
        progressBar = findViewById(R.id.learn_progress);
        favButton = findViewById(R.id.bottom_btn_fav);
        examOverButton = findViewById(R.id.bottom_btn_exam_over);
        rightIcon = findViewById(R.id.bottom_ic_right);
        errorIcon = findViewById(R.id.bottom_ic_error);
        progressIcon = findViewById(R.id.bottom_ic_progress);
        likeView = findViewById(R.id.mLikeView);
        playSkillButton = findViewById(R.id.btn_play_skill);

        collapsedBar.setOnClickListener(this);
        favButton.setOnClickListener(this);
        examOverButton.setOnClickListener(this);
        playSkillButton.setOnClickListener(this);

        if (!isPad) {
            divider1 = findViewById(R.id.bottom_divider_1);
            divider2 = findViewById(R.id.bottom_divider_2);
            expandedBar = findViewById(R.id.bottom_layout_bar_expanded);
            expandedHisBar = findViewById(R.id.bottom_layout_bar_expanded_his);
            sheetTitleText = findViewById(R.id.bottom_tv_sheet_title);
            rightCountText2 = findViewById(R.id.bottom_tv_right2);
            errCountText2 = findViewById(R.id.bottom_tv_err2);
            rightIcon2 = findViewById(R.id.bottom_ic_right2);
            errorIcon2 = findViewById(R.id.bottom_ic_error2);
            findViewById(R.id.btn_expanded_close).setOnClickListener(this);
        }

        // onBackClick mirrors hardware back but finishes the page otherwise. onTimeUp submits with
        // fromBtn=true, so the dialog appears even with no answers.
        actionBar.setOnActionBarClickListener(new ViewActionBarLearn.LearnActionListener() {
            @Override
            public void onBackClick() {
                if (LearnType.isExamMode(showType)) { // 提交考试
                    submitExam(false);
                } else if (LearnType.isPracticeMode(showType) && selectedIds.size() + positionById.size() > 0) {
                    showLearnScore();
                } else {
                    finish();
                }
            }
            @Override
            public void onReadClick() {
                playAudio();
            }
            @Override
            public void onModeChanged(boolean answerByClick) {
                // Answer mode and skill-button visibility are both reapplied because either may
                // have changed in the action bar.
                readOnly = answerByClick;
                learnAdapter.setAnswerMode(readOnly);
                refreshItems();
                skillEnabled = AppSettings.isShowPlayBtn();
                playSkillButton.setVisibility(skillEnabled ? View.VISIBLE : View.GONE);
            }
            @Override
            public void onSettingClick() {
                LearnSettingDialog dialog = new LearnSettingDialog(context, showType);
                dialog.setOnFontSizeListener(this::onFontSizeChanged);
                dialog.setOnThemeListener(this::onThemeChanged);
                dialog.setOnSettingListener(this::onSettingChanged);
                dialog.show();
            }
            @Override
            public void onTimeUp() {
                submitExam(true);
            }

            private void onFontSizeChanged() {
                refreshItems();
            }

            private void onThemeChanged() {
                applyTheme();
            }

            private void onSettingChanged(boolean enableSkill) { // 设置，技巧开关
                skillEnabled = enableSkill;
                playSkillButton.setVisibility(skillEnabled ? View.VISIBLE : View.GONE);
            }
        });

        // Turning history on adds the earlier finishedIds and unfinishedIds to the counts, and
        // switches both sidebars to combined mode.
        showHistoryCheck.setChecked(AppSettings.isShowHistory());
        showHistoryCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSettings.setShowHistory(isChecked);
            updateCounts();
            if (serialAdapter != null) serialAdapter.setCombinedMode(isChecked);
            if (stickyAdapter != null) stickyAdapter.setCombinedMode(isChecked);
        });
    }

    /**
     * The full-bank modes get a grouped sidebar with sticky headers; every other mode gets a plain
     * grid. Both grids are 6 columns wide.
     */
    private void initSerialViews() {
        // 全部练题使用分组序号栏
        if (showType == LearnType.TYPE_NORMAL_ALL || showType == LearnType.TYPE_NORMAL_ALL_HEADER) {
            stickyAdapter = new LearnSerialStickyAdapter();
            stickyAdapter.setOnSelectListener(this::onStickyItemSelected);
            serialRecycler.setLayoutManager(new StickyHeaderGridLayoutManager(6));
            serialRecycler.setAdapter(stickyAdapter);
            // Removals finish at once without animating, and returning false tells the animator
            // there is no pending animation to run later.
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
                @Override
                public boolean animateRemove(RecyclerView.ViewHolder holder) {
                    dispatchRemoveFinished(holder);
                    return false;
                }
            };
            serialRecycler.setItemAnimator(defaultItemAnimator);
        } else {
            serialAdapter = new LearnSerialAdapter();
            serialAdapter.setOnSelectListener(this::onSerialItemSelected);
            serialRecycler.setLayoutManager(new GridLayoutManager(this, 6));
            serialRecycler.setAdapter(serialAdapter);
        }

        if (!isPad) {
            sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
            // For one device brand, the sheet ignores the bottom gesture inset.
            if (TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) {
                sheetBehavior.setGestureInsetBottomIgnored(true);
            }
            // Keeps the scrim and the two bars in step with the sheet; dragging already shows the
            // expanded bar.
            sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        blackView.setVisibility(View.GONE);
                        expandedBar.setVisibility(View.GONE);
                        collapsedBar.setVisibility(View.VISIBLE);
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        blackView.setVisibility(View.VISIBLE);
                        expandedBar.setVisibility(View.VISIBLE);
                        collapsedBar.setVisibility(View.GONE);
                    } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        blackView.setVisibility(View.VISIBLE);
                        expandedBar.setVisibility(View.VISIBLE);
                        collapsedBar.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded. Combined with the
                    // translucent black background set below, the dimming deepens as the sheet
                    // opens.
                    blackView.setVisibility(View.VISIBLE);
                    blackView.setAlpha(slideOffset);
                }
            });
            blackView.setOnClickListener(this);
            blackView.setBackgroundColor(Color.parseColor("#60000000"));
            blackView.setVisibility(View.GONE);
        }
    }

    /**
     * Stable ids are switched on before the adapter is attached, and every pick from a page is
     * routed to onAnswered.
     */
    private void initAdapter() {
        learnAdapter = new LearnAdapter(this, showType);
        learnAdapter.setHasStableIds(true);
        learnAdapter.refreshVip();
        learnAdapter.setOnAnswerItemClickListener(this::onAnswered);
        viewPager.setAdapter(learnAdapter);
    }

    /**
     * Night or day picks four colour resources, and the window background and navigation bar
     * follow them. Fullscreen is only used in day mode. Called from onCreate and from the settings
     * dialog's theme callback.
     */
    private void applyTheme() {
        boolean isNight = LearnPrefs.isNightTheme();

        int bgColor;
        int txtColor;
        int divColor;
        int bgBefColor;
        {
            int bgColorId;
            int txtColorId;
            int divColorId;
            int bgBefColorId;
            if (isNight) {
                bgColorId = R.color.learn_bg_black;
                txtColorId = R.color.text_ccc;
                divColorId = R.color.divider_black;
                bgBefColorId = R.color.learn_bg_serial_black;
            } else {
                bgColorId = R.color.learn_bg;
                txtColorId = R.color.text_333;
                divColorId = R.color.default_div;
                bgBefColorId = R.color.learn_bg_serial;
            }
            bgColor = getResources().getColor(bgColorId, null);
            getWindow().setBackgroundDrawableResource(bgColorId);
            getWindow().setNavigationBarColor(bgColor);
            txtColor = getResources().getColor(txtColorId, null);
            divColor = getResources().getColor(divColorId, null);
            bgBefColor = getResources().getColor(bgBefColorId, null);
        }
        AppUtils.setFullscreen(this, !isNight);

        actionBar.setNightMode(isNight);
        // Any failure here leaves the previous progress drawable in place.
        try {
            progressBar.setProgressDrawable(getDrawable(isNight ? R.drawable.progress_skill_night : R.drawable.progress_skill));
        } catch (Exception ignored) {
        }

        float alpha;
        int btnResId;
        if (isNight) {
            btnResId = R.drawable.btn_r4_stroke_night;
            alpha = 0.85f;
        } else {
            btnResId = R.drawable.btn_r4_stroke_light;
            alpha = 1.0f;
        }
        // The previous and next buttons are null outside the real-exam modes, so they are themed
        // only when present.
        if (examPrevButton != null) {
            examPrevButton.setBackgroundResource(btnResId);
        }
        if (examNextButton != null) {
            examNextButton.setBackgroundResource(btnResId);
        }

        if (examPrevButton != null) examPrevButton.setTextColor(txtColor);
        if (examNextButton != null) examNextButton.setTextColor(txtColor);
        rightCountText.setTextColor(txtColor);
        errCountText.setTextColor(txtColor);
        progressText.setTextColor(txtColor);
        showHistoryCheck.setTextColor(txtColor);
        collapsedBar.setBackgroundColor(bgColor);
        rightIcon.setAlpha(alpha);
        errorIcon.setAlpha(alpha);
        progressIcon.setAlpha(alpha);
        favButton.setAlpha(alpha);
        examOverButton.setAlpha(alpha);
        serialRecycler.setBackgroundColor(bgBefColor);
        // Redraws the current page and its neighbours so the pager picks up the new colours.
        refreshItems();

        if (!isPad) {
            rightCountText2.setTextColor(txtColor);
            errCountText2.setTextColor(txtColor);
            sheetTitleText.setTextColor(txtColor);
            expandedBar.setBackgroundColor(bgColor);
            expandedHisBar.setBackgroundColor(bgColor);
            divider1.setBackgroundColor(divColor);
            divider2.setBackgroundColor(divColor);
            rightIcon2.setAlpha(alpha);
            errorIcon2.setAlpha(alpha);
        }

        if (serialAdapter != null) serialAdapter.setNightMode(isNight);
        if (stickyAdapter != null) stickyAdapter.setNightMode(isNight);
    }

    // ==================== UI Updates ====================

    private void showLearnScore() {
        String prefix = LearnPrefs.getCarTypeNumber() + "," + LearnPrefs.getKmType() + ",";
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder();
        StringBuilder answer = new StringBuilder();
        for (int i = 0, len = positionById.size(); i < len; i++) {
            sb.append(positionById.keyAt(i)).append(",");
            answer.append(prefix).append(positionById.keyAt(i)).append(",").append(positionById.valueAt(i)).append("|");
        }
        // Each appended id adds at least two characters, so this holds exactly when there was any
        // wrong answer; the substring drops the trailing separator.
        if (sb.length() > 1) {
            String errIds = sb.substring(0, sb.length() - 1);
            bundle.putString("dataErrorQuestionIds", errIds);

            String str = answer.substring(0, answer.length() - 1);
            RemoteApi.getInstance().postData(str);
        }
        bundle.putInt("time", (int) (System.currentTimeMillis() - startTimeMillis));
        bundle.putInt("dataRightCount", selectedIds.size());
        CommLayoutActivityBase.startWithBundle(PageRoute.LEARN_SCORE, "本次练题情况", bundle);
        finish();
    }

    /**
     * 更新选择状态（仅更新UI和收藏状态，不执行答题逻辑）
     */
    private void updateSelection(int selPos) {
        if (questions.size() <= selPos) return;
        currentPosition = selPos;
        progressText.setText((currentPosition + 1) + "/" + questions.size());
        serialRecycler.smoothScrollToPosition(currentPosition);

        // 收藏状态
        int qid = questions.get(currentPosition).getId();
        if (markedIds.contains(qid)) {
            favButton.setImageResource(R.mipmap.learn_left_collection);
        } else {
            favButton.setImageResource(R.mipmap.learn_left_collection_un);
        }

        // 显示/隐藏技巧按钮
        if (skillEnabled) {
            // The skill button shows only when skills are enabled and this question has skill
            // text.
            if (TextUtils.isEmpty(questions.get(currentPosition).getSkill())) {
                playSkillButton.setVisibility(View.GONE);
            } else {
                playSkillButton.setVisibility(View.VISIBLE);
            }
        } else {
            playSkillButton.setVisibility(View.GONE);
        }

        // 序号
        if (serialAdapter != null) {
            serialAdapter.setSelectedPosition(currentPosition);
            serialAdapter.notifyItemChanged(currentPosition);
        }
        if (stickyAdapter != null) {
            stickyAdapter.setSelectedPosition(currentPosition);
            stickyAdapter.notifyItemChanged(currentPosition);
        }

        // 停止音频播放
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Example with history on: 3 finished, 2 right now, 1 unfinished and 1 wrong now show 5 and 2,
     * with progress 7 and secondary progress 2.
     */
    private void updateCounts() {
        int correct, incorrect;
        if (showHistoryCheck.isChecked()) {
            correct = finishedIds.size() + selectedIds.size();
            incorrect = unfinishedIds.size() + positionById.size();
        } else {
            correct = selectedIds.size();
            incorrect = positionById.size();
        }
        rightCountText.setText(String.valueOf(correct));
        errCountText.setText(String.valueOf(incorrect));
        if (!isPad) {
            rightCountText2.setText(rightCountText.getText());
            errCountText2.setText(errCountText.getText());
        }
        progressBar.setProgress(correct + incorrect);
        progressBar.setSecondaryProgress(incorrect);
    }

    /**
     * Exams hide the right count, the history checkbox and the skill button. The real-exam modes
     * also block swiping, so moving between questions goes through the previous and next buttons.
     */
    private void updateModeUi() {
        if (LearnType.isExamMode(showType)) {
            examOverButton.setVisibility(View.VISIBLE);
            showHistoryCheck.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            rightCountText.setVisibility(View.GONE);
            actionBar.setReciteMode(true);
            if (showType == LearnType.TYPE_EXAM_REAL || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
                // 禁止滑动翻页
                viewPager.setUserInputEnabled(false);
                ViewStub viewStub = findViewById(R.id.viewStub_exam_real_btn);

                // The null check keeps the ViewStub from being inflated a second time, because it
                // is replaced after its first inflation.
                if (examPrevButton == null && examNextButton == null) {
                    View inflate = viewStub.inflate();
                    examPrevButton = inflate.findViewById(R.id.btn_exam_real_pre);
                    examNextButton = inflate.findViewById(R.id.btn_exam_real_next);
                    examPrevButton.setOnClickListener(this);
                    examNextButton.setOnClickListener(this);
                }
            }
            skillEnabled = false;
            playSkillButton.setVisibility(View.GONE);
            if (!isPad) {
                rightIcon2.setVisibility(View.GONE);
                rightCountText2.setVisibility(View.GONE);
            }
        } else {
            // 错题本界面启用移除错题选项
            if (showType == LearnType.TYPE_ERROR && !AppSettings.isAutoRemoveError()) {
                examOverButton.setVisibility(View.VISIBLE);
                examOverButton.setBackgroundResource(R.drawable.btn_r64_stroke_grey);
                examOverButton.setTextColor(getColor(R.color.colorGray));
                examOverButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                examOverButton.setText("移除错题");
            } else {
                examOverButton.setVisibility(View.GONE);
            }
            showHistoryCheck.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            rightCountText.setVisibility(View.VISIBLE);
            actionBar.setReciteMode(false);
            skillEnabled = AppSettings.isShowPlayBtn();
            playSkillButton.setVisibility(skillEnabled ? View.VISIBLE : View.GONE);

            if (!isPad) {
                rightIcon2.setVisibility(View.VISIBLE);
                rightCountText2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An out-of-range currentPosition is first replaced by the pager's current item. Then the
     * current page and up to two pages on each side are redrawn. Example: position 9 of 10
     * notifies pages 9, 8 and 7.
     */
    private void refreshItems() {
        if (questions == null || questions.isEmpty()) return;
        int totalCount = questions.size();
        if (currentPosition >= totalCount || currentPosition < 0) {
            currentPosition = viewPager.getCurrentItem();
        }
        int selPos = currentPosition;
        // 更新当前item
        learnAdapter.notifyItemChanged(selPos);
        // 更新前面的item
        if (selPos - 1 >= 0) {
            learnAdapter.notifyItemChanged(selPos - 1);
        }
        if (selPos - 2 >= 0) {
            learnAdapter.notifyItemChanged(selPos - 2);
        }

        // 更新后面的item
        if (selPos + 1 < totalCount) {
            learnAdapter.notifyItemChanged(selPos + 1);
        }
        if (selPos + 2 < totalCount) {
            learnAdapter.notifyItemChanged(selPos + 2);
        }
    }

    // ==================== Audio ====================

    private void playAudio() {
        int tempIndex = viewPager.getCurrentItem();
        if (questions == null || questions.isEmpty() || tempIndex >= questions.size()) return;
        BeanLearn item = questions.get(tempIndex);

        if (audioPlayer == null) {
            audioPlayer = AudioPlayer.getInstance(context);
        }
        // 如果正在播放则停止
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            return;
        }
        String proxyUrl = BaseApp.getProxyCacheServer(context).getProxyUrl(item.getOssPathReadQuestion());
        audioPlayer.setSource(proxyUrl);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStateChanged(int status) {
                // Status 0 and 3 reset the read button, 1 hides it and animates, and 2 shows it
                // while animating.
                switch (status) {
                    case 0:
                    case 3:
                        actionBar.showReadButton();
                        actionBar.stopReadAnim();
                        break;
                    case 1:
                        actionBar.hideReadButton();
                        actionBar.startReadAnim();
                        break;
                    case 2:
                        actionBar.showReadButton();
                        actionBar.startReadAnim();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                PLToast.showAlert(context, "当前网络不稳定，请稍后再试");
                Logger.logDebug("info", "播放出错啦：" + error);
                actionBar.showReadButton();
                actionBar.stopReadAnim();
            }
        });
        audioPlayer.play();
    }

    // ==================== Skill Play ====================

    /**
     * @param btnPressed 技巧是否按键触发
     */
    private void playSkill(boolean btnPressed) {
        int index = viewPager.getCurrentItem();
        if (questions == null || questions.isEmpty() || index < 0 || index >= questions.size()) return;

        BeanLearn item = questions.get(index);
        if (item == null || TextUtils.isEmpty(item.getSkill())) return;

        boolean isMultiChoice = TextUtils.isEmpty(item.getSkill());
        Integer count = null;
        if (!isMultiChoice && recordMap != null) {
            if (item.getSkill().contains("。")) {
                count = recordMap.get(item.getSkill().substring(0, (item.getSkill().lastIndexOf("。"))));
            } else {
                count = recordMap.get(item.getSkill());
            }
        }
        int skillUsedCount = (count != null ? count : 0);
        boolean isExperience = showType == LearnType.TYPE_EXPERIENCE
                || UserSession.hasValidExpiry()
                || AppSettings.isSkillUnlocked(item.getId());

        // Experience mode, a valid expiry or an unlocked question get the full skill dialog
        // without using a free trial.
        if (isExperience) {
            if (audioPlayer != null) audioPlayer.stop();
            // A hint mark is recorded only for a button press on a question not yet answered. That
            // means it is not in selectedIds and its positionById value is 0.
            if (btnPressed && !selectedIds.contains(item.getId()) && positionById.get(item.getId()) == 0) {
                learnAdapter.markHinted(item.getId());
                learnAdapter.notifyItemChanged(currentPosition);
            }
            LearnSkillPlayDialog.launchNormal(showType == LearnType.TYPE_EXPERIENCE, item, skillUsedCount);
            return;
        }

        // 检查免费技巧次数
        if (AppSettings.getFreeTrialCount() > 0) {
            if (audioPlayer != null) audioPlayer.stop();
            // 记录技巧是否点击过
            if (btnPressed && !selectedIds.contains(item.getId()) && positionById.get(item.getId()) == 0) {
                learnAdapter.markHinted(item.getId());
                learnAdapter.notifyItemChanged(currentPosition);
            }
            LearnSkillPlayDialog.launchNormal(false, item, skillUsedCount);
            if (AppSettings.useFreeTrial(item.getId())) {
                learnAdapter.markLearned(item.getId());
                refreshItems();
            }
        } else {
            // 免费技巧已使用完，提示开通VIP
            if (btnPressed) {
                OpenVipDialog.launch(VipSource.learnSkill);
            }
        }
    }

    // ==================== Navigation ====================

    private void goNextAfterAnswer() {
        int currentIndex = viewPager.getCurrentItem();
        currentPosition = currentIndex;
        viewPager.setCurrentItem(currentIndex + 1);
    }

    /**
     * Used where swiping is off. With no pick (status -1 or 0) it moves straight to the target.
     * Otherwise it submits the current pick through onAnswered instead of moving, so in the
     * real-exam modes a correct pick advances one page through the delayed step.
     */
    private void goToQuestion(int targetIndex) {
        int currentIndex = viewPager.getCurrentItem();
        BeanLearn item = questions.get(currentIndex);
        int answered = learnAdapter.getStatus(item.getId());
        // 当前题未选择答案时直接翻页，否则先提交当前题的选择
        if (answered == -1 || answered == 0) {
            viewPager.setCurrentItem(targetIndex);
        } else {
            // A multi-pick question whose status is exactly one of 16, 32, 64 or 128 gets a toast
            // asking for more options, and nothing is submitted.
            if (item.isMultiPick() && (answered == 16 || answered == 32 || answered == 64 || answered == 128)) {
                PLToast.showAlert(context, "多选题，请选择多项！");
            } else {
                onAnswered(item, answered, Integer.MIN_VALUE);
            }
        }
    }

    /**
     * Collapses the sheet and records the position. The real-exam modes go through goToQuestion so
     * a pending pick on the current page is submitted first.
     */
    private void onStickyItemSelected(Object[] data) {
        if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        int position = (int) data[0];
        currentPosition = position;
        if (showType == LearnType.TYPE_EXAM_REAL || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            goToQuestion(position);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Same flow as the grouped sidebar's handler, for the plain grid.
     */
    private void onSerialItemSelected(Object[] data) {
        if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        int position = (int) data[0];
        currentPosition = position;
        if (showType == LearnType.TYPE_EXAM_REAL || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            goToQuestion(position);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    // ==================== Ads ====================

    private void clearAdContainer() {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }

    // ==================== Guide ====================

    private void showSwipeGuide() {
        if (isFinishing()) return;

        GuideDialog.show(R.mipmap.guide_learn_swipe)
                .setDialogLifecycleCallback(new SettingGuideCallback(this));

        CacheCleaner.markSwipeGuideShown();
    }

    /**
     * 计划新手引导
     */
    private void scheduleSwipeGuide() {
        if (showType == LearnType.TYPE_EXAM_REAL || showType == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            // 考试不显示
            return;
        }
        if (!CacheCleaner.needSwipeGuide()) {
            return;
        }

        // 延迟展示滑动引导
        Handler handler = new Handler();
        handler.postDelayed(this::showSwipeGuide, 1000);
    }

    // ==================== Start Methods ====================

    /**
     * 启动刷题
     *
     * @param mode 模式
     * @param ids  更多题目id（可为空）
     */
    public static void startLearn(LearnType mode, String ids) {
        startLearnFull(mode, ids, false, null, false);
    }


    public static void startLearnWithKey(LearnType mode, String questionIds, boolean saveProgress, String key) {
        startLearnFull(mode, questionIds, saveProgress, key, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
     * from an activity. The progress key is built from the mode name plus the key passed through
     * AppUtils.nullToEmpty.
     */
    public static void startLearnFull(LearnType mode, String questionIds, boolean saveProgress, String key, boolean isHideIdenticalSkillCount) {
        Intent intent = new Intent(BaseApp.getAppContext(), LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", mode);
        if (saveProgress) {
            intent.putExtra("saveProgressByClassifyName", AppSettings.getProgressKey(mode.name() + AppUtils.nullToEmpty(key)));
        }
        if (!TextUtils.isEmpty(questionIds)) {
            intent.putExtra("questionIds", questionIds);
        }
        intent.putExtra("isHideIdenticalSkillCount", isHideIdenticalSkillCount);
        BaseApp.getAppContext().startActivity(intent);
    }

    public static void startAllHeader() {
        LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_ALL_HEADER, null, true, null);
    }

    /**
     * 启动章节刷题
     */
    public static void startChapter(int chapterId) {
        Intent intent = new Intent(BaseApp.getAppContext(), LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", LearnType.TYPE_NORMAL_CHAPTER);
        intent.putExtra("saveProgressByClassifyName", AppSettings.getProgressKey(LearnType.TYPE_NORMAL_CHAPTER.name() + chapterId));
        intent.putExtra("chapterId", chapterId);
        BaseApp.getAppContext().startActivity(intent);
    }

    /**
     * 启动考试
     *
     * @param mode 模式
     * @param exId 考试id，继续考试时为已开始的考试
     */
    public static void startExam(LearnType mode, long exId) {
        Intent intent = new Intent(BaseApp.getAppContext(), LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", mode);
        intent.putExtra("examId", exId);
        if (mode == LearnType.TYPE_EXAM_CONTINUE || mode == LearnType.TYPE_EXAM_REAL_CONTINUE) {
            intent.putExtra("saveProgressByClassifyName", AppSettings.getProgressKey(mode.name() + exId));
        }
        BaseApp.getAppContext().startActivity(intent);
    }
}
