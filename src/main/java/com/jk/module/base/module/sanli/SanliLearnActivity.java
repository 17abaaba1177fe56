/*
 * Runs a Sanli question session in one of two modes: sequential study of every question, or a
 * timed exam of random questions. onCreate wires the views, adapter and mode UI, then loads
 * questions on a background task. setupLearnList hands the questions to a ViewPager2 adapter and
 * jumps to the saved position. Each answer is checked, stored through LearnRepository and tracked
 * in session sets that drive the progress bar, optionally mixed with stored history. Finishing an
 * exam writes a score record, opens the score page and posts bus code 150 before closing.
 */
package com.jk.module.base.module.sanli;

import app.navigation.PageRoute;

import app.user.AppSettings;

import app.user.UserSession;

import app.questiondb.QuestionBankDatabase;
import app.questiondb.LearnRepository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager2.widget.ViewPager2;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnSettingDialog;
import com.jk.module.base.module.learn.LearnSkillPlayDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.db.entity.EntitySanliLearnRecord;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.ui.ViewActionBarLearn;
import com.jk.module.library.ui.ViewAnswerRightAnim;
import com.welrotro.pldialog.PLDialogLoad;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;

import app.util2.AudioUtils;
import app.util2.BusEvent;
import app.util2.AppUtils;
import app.util2.Logger;

import app.util2.AudioPlayer;

import app.vip.VipSource;

import app.api.AppConfig;

import app.learn.LearnType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.http.TaskRunner;
import app.http.ErrorMessages;
import app.http.TaskCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顺序学习与考试的页面
 */
@SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
public class SanliLearnActivity extends AppCompatActivity {
	public static final String TAG = "SanliLearnActivity";

	/**
	 * 当前学的是什么类型题目
	 */
	public LearnType showType;

	// Mirrors the action bar's mode toggle, and is passed to the adapter's setShowResult on every
	// load and every toggle.
	public boolean showAnswer = false;

	public Context            context;

	public ViewPager2         viewPager;
	public ProgressBar        progressBar;
	public TextView           progressText;
	public TextView           errorText;
	public AppCompatButton    examOverButton;

	public SanliLearnAdapter adapter;
	public ViewActionBarLearn actionBar;
	public ViewAnswerRightAnim answerRightView;

	public ArrayList learns = new ArrayList<>();
	// Ids answered right or wrong in earlier sessions. loadAnswerRecords fills them in sequential
	// mode only, and nothing here ever clears them.
	public final    Set      correctRecordIds = new HashSet<>();
	public final    Set      wrongRecordIds   = new HashSet<>();
	// Ids answered right in this session; answering the same question right again adds nothing. A
	// new set replaces it on every setupLearnList.
	public Set       answeredRightIds = new HashSet<>();
	// Wrong answers in this session, keyed by question id with the chosen option index, so two
	// wrong answers on one question still count once.
	public SparseArray   answeredWrongIds = new SparseArray<>();

	// Index of the page shown. onPageSelected2 keeps it in step, and it feeds the progress text,
	// the neighbour refreshes and the saved position.
	public int     currentIndex;

	// 保存顺序学习进度的key
	public String  learnKey;

