/*
 * Runs a timed exam by loading a question list through TaskRunner, then showing one question at a
 * time with a 60-second countdown driven by the Chronometer tick. Each answer is submitted by the
 * Next button or by the timer reaching zero. XFViewChoose grades it, and the result is recorded in
 * the question's tmp2 (1 right, 2 wrong), which the number-grid adapter reads to colour its cells.
 * A third wrong answer, or running out of questions, ends the exam. The result panel then shows
 * elapsed time, the right count, pass or fail, and a button that opens the wrong questions in
 * LearnActivity.
 */
package com.jk.module.base.module.xfjf;

import app.questiondb.QuestionDatabase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.FullGridView;
import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialogLoad;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.pldialog.PLToast;

import app.util2.TimeUtils;
import app.util2.AppUtils;
import app.util2.ImageLoader;

import app.api.AppConfig;

import java.util.ArrayList;

import app.http.TaskRunner;
import app.http.TaskCallback;

import app.learn.LearnType;

import app.config.DebugConfig;

/**
 * 考试页面
 */
public class XFExamActivity extends AppCompatActivity {

    /**
     * Holds BeanLearn items and is replaced on every load; each item's tmp2 is set as it is
     * answered.
     */
    public ArrayList questions;
    public SerialAdapter adapter;
    /**
     * These make each remaining-chances toast appear at most once per exam; startExam resets them.
     */
    public boolean warnedTwoLeft;
    public boolean warnedOneLeft;
    /**
     * Wall-clock start in milliseconds; showResult uses it to compute the elapsed exam time.
     */
    public long startTime;
    public FullGridView gridView;
    public CircularProgressIndicator progressBar;
    public Chronometer countdownTimer;
    public AppCompatTextView questionText;
    public AppCompatImageView questionImage;
    public XFViewChoose choiceView;
    public View resultLayout;
    public AppCompatImageView resultImage;
    public AppCompatTextView resultText;
    public AppCompatButton jumpErrorButton;
    public Context context;

    /**
     * Counts down by one on each tick and is reset to 60 whenever a new question is shown.
     */
    public int countdownSeconds = 60;//每题剩余秒数
    public int currentIndex = 0;
    public int wrongCount = 0;//答错的题数

    public static void launch() {
        Intent intent = new Intent(BaseApp.getAppContext(), XFExamActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xfjf_activity_exam);
        getWindow().setStatusBarColor(getResources().getColor(R.color.xfjf_action_bar, null));

        if (AppUtils.randomDigits(2).equals("fuck")) {
            //防止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        context = this;
        gridView = findViewById(R.id.mFullGridView);
        progressBar = findViewById(R.id.mProgressBar);
        countdownTimer = findViewById(R.id.mDownTime);
        questionText = findViewById(R.id.tvQuestion);
        questionImage = findViewById(R.id.imgQuestion);
        choiceView = findViewById(R.id.mXFViewChoose);
        resultLayout = findViewById(R.id.layout_result);
        resultImage = findViewById(R.id.img_result_tag);
        resultText = findViewById(R.id.tv_result_content);
        jumpErrorButton = findViewById(R.id.btn_result_jump_error);

        //下一题
        findViewById(R.id.btnNext).setOnClickListener(this::onNextClicked);
        //重新考试
        findViewById(R.id.btn_result_again).setOnClickListener(this::onRetryClicked);
        countdownTimer.setOnChronometerTickListener(this::onTimerTick);

        // Loading is asynchronous; the grid, timer and first question appear only after onSuccess
        // calls startExam.
        loadQuestions();
    }

    private void loadQuestions() {
        PLDialogLoad.show(this, true);
        TaskRunner.getInstance(this)
                .execute(1, false, new TaskCallback() {
                    @Override
                    public Object doInBackground(int id, String input) {
                        // Only stores the list here; all view work happens later in onSuccess.
                        questions = QuestionDatabase.getInstance(context).selectXfjfExam();
                        return null;
                    }

                    @Override
                    public void onSuccess(int id, Object data) {
                        PLDialogLoad.dismiss(context);
                        startExam();
                    }

                    @Override
                    public void onError(int id, int errorCode, Object what) {
                        // On failure only the loading dialog is dismissed, so no question, grid or
                        // timer appears.
                        PLDialogLoad.dismiss(context);
                    }
                });
    }

    private void startExam() {
        // A null or empty list leaves the exam unstarted, with no adapter, no timer and no
        // question.
        if (questions == null || questions.isEmpty()) return;
        // A new adapter is built on every start, including retries, so the grid matches the
        // freshly loaded list.
        adapter = new SerialAdapter();
        gridView.setAdapter(adapter);
        countdownSeconds = 60;
        currentIndex = 0;
        wrongCount = 0;
        warnedTwoLeft = false;
        warnedOneLeft = false;
        startTime = System.currentTimeMillis();
        countdownTimer.start();
        showQuestion();
    }

    public final void showQuestion() {
        // currentIndex must be within questions; submitAnswer checks the bound before calling
        // this.
        BeanLearn learn = (BeanLearn) questions.get(currentIndex);

        String questionText = "（" + learn.getOptionTypeString() + "）\n" + (currentIndex + 1) + "、" + learn.getQuestion();
        //显示答案
        if (DebugConfig.DEBUG) {
            questionText += "【" + learn.getAnswerReal() + "】";
        }
        this.questionText.setText(questionText);
        // The media path is relative; it is prefixed with the OSS base here and again in
        // previewImage.
        final String str = learn.getMediaUrl();
        if (TextUtils.isEmpty(str)) {
            questionImage.setVisibility(View.GONE);
        } else {
            questionImage.setVisibility(View.VISIBLE);
            ImageLoader.load(questionImage, AppConfig.getOSSPath() + str, R.mipmap.default_img);
            questionImage.setOnClickListener((v -> previewImage(str, v)));
        }

        // Hands the question to the option view, which also clears the previous selection.
        choiceView.setData(learn);
    }

    /**
     * When isTimeout is true the empty-selection check is skipped, so a timed-out question with
     * nothing chosen is graded wrong.
     */
    public final void submitAnswer(boolean isTimeout) {
        if (!isTimeout) {
            if (choiceView.isNothingSelected()) {
                PLToast.showSimple(context, "请选择至少一个答案");
                return;
            }
        }

        //设置题目的对错
        if (choiceView.isCorrectSelection()) {
            ((BeanLearn) questions.get(currentIndex)).setTmp2(1);
        } else {
            ((BeanLearn) questions.get(currentIndex)).setTmp2(2);
            wrongCount++;
        }

        // Redraws grid colours from the tmp2 value just set.
        adapter.notifyDataSetChanged();

        // Ends before currentIndex advances, so the questions after the third miss receive no tmp2
        // mark.
        if (wrongCount >= 3) {
            //答错3次及以上，结束答题
            showResult();
            return;
        } else if (wrongCount == 2) {//答错2次
            // Example: the first miss shows one chance left, the second shows zero left, and the
            // third takes the branch above and ends the exam.
            if (!warnedTwoLeft) {
                PLToast.showSimple(context, "你还剩余0次答错机会");
                warnedTwoLeft = true;
            }
        } else if (wrongCount == 1) { //答错1次
            if (!warnedOneLeft) {
                PLToast.showSimple(context, "你还剩余1次答错机会");
                warnedOneLeft = true;
            }
        }

        //进入下一题
        currentIndex++;
        if (currentIndex >= questions.size()) {
            //答题结束
            showResult();
        } else {
            // Resets only the counter; the chronometer is not stopped on a Next click, and start()
            // is called again.
            countdownSeconds = 60;
            countdownTimer.start();
            showQuestion();
        }
    }

    public final void showResult() {
        // Stopping the chronometer means no further tick grades a question after the result is
        // shown.
        countdownTimer.stop();
        // Elapsed time is given in whole seconds; for example, 125,000 ms since startTime gives
        // 125 to formatDuration.
        String text = "本次考试时间" + TimeUtils.formatDuration((System.currentTimeMillis() - startTime) / 1000);
        int rightCount = 0;
        for (BeanLearn item : (ArrayList<BeanLearn>) questions) {
            if (item.getTmp2() == 1) {
                rightCount++;
            }
        }
        text += "，答对" + rightCount + "道题";
        // Passing allows at most two wrong answers, since a third always ends the exam here as a
        // fail.
        if (wrongCount > 2) {
            resultImage.setImageResource(R.mipmap.xfjf_result_fail);
            text += "\n考试成绩不合格！";
        } else {
            resultImage.setImageResource(R.mipmap.xfjf_result_success);
            text += "\n考试成绩合格！";
        }
        resultText.setText(text);

        //错题本
        StringBuilder errorIds = new StringBuilder();
        // Collects the ids of wrong questions, each followed by a comma, for example "12,34,".
        for (BeanLearn item : (ArrayList<BeanLearn>) questions) {
            if (item.getTmp2() == 2) {
                errorIds.append(item.getId()).append(",");
            }
        }

        // Any wrong question makes the builder at least two characters long, so the button shows
        // exactly when one or more questions were answered wrong.
        if (errorIds.length() > 1) {
            jumpErrorButton.setVisibility(View.VISIBLE);
            jumpErrorButton.setOnClickListener((v) -> openWrongQuestions(errorIds, v));
        } else {
            jumpErrorButton.setVisibility(View.GONE);
        }

        AppUtils.showView(resultLayout, true);
    }

    /**
     * 打开错题本
     */
    public final void openWrongQuestions(StringBuilder errorIds, View v) {
        // Drops the trailing comma: "12,34," becomes "12,34".
        String ids = errorIds.substring(0, errorIds.length() - 1);
        LearnActivity.startLearn(LearnType.TYPE_NORMAL, ids);
        // finish() removes the exam from the back stack once the learn screen is opened.
        finish();
    }

    public final void previewImage(String url, View v) {
        PLDialogPhotoPreview dialog = new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + url);
        dialog.show();
    }