	// Created on the first read-aloud click and null until then, hence the null checks wherever it
	// is stopped.
	public AudioPlayer audioPlayer;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanli_activity_learn);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		if (AppUtils.randomDigits(2).equals("fuck")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		this.context = this;

		Intent intent = getIntent();
		// start() only passes TYPE_NORMAL_ALL or TYPE_EXAM. With any other value loadQuestions
		// assigns nothing and setupLearnList takes its empty branch.
		showType = (LearnType) intent.getSerializableExtra("showType");

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Order matters. initAdapter needs viewPager from initViews, updateModeUi needs actionBar,
		// and loadQuestions runs last because its result goes into the adapter and views.
		// initWindow's refresh does nothing yet, since learns is still empty.
		initViews();
		initAdapter();
		updateModeUi();
		initWindow();
		loadQuestions();
	}

	@Override
	public void onDestroy() {
		// The player is stopped and its listener cleared so no playback callback reaches this
		// activity's action bar after destruction.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.setListener(null);
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEventPosting(@NonNull BusEvent event) {
		Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
		// Code 1000 closes the page; code 114 redraws the current page and up to two neighbours on
		// each side.
		if (event.getCode() == 142) {
			new Handler().postDelayed(() -> {}, 500);
		} else if (event.getCode() == 1000) {
			finish();
		} else if (event.getCode() == 114) {
			refreshItemsFrom();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 记录学习的页面/暂停
		if (currentIndex > 0 && !TextUtils.isEmpty(learnKey)) { // 针对顺序学习，记录学习进度
			AppSettings.saveLearnPosition(learnKey, currentIndex);
		}
	}

	private void initViews() {
		viewPager = findViewById(R.id.mViewPager);
		answerRightView = findViewById(R.id.mLikeView);
		progressBar = findViewById(R.id.learn_progress);
		progressText = findViewById(R.id.bottom_tv_progress);
		errorText = findViewById(R.id.bottom_tv_err);
		examOverButton = findViewById(R.id.bottom_btn_exam_over);
		examOverButton.setOnClickListener(this::onExamOverClick);
		actionBar = findViewById(R.id.mViewActionBarLearn);
		actionBar.setOnActionBarClickListener(new ViewActionBarLearn.LearnActionListener() {
			@Override
			public void onSettingClick() {
				LearnSettingDialog learnSettingDialog = new LearnSettingDialog(context, showType, true);
				// The font-size callback redraws nearby pages so the new size shows without
				// reloading the list.
				learnSettingDialog.setOnFontSizeListener(this::refreshAfterFontSize);
				learnSettingDialog.show();
			}

			private void refreshAfterFontSize() {
				refreshItemsFrom();
			}

			@Override
			public void onTimeUp() {
				// When the action bar's countdown runs out, the exam ends the same way as with the
				// finish button.
				finishExam(true);
			}

			@Override
			public void onModeChanged(boolean isNightMode) {
				// The mode flag becomes showAnswer and is pushed to the adapter, then the visible
				// pages are redrawn with it.
				showAnswer = isNightMode;
				adapter.setShowResult(showAnswer);
				refreshItemsFrom();
			}

			@Override
			public void onReadClick() {
				playAudio();
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		findViewById(R.id.btn_progress).setOnClickListener(this::showProgressDialog);
	}

	private void initAdapter() {
		adapter = new SanliLearnAdapter(this);
		adapter.setHasStableIds(true);
		adapter.refreshShowAnswer();
		// Every option tap goes through onAnswerSelected with the question, the chosen index and
		// the time spent.
		adapter.setOnAnswerItemClickListener((learnEntity, selectedIndex,costTime) -> {
			onAnswerSelected(learnEntity, selectedIndex, costTime);
		});
		viewPager.setAdapter(adapter);

		viewPager.registerOnPageChangeCallback(pageChangeCallback);
	}

	private void goToNextPage() {
		// Reads the pager's own position at the moment it runs, 650 ms after a right answer, then
		// moves one page on.
		currentIndex = viewPager.getCurrentItem();
		viewPager.setCurrentItem(currentIndex + 1);
	}

	public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			onPageSelected2(position);
			super.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
		}
	};

	private void onExamOverClick(View view) {
		finishExam(true);
	}

	private void onAnswerSelected(@NonNull BeanLearn learnEntity, int selectedIndex, float costTime) {
		// 1) 判定对错 & 记录
		boolean isRight = learnEntity.isAnswerTrue(selectedIndex);
		// Every answer, right or wrong, is written to the stored Sanli record with its chosen
		// index before any UI reaction.
		LearnRepository.getInstance(context).saveSanliLearnRecord(
				learnEntity.getId(),
				isRight,
				selectedIndex
		);
		adapter.putCorrectAnswer(learnEntity.getId(), selectedIndex);

		if (isRight) {
			// 记录本次答对的题目
			answeredRightIds.add(learnEntity.getId());
			adapter.putSelectedAnswer(learnEntity.getId(), selectedIndex);

			// Sound and auto-advance each depend on their own setting; the right-answer animation
			// with the time spent always plays.
			if (AppSettings.isAudioRight()) {
				AudioUtils.playSound(context, R.raw.answer_right);
			}
			if (AppSettings.isAutoNext()) {
				new Handler().postDelayed(this::goToNextPage,650);
			}
			answerRightView.showAnswer(costTime);
		} else {
			// 错题计数
			answeredWrongIds.put(learnEntity.getId(), selectedIndex);
			// 刷新显示
			adapter.putCorrectAnswer(learnEntity.getId(), selectedIndex);

			// 考试模式错题显示
			if (showType == LearnType.TYPE_EXAM) {
				// The wrong count shown in exam mode is per question, so two wrong taps on one
				// question show 1.
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(answeredWrongIds.size() + "");
			}

			// 震动/技巧
			if (AppSettings.isVibrateOnWrong()) {
				AppUtils.vibrate(80L);
			}
			if (AppSettings.isAutoPlaySkill()) {
				// showTips is false here, so a locked skill with no free trials left brings up no
				// VIP prompt after a wrong answer.
				playSkill(false);
			}
		}

		adapter.notifyItemChanged(viewPager.getCurrentItem());
	}

	private void finishExam(boolean showDialog) {
		// Only when called with false and with nothing answered does the page close without
		// creating an exam record.
		if (!showDialog && (answeredRightIds.size() + answeredWrongIds.size() == 0)) {
			finish();
			return;
		}
		// 跳转结果页面
		int useTime = 1200 - actionBar.getExamLastTime();
		// Time used is the 1200 budget set in updateModeUi minus what the action bar still shows,
		// and each right answer is worth 5 points. For example, 30 right with 800 left gives
		// useTime 400 and score 150.
		int score = answeredRightIds.size() * 5;
		long examId = LearnRepository.getInstance(context).createExam(useTime, score);
		CommLayoutActivityBase.startWithParam1(PageRoute.EXAM_SCORE, "", examId + "");

		// 通知刷新考试成绩
		BusEvent.post2(150);
		// 关闭页面
		finish();
	}

	private void loadQuestions() {
		// The loading dialog closes on both success and error. On error setupLearnList is not
		// called, so the pager stays empty.
		PLDialogLoad.show(this, true);
		TaskRunner.getInstance(this)
		          .execute(1, false, new TaskCallback() {
			          @Override
			          public Object doInBackground(int taskId, String params) {
				          if (showType == LearnType.TYPE_NORMAL_ALL) {
					          // Sequential mode loads every question and exam mode a random set;
					          // either way the list is replaced, not appended to.
					          learns = QuestionBankDatabase.getInstance(context).queryAllQuestions();
				          } else if (showType == LearnType.TYPE_EXAM) {
					          learns = QuestionBankDatabase.getInstance(context).queryRandomExamQuestions();
				          }
				          return null;
			          }

			          @Override
			          public void onError(int taskId, int resultCode, Object result) {
				          PLDialogLoad.dismiss(context);
			          }

			          @Override
			          public void onSuccess(int taskId, Object result) {
				          PLDialogLoad.dismiss(context);
				          setupLearnList();
			          }
		          });
	}

	private void setupLearnList() {
		if (learns != null && !learns.isEmpty()) {
			if (showType == LearnType.TYPE_NORMAL_ALL) {
				// 顺序学习模式显示上次学习/暂停的位置/错题记录
				if (TextUtils.isEmpty(learnKey)) {
					// The progress key is a digest of the tag and the mode value; it is built once
					// and reused by onPause.
					learnKey = ErrorMessages.digest(TAG + "_" + showType.getValue());
				}
				int index = AppSettings.getLearnPosition(learnKey);
				if (index > 0) {
					// A stored position past the end is clamped to the last question: a saved 1500
					// with 1000 questions gives 999.
					currentIndex = index >= learns.size() ? (learns.size() - 1) : index;
				} else {
					currentIndex = 0;
				}
				// Only sequential mode loads past answers; exam mode starts at 0 with no history.
				loadAnswerRecords();
			} else if (showType == LearnType.TYPE_EXAM) {
				currentIndex = 0;
			}
			answeredRightIds = new HashSet<>();
			answeredWrongIds = new SparseArray<>();
			adapter.setItems(learns);
			adapter.setShowResult(showAnswer);
			// 刷新展示/显示当前位置
			refreshItemsFrom();

			progressBar.setMax(learns.size());
			updateProgress();
			viewPager.setCurrentItem(currentIndex);
		} else {
			// 没有题目时删除本地题库并重新打开
			File dbFile = getDatabasePath(QuestionBankDatabase.databaseName);
			// The local question database is recopied from assets only when the file exists and
			// deleting it succeeds. The user is then asked to exit and reopen.
			if (dbFile.exists() && dbFile.delete()) {
				QuestionBankDatabase.getInstance(BaseApp.getAppContext()).copyDatabaseFromAssets();
			}

			PLDialogTips dialogTips = new PLDialogTips(context, "没有题目？请退出再重试一下，如果仍不行，请咨询客服");
			dialogTips.getContentView().setGravity(Gravity.START);
			dialogTips.setOnClickOK(this::onRetryClick);
			dialogTips.setBtnOkText("退出重试");
			dialogTips.show();
		}
	}

	private void playSkill(boolean showTips) {
		int currentPosition = viewPager.getCurrentItem();
		if (learns == null || learns.size() <= 0) return;
		if (currentPosition < 0 || currentPosition >= learns.size()) return;
		if (audioPlayer != null) audioPlayer.stop();

		BeanLearn learn = (BeanLearn) learns.get(currentPosition);
		if (learn == null || TextUtils.isEmpty(learn.getSkill())) {
			return;
		}
		// A valid membership, or a skill already unlocked for this question, opens the skill
		// player directly. Otherwise a free trial is spent if any remain.
		if (UserSession.hasValidExpiry() || AppSettings.isSkillUnlocked(learn.getId())) {
			if (audioPlayer != null) audioPlayer.stop();
			LearnSkillPlayDialog.launch(false, learn, true, 0);
		} else {
			if (AppSettings.getFreeTrialCount() > 0) {
				if (audioPlayer != null) audioPlayer.stop();

				LearnSkillPlayDialog.launch(false, learn, true, 0);
				// When the trial is used up, the question is marked in the adapter and the nearby
				// pages are redrawn.
				if (AppSettings.useFreeTrial(learn.getId())) {
					adapter.addAnswered(learn.getId());
					refreshItemsFrom();
				}
			} else {
				// With no trials left, the VIP dialog appears only when showTips is true.
				if (showTips) {
					OpenVipDialog.launch(VipSource.learnSkill);
				}
			}
		}
	}

	private void playAudio() {
		int currentPosition = viewPager.getCurrentItem();
		if (learns == null || learns.isEmpty()) return;
		if (currentPosition >= learns.size()) return;
		BeanLearn learn = (BeanLearn) learns.get(currentPosition);
		if (audioPlayer == null) {
			audioPlayer = AudioPlayer.getInstance(context);
		}
		// A click while audio is playing acts as stop, so the read button toggles playback.
		if (audioPlayer.isPlaying()) {
			audioPlayer.stop();
			return;
		}
		String proxyUrl = BaseApp.getProxyCacheServer(context).getProxyUrl(AppConfig.getOssPathReadSanli(learn.getId()));
		audioPlayer.setSource(proxyUrl);
		audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
			@Override
			public void onStateChanged(int state) {
				switch (state) {
					case 1:
						actionBar.hideReadButton();
						actionBar.startReadAnim();
						break;
					case 2:
						actionBar.showReadButton();
						actionBar.startReadAnim();
						break;
					case 0:
					case 3:
						actionBar.showReadButton();
						actionBar.stopReadAnim();
						break;
				}
			}

			@Override
			public void onError(String errorMessage) {
				PLToast.showAlert(context, "当前网络不稳定，请稍后再试");
				Logger.logDebug("info", "播放出错啦：" + errorMessage);
				actionBar.showReadButton();
				actionBar.stopReadAnim();
			}
		});
		audioPlayer.play();
	}

	@SuppressLint("NotifyDataSetChanged")
	private void refreshItemsFrom() {
		if (null == learns || learns.isEmpty()) {
			return;
		}
		// 刷新当前页及前后各两页
		int maxSize = learns.size();
		// An out-of-range currentIndex is replaced with the pager's position before refreshing.
		if (currentIndex >= maxSize || currentIndex < 0) {
			currentIndex = viewPager.getCurrentItem();
		}

		// Each neighbour is bounds-checked: with currentIndex 0 and 3 questions, items 0, 1 and 2
		// are refreshed.
		adapter.notifyItemChanged(currentIndex);
		if ((currentIndex - 1) >= 0) {
			adapter.notifyItemChanged(currentIndex - 1);
		}
		if ((currentIndex - 2) >= 0) {
			adapter.notifyItemChanged(currentIndex - 2);
		}
		if ((currentIndex + 1) < maxSize) {
			adapter.notifyItemChanged(currentIndex + 1);
		}
		if ((currentIndex + 2) < maxSize) {
			adapter.notifyItemChanged(currentIndex + 2);
		}
	}

	private void initWindow() {
		getWindow().setBackgroundDrawableResource(R.color.learn_bg);
		getWindow().setNavigationBarColor(getResources().getColor(R.color.learn_bg, null));
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
			uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
		actionBar.setNightMode(false);
		refreshItemsFrom();
	}

	private void onPageSelected2(int position) {
		// Positions beyond the loaded list are ignored. Otherwise the index, the progress text and
		// any playing audio are updated.
		if (learns != null && learns.size() > position) {
			currentIndex = position;
			updateProgress();
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
		}
	}

	public static void start(LearnType type) {
		// 验证参数
		if (type != LearnType.TYPE_NORMAL_ALL && type != LearnType.TYPE_EXAM) {
			return;
		}
		// 构建 Activity 跳转
		Intent intent = new Intent(BaseApp.getAppContext(), SanliLearnActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 确保在Application Context中也能启动Activity
		intent.putExtra("showType", type);
		BaseApp.getAppContext().startActivity(intent);
	}

	private void loadAnswerRecords() {
		// Each stored record's question id is narrowed to int and filed as right or wrong.
		for (EntitySanliLearnRecord record : LearnRepository.getInstance(context).getSanliLearnRecords()) {
			if (record.getIsRight()) {
				correctRecordIds.add((int) record.getQuestionId());
			} else {
				wrongRecordIds.add((int) record.getQuestionId());
			}
		}
	}

	private void updateModeUi() {
		if (showType == LearnType.TYPE_NORMAL_ALL) {
			actionBar.setReciteMode(false);
			examOverButton.setVisibility(View.GONE);
		} else if (showType == LearnType.TYPE_EXAM) {
			actionBar.setReciteMode(true);
			// Exam mode counts down from 1200, the same figure finishExam subtracts from to get
			// the time used, and shows the finish button.
			actionBar.setExamLastTime(1200);
			actionBar.startTimer();
			examOverButton.setVisibility(View.VISIBLE);
		}
	}

	private void updateProgress() {
		int correctCount;
		int wrongCount;
		// With history shown, stored and session counts are summed. For example, 40 stored right,
		// 5 right now, 10 stored wrong and 2 wrong now give progress 57 and secondary progress 12.
		if (AppSettings.isShowHistory()) {
			correctCount = correctRecordIds.size() + answeredRightIds.size();
			wrongCount = wrongRecordIds.size() + answeredWrongIds.size();
		} else {
			correctCount = answeredRightIds.size();
			wrongCount = answeredWrongIds.size();
		}
		progressBar.setProgress(correctCount + wrongCount);
		progressBar.setSecondaryProgress(wrongCount);

		// The text is one-based: currentIndex 4 with 100 questions reads 5/100.
		progressText.setText((currentIndex + 1) + "/" + learns.size());
	}

	public final void showProgressDialog(View view) {
		SanliProgressDialog dialog = new SanliProgressDialog(this, showType == LearnType.TYPE_EXAM, this::onProgressSelected);
		dialog.setup(learns, answeredRightIds, answeredWrongIds, correctRecordIds, wrongRecordIds, currentIndex);
		dialog.show();
	}

	public final void onProgressSelected(Object[] objectResult) {
		// The dialog returns the chosen index as the first array element.
		currentIndex = (int) objectResult[0];
		viewPager.setCurrentItem(currentIndex);
	}

	public final void onRetryClick(View view) {
		finish();
	}
}