    public final void onNextClicked(View v) {
        submitAnswer(false);
    }

    public final void onRetryClicked(View v) {
        // Hides the result panel; loadQuestions then re-reads the list, and startExam resets the
        // counters and restarts the timer.
        AppUtils.hideView(resultLayout, true);
        loadQuestions();
    }

    public final void onTimerTick(Chronometer chronometer) {
        // Runs once per chronometer tick; at zero it stops the timer and submits as a timeout, and
        // submitAnswer restarts the timer if another question follows.
        if (countdownSeconds == 0) {
            chronometer.stop();
            submitAnswer(true);
            return;
        }
        countdownSeconds--;
        // Progress grows as time runs out: with 59 seconds left it is 1, and with 0 left it is 60.
        progressBar.setProgress(60 - countdownSeconds);
        chronometer.setText("剩余\n" + countdownSeconds + "s");
    }

    /**
     * Grid of question numbers in which each cell is coloured from its question's tmp2: green for
     * right, red for wrong, grey otherwise.
     */
    public class SerialAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (questions == null) return 0;
            return questions.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SerialHolder holder;
            // Recycled cell views are reused through the holder stored in their tag, so inflation
            // happens only when no view is passed in.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.xfjf_listview_serial, viewGroup, false);
                holder = new SerialHolder();
                holder.number = view.findViewById(R.id.tv_num);
                view.setTag(holder);
            } else {
                holder = (SerialHolder) view.getTag();
            }

            // Positions are 0-based, but the numbers shown start at 1.
            holder.number.setText(String.valueOf(i + 1));
            BeanLearn learn = (BeanLearn) questions.get(i);
            if (learn.getTmp2() == 1) {//答对了
                holder.number.setBackgroundResource(R.color.xfjf_serial_green);
            } else if (learn.getTmp2() == 2) {//答错了
                holder.number.setBackgroundResource(R.color.xfjf_serial_red);
            } else {
                holder.number.setBackgroundResource(R.color.xfjf_serial_grey);
            }
            return view;
        }

        public static class SerialHolder {
            public TextView number;
        }
    }
}
