/*
 * Runs a timed mock driving-theory exam: it loads one exam's questions, lets the user pick answers
 * with four toggle buttons, grades each answer when the user leaves the question, and shows a grid
 * of the answers given so far. Loading goes through the base activity's two-step request flow:
 * type 18 yields an exam id from the question database, then type 19 loads that exam's questions
 * by id. Grading puts correct question ids in answeredIds and wrong ones, with their answer codes,
 * in wrongAnswers. refreshQuestionView, the grid adapter and submitExam all read these two
 * collections. Submitting, the back key, the time running out or too many wrong answers all lead
 * to a score dialog that closes the screen.
 */
package com.jk.module.base.module.exam;

import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;

import app.api.AppConfig;
import app.config.DebugConfig;
import app.bank.sync.RemoteApi;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.util2.AppHelper;
import app.util2.ImageLoader;
import app.util2.TimeUtils;

import com.jk.module.base.R;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.FullGridView;
import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.pldialog.PLDialogTips;

import app.http.ApiException;

import app.dialog.LearnDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All exam state lives in fields shared by the listeners, the grid adapter and the async
 * callbacks, so handlers check that questions is loaded and currentIndex is in range before using
 * them.
 */
public class ExamSimulationActivity extends BaseActivity {


    /**
     * Grid of answer cells; it is notified after each grading so graded cells show the chosen
     * answer.
     */
    public SerialAdapter adapter;

    public TextView nextButton;

    public TextView prevButton;

    /**
     * Shows the current selection: ✔ or X for true/false questions, the letters for the others.
     */
    public TextView myAnswerView;

    public TextView questionView;

    public TextView questionTypeView;

    public TextView questionTypeTipView;

    public AppCompatImageView mediaImageView;

    /**
     * On true/false questions A and B act as ✔ and X, and C and D are hidden.
     */
    public ToggleButton optionAButton;
    public ToggleButton optionBButton;
    public ToggleButton optionCButton;
    public ToggleButton optionDButton;

    /**
     * BeanLearn items in exam order. It stays null until the type 19 request succeeds, and each
     * handler returns early while it is null or empty.
     */
    public ArrayList questions;

    public int currentIndex;

    public int subjectType;

    /**
     * Countdown in seconds, set when the questions load to the car type's limit in minutes times
     * 60; a 45-minute limit gives 2700.
     */
    public int remainingSeconds;

    /**
     * Set when the user cancels the submit dialog. After that, a wrong answer no longer triggers
     * the automatic fail submission in showOperateDialog.
     */
    public boolean submitted;

    /**
     * Request type for fetching the exam id; 19 is the request type that loads the questions by
     * id.
     */
    public final int requestExamIds = 18;

    /**
     * Comma-separated question ids of the current exam, built in onSuccess and read by the type 19
     * background load.
     */
    public String questionIds = "";

    /**
     * Ids of questions graded correct. A question counts as graded when its id is here or is a key
     * of wrongAnswers.
     */
    public final Set answeredIds = new HashSet<>();

    /**
     * Maps a question id to the bit-coded answer from getAnswerCode for each wrong answer. Its
     * size drives the fail threshold, and its entries are uploaded on submit.
     */
    public final HashMap wrongAnswers = new HashMap<>();

    public long examId;

    /**
     * Fires on every check change, including the programmatic setChecked calls in
     * refreshQuestionView, so it also runs while saved answers are being restored.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (questions == null || questions.isEmpty()) {
                return;
            }

            if (currentIndex < 0 || currentIndex >= questions.size()) {
                return;
            }

            BeanLearn learn = (BeanLearn) questions.get(currentIndex);

            // Only a check, not an uncheck, clears the other buttons. True/false and single-choice
            // questions therefore keep at most one option checked, while multi-choice questions
            // allow any mix.
            if (isChecked) {
                if (learn.isTrueOrFalse()) { // 判断题
                    if (buttonView == optionAButton) {
                        optionBButton.setChecked(false);
                    } else if (buttonView == optionBButton) {
                        optionAButton.setChecked(false);
                    }
                } else {
                    if (!learn.isMultiPick()) {
                        if (buttonView == optionAButton) {
                            optionBButton.setChecked(false);
                            optionCButton.setChecked(false);
                            optionDButton.setChecked(false);
                        } else if (buttonView == optionBButton) {
                            optionAButton.setChecked(false);
                            optionCButton.setChecked(false);
                            optionDButton.setChecked(false);
                        } else if (buttonView == optionCButton) {
                            optionAButton.setChecked(false);
                            optionBButton.setChecked(false);
                            optionDButton.setChecked(false);
                        } else if (buttonView == optionDButton) {
                            optionAButton.setChecked(false);
                            optionBButton.setChecked(false);
                            optionCButton.setChecked(false);
                        }
                    }
                }
            }

            // Rebuilds the label from the buttons' state after the change, so unchecks caused by
            // the exclusivity logic are reflected too.
            String myAnswer = buildAnswerString(learn.isMultiPick());


            // A maps to ✔ and B to X; an empty selection clears the label.
            if (learn.isTrueOrFalse()) { // 判断题
                if (TextUtils.equals(myAnswer, "A")) {
                    myAnswerView.setText("✔");
                } else if (TextUtils.equals(myAnswer, "B")) {
                    myAnswerView.setText("X");
                } else {
                    myAnswerView.setText("");
                }
            } else {
                myAnswerView.setText(myAnswer);
            }

        }
    };

    /**
     * The activity is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * needed.
     */
    public static void startSimulation() {
        Intent intent = new Intent(BaseApp.getAppContext(), ExamSimulationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_simulation_activity);
        // Fullscreen hides the status bar; FLAG_SECURE blocks screenshots and screen recording of
        // the exam.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        subjectType = LearnPrefs.getKmType();

        // Subjects 2 and 3 are handled as subject four. Any other value, such as 1, is kept and
        // gets the subject-one grid and labels.
        if (subjectType == 2 || subjectType == 3) {
            subjectType = 4;
        }

        FullGridView gridView = findViewById(R.id.simulation_serial_gridview);
        // Subject one uses 11 columns (a header column plus 10 answer columns) and subject four
        // uses 6. The grid width is one cell dimension times the column count.
        int serialNum = 11;
        if (subjectType == 4) {
            serialNum = 6;
        }
        gridView.setNumColumns(serialNum);

        int width = (int) (getResources().getDimension(R.dimen.qb_px_21) * serialNum);
        gridView.getLayoutParams().width = width;

        adapter = new SerialAdapter();
        gridView.setAdapter(adapter);

        // The timer starts before the questions arrive. onTimerTick ignores ticks until the list
        // is loaded, so the countdown effectively begins after the type 19 request.
        Chronometer timer = findViewById(R.id.mExamTime);
        timer.setOnChronometerTickListener(this::onTimerTick);
        timer.start();


        TextView tvName = findViewById(R.id.sumulation_tv_name);
        tvName.setText("姓名:" + UserPrefs.getName());

        TextView tvSex = findViewById(R.id.sumulation_tv_sex);
        tvSex.setText("性别:" + UserPrefs.getSex());

        TextView tvCarType = findViewById(R.id.sumulation_tv_cartype);
        tvCarType.setText("类别:" + LearnPrefs.getCarTypeName());

        TextView tvKm = findViewById(R.id.sumulation_tv_km);
        String km = "科目:" + (subjectType == 4 ? "科目四" : "科目一");

        tvKm.setText(km);

        questionTypeView = findViewById(R.id.simulation_tv_question_type);
        questionTypeTipView = findViewById(R.id.simulation_tv_question_type_tips);

        myAnswerView = findViewById(R.id.simulation_tv_answer_mine);

        prevButton = findViewById(R.id.simulation_btn_prev);
        nextButton = findViewById(R.id.simulation_btn_next);

        prevButton.setOnClickListener(this::onPrevClick);
        nextButton.setOnClickListener(this::onNextClick);

        findViewById(R.id.sumulation_btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.simulation_btn_commit).setOnClickListener(this::onCommitClick);

        questionView = findViewById(R.id.simulation_tv_question);
        mediaImageView = findViewById(R.id.simulation_img_content);


        optionAButton = findViewById(R.id.simulation_tv_nowAnswerA);
        optionBButton = findViewById(R.id.simulation_tv_nowAnswerB);
        optionCButton = findViewById(R.id.simulation_tv_nowAnswerC);
        optionDButton = findViewById(R.id.simulation_tv_nowAnswerD);

        optionAButton.setOnCheckedChangeListener(checkedChangeListener);
        optionBButton.setOnCheckedChangeListener(checkedChangeListener);
        optionCButton.setOnCheckedChangeListener(checkedChangeListener);
        optionDButton.setOnCheckedChangeListener(checkedChangeListener);

        // Lets long question text with its four options scroll inside the view.
        questionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        currentIndex = 0;

        prevButton.setEnabled(false);
        nextButton.setEnabled(true);

        // Starts the two-step load handled by doInBackground and onSuccess.
        requestData(requestExamIds, false);

    }

    /**
     * The Chronometer calls this once per second. The text set here replaces the chronometer's own
     * elapsed-time display with the remaining time.
     */
    public final void onTimerTick(Chronometer chronometer) {
        if (questions == null || questions.isEmpty()) {
            return;
        }
        // At zero the exam is submitted automatically. Stopping the chronometer ends the ticks so
        // this branch runs once, and the full limit is stored as the time used.
        if (remainingSeconds == 0) {
            chronometer.setText("时间结束");
            chronometer.stop();

            int score = AppHelper.scaleByVehicle(questions.size(), answeredIds.size());

            // The score comes from the question count and the number of correct answers. It is
            // saved only when non-negative, but the result dialog is shown either way.
            if (score >= 0) {
                LearnRepository.getInstance(context).updateExamScore(examId, LearnPrefs.getLimitForCarType() * 60, score, false);
            }

            showResultDialog(score, "考试时间结束，已自动交卷");
            return;
        }

        remainingSeconds--;
        // 更新显示时间


        chronometer.setText(TimeUtils.formatSecondsClock(remainingSeconds));
    }

    public final void refreshQuestionView() {
        if (questions == null || questions.isEmpty()) {
            return;
        }

        if (currentIndex < 0 || currentIndex >= questions.size()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // In debug builds the question text is prefixed with the id and the correct answer, such
        // as "[123,A]1." followed by the question.
        boolean showAnswerTips = DebugConfig.DEBUG;

        BeanLearn learn = (BeanLearn) questions.get(currentIndex);

        if (learn.isTrueOrFalse()) {
            questionView.setText((showAnswerTips ? "[" + learn.getId() + "," + learn.getAnswerReal() + "]" : "") + (currentIndex + 1) + "." + learn.getQuestion());
            questionTypeView.setText("操作提示：判断题");
            questionTypeTipView.setText("本题为判断题，请判断对错！");

            optionAButton.setTextOn("✔");
            optionAButton.setTextOff("✔");
            optionBButton.setTextOn("X");
            optionBButton.setTextOff("X");
            optionCButton.setVisibility(View.GONE);
            optionDButton.setVisibility(View.GONE);
        } else {
            // For choice questions the four options are part of the question text, and the buttons
            // carry only the letters.
            questionView.setText((showAnswerTips ? "[" + learn.getId() + "," + learn.getAnswerReal() + "]" : "") + (currentIndex + 1) + "." + learn.getQuestion() + "\n\nA." + learn.getOptionA() + "\nB." + learn.getOptionB() + "\nC." + learn.getOptionC() + "\nD." + learn.getOptionD());

            if (learn.isMultiPick()) {
                questionTypeView.setText("操作提示：多选题");
                questionTypeTipView.setText("本题为多选题，请在备选答案中选择多个你认为正确的答案！");
            } else {
                questionTypeView.setText("操作提示：单选题");
                questionTypeTipView.setText("本题为单选题，请在备选答案中选择一个你认为正确的答案！");
            }

            optionAButton.setTextOn("A");
            optionAButton.setTextOff("A");
            optionBButton.setTextOn("B");
            optionBButton.setTextOff("B");
            optionCButton.setVisibility(View.VISIBLE);
            optionDButton.setVisibility(View.VISIBLE);
        }

        // The media path is relative. It is joined to the OSS base path both for the thumbnail and
        // for the tap-to-preview dialog.
        String media = learn.getMediaUrl();

        if (TextUtils.isEmpty(media)) {
            mediaImageView.setVisibility(View.GONE);
        } else {
            mediaImageView.setVisibility(View.VISIBLE);
            ImageLoader.load(mediaImageView, AppConfig.getOSSPath() + media, R.mipmap.default_img);
            mediaImageView.setOnClickListener(view -> onPhotoClick(media, view));
        }

        // A graded question is locked: the buttons are disabled and re-checked from the answer
        // saved in tmp1, so a recorded answer cannot be changed.
        boolean bPicked = answeredIds.contains(learn.getId()) || wrongAnswers.containsKey(learn.getId());

        optionAButton.setEnabled(!bPicked);
        optionBButton.setEnabled(!bPicked);
        optionCButton.setEnabled(!bPicked);
        optionDButton.setEnabled(!bPicked);

        if (bPicked) {
            if (learn.isTrueOrFalse()) {
                if (TextUtils.equals(learn.getTmp1(), "A")) {
                    myAnswerView.setText("✔");
                } else {
                    myAnswerView.setText("X");
                }
            } else {
                myAnswerView.setText(learn.getTmp1());
            }

            // Each setChecked fires checkedChangeListener. A single-choice tmp1 holds one letter,
            // so only one button gets checked and nothing else is cleared.
            optionAButton.setChecked(learn.getTmp1().contains("A"));
            optionBButton.setChecked(learn.getTmp1().contains("B"));
            optionCButton.setChecked(learn.getTmp1().contains("C"));
            optionDButton.setChecked(learn.getTmp1().contains("D"));

            boolean bPickedWrong = false;

            // Same rule as in checkAnswer: a true/false answer is right only when the answer code
            // is 16 with A or 32 with B.
            if (learn.isTrueOrFalse()) {
                if ((learn.getAnswer() != 16 || !learn.getTmp1().equals("A")) && (learn.getAnswer() != 32 || !learn.getTmp1().equals("B"))) {
                    bPickedWrong = true;
                }
            } else {
                bPickedWrong = !TextUtils.equals(learn.getAnswerReal(), learn.getTmp1());
            }

            // Returning to a wrong answer reopens its explanation with forceShow, which skips the
            // automatic fail check.
            if (bPickedWrong) {
                showOperateDialog(learn, true);
            }
        } else {
            // These unchecks also fire the listener, which is why the label is cleared afterwards.
            optionAButton.setChecked(false);
            optionBButton.setChecked(false);
            optionCButton.setChecked(false);
            optionDButton.setChecked(false);

            myAnswerView.setText("");
        }

    }

    /**
     * The current question is graded before moving back. checkCurrentAnswer returns false only
     * when no question is loaded or the index is out of range.
     */
    private void onPrevClick(View view) {
        if (questions == null || questions.isEmpty()) {
            return;
        }

        if (currentIndex <= 0) {
            prevButton.setEnabled(false);
            return;
        }

        if (checkCurrentAnswer()) {
            currentIndex--;
            nextButton.setEnabled(true);
            prevButton.setEnabled(currentIndex > 0);

            refreshQuestionView();
        }

    }

    /**
     * On the last question Next only grades the answer and disables itself, and the index stays
     * put; on any other question it grades and then advances.
     */
    public final void onNextClick(View view) {
        if (questions == null || questions.isEmpty()) {
            return;
        }

        if (currentIndex >= questions.size()) {
            nextButton.setEnabled(false);
            return;
        }

        if (currentIndex == questions.size() - 1) {
            boolean bCheckResult = checkCurrentAnswer();

            if (bCheckResult) {
                nextButton.setEnabled(false);
                return;
            }

        } else {
            if (checkCurrentAnswer()) {
                currentIndex++;

                prevButton.setEnabled(true);
                nextButton.setEnabled(currentIndex < questions.size());

                refreshQuestionView();
            }

        }

    }

    /**
     * Back is not forced, so with nothing graded it just closes the screen. Commit always opens
     * the submit dialog.
     */
    public final void onBackClick(View view) {
        submitExam(false, "考试确认窗口");
    }

    public final void onCommitClick(View view) {
        submitExam(true, "考试确认窗口");
    }

    /**
     * Multi-choice answers join the checked letters in A to D order, so A and C give "AC", which
     * must equal getAnswerReal exactly. Single choice keeps only the last checked letter. With
     * nothing checked the result is an empty string.
     */
    public final String buildAnswerString(boolean multi_answer) {

        String answer = "";

        if (multi_answer) {
            if (optionAButton.isChecked()) {
                answer += "A";
            }

            if (optionBButton.isChecked()) {
                answer += "B";
            }

            if (optionCButton.isChecked()) {
                answer += "C";
            }

            if (optionDButton.isChecked()) {
                answer += "D";
            }
        } else {
            if (optionAButton.isChecked()) {
                answer = "A";
            }

            if (optionBButton.isChecked()) {
                answer = "B";
            }

            if (optionCButton.isChecked()) {
                answer = "C";
            }

            if (optionDButton.isChecked()) {
                answer = "D";
            }
        }

        return answer;
    }

    /**
     * Encodes the selection as 16, 32, 64 and 128 for A to D. Multi-choice sums them, so A plus C
     * gives 80. Single choice keeps the value of the last checked letter. With nothing checked the
     * result is 0.
     */
    public final int getAnswerCode(boolean multi_answer) {
        int answer = 0;

        if (multi_answer) {
            if (optionAButton.isChecked()) {
                answer += 16;
            }

            if (optionBButton.isChecked()) {
                answer += 32;
            }

            if (optionCButton.isChecked()) {
                answer += 64;
            }

            if (optionDButton.isChecked()) {
                answer += 128;
            }
        } else {
            if (optionAButton.isChecked()) {
                answer = 16;
            }

            if (optionBButton.isChecked()) {
                answer = 32;
            }

            if (optionCButton.isChecked()) {
                answer = 64;
            }

            if (optionDButton.isChecked()) {
                answer = 128;
            }
        }

        return answer;
    }

    /**
     * Grades with the wrong-answer dialog enabled; navigation uses this.
     */
    public final boolean checkCurrentAnswer() {
        return checkAnswer(true);
    }

    /**
     * Grades the current question at most once. It returns true whenever a valid question is
     * selected, even with no option picked, so an empty answer never blocks navigation.
     */
    public final boolean checkAnswer(boolean showDialog) {
        if (questions == null || questions.isEmpty()) {
            return false;
        }

        if (currentIndex < 0 || currentIndex >= questions.size()) {
            return false;
        }

        BeanLearn learn = (BeanLearn) questions.get(currentIndex);

        // An already graded question is not graded again; only the grid is redrawn.
        if (answeredIds.contains(learn.getId()) || wrongAnswers.containsKey(learn.getId())) {
            // 不再重复检查答案
            adapter.notifyDataSetChanged();
        } else {

            String answer = buildAnswerString(learn.isMultiPick());
            // With no option picked the question stays ungraded, so the user can come back and
            // answer it later.
            if (!TextUtils.isEmpty(answer)) {
                ((BeanLearn) questions.get(currentIndex)).setTmp1(answer);
                // tmp1 keeps the letter string, which refreshQuestionView and the grid use to show
                // the answer again.
                learn.setTmp1(answer);

                boolean isError;

                // True/false answer code 16 means ✔ (A) and 32 means X (B); any other pairing is
                // wrong. Choice questions compare the letter string with getAnswerReal.
                if (learn.isTrueOrFalse()) {
                    if ((learn.getAnswer() == 16 && answer.equals("A")) || (learn.getAnswer() == 32 && answer.equals("B"))) {
                        isError = false;
                    } else {
                        isError = true;
                    }
                } else {
                    isError = !TextUtils.equals(learn.getAnswerReal(), answer);
                }

                // Since grading happens once, each graded question is in exactly one of the two
                // collections. The grid colors and the counts in the submit dialog rely on this.
                if (isError) {
                    wrongAnswers.put(learn.getId(), getAnswerCode(learn.isMultiPick()));
                } else {
                    answeredIds.add(learn.getId());
                }

                int myAnswer = getAnswerCode(learn.isMultiPick());

                // Each graded answer is saved as a learning record and as part of this exam; wrong
                // answers are also added to the error list.
                LearnRepository.getInstance(context).saveLearnRecord(learn.getId(), !isError, myAnswer);
                LearnRepository.getInstance(context).saveExamQuestion(examId, learn.getId(), myAnswer, !isError);

                if (isError) {
                    LearnRepository.getInstance(context).saveLearnError(learn.getId(), myAnswer);
                }

                adapter.notifyDataSetChanged();

                // The dialog opens after everything is saved, because showOperateDialog may end
                // the exam instead.
                if (isError && showDialog) {
                    showOperateDialog(learn, false);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        return true;
    }

    public final void submitExam(boolean force, String title) {
        if (questions == null || questions.isEmpty()) {
            return;
        }

        // True when no question has been graded yet.
        boolean answeredCount = answeredIds.size() + wrongAnswers.size() == 0;

        if (!force) {
            if (answeredCount) { //没答题不弹提示
                finish();
                return;
            }
        }

        // On the last question Next never advances, so that answer is graded here, without the
        // wrong-answer dialog.
        if (currentIndex == questions.size() - 1) {
            checkAnswer(false);
        }

        // Time used, not time left: the limit in seconds minus the remaining seconds, for example
        // 2700 − 2000 = 700.
        int leftSeconds = LearnPrefs.getLimitForCarType() * 60 - remainingSeconds;

        // 根据分值规则算分
        int score = AppHelper.scaleByVehicle(questions.size(), answeredIds.size());

        // The time and the score are taken when the dialog opens and are saved only if the user
        // confirms.
        SubmitDialog dialog = new SubmitDialog(context);

        dialog.showCounts(title, questions.size(), answeredIds.size(), wrongAnswers.size());

        dialog.setOnSubmitListener(new SubmitDialog.SubmitListener() {
            @Override
            public void onSubmit() {
                LearnRepository.getInstance(context).updateExamScore(examId, leftSeconds, score, false);

                if (!wrongAnswers.isEmpty()) {
                    // Each wrong answer is sent as car type number, subject, question id and
                    // answer code, with records joined by "|" in map order. For example, with N as
                    // the car type number, entries 101→16 and 205→80 give "N,4,101,16|N,4,205,80".
                    String qid = LearnPrefs.getCarTypeNumber() + "," + subjectType + ",";

                    StringBuilder sb = new StringBuilder();

                    Iterator iterator = wrongAnswers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        sb.append(qid).append(entry.getKey()).append(",").append(entry.getValue()).append("|");
                    }

                    // wrongAnswers is non-empty here, so the builder ends with "|" and dropping
                    // the last character removes it.
                    RemoteApi.getInstance().postData(sb.substring(0, sb.length() - 1));
                }

                showResultDialog(score, null);

                dialog.dismiss();
            }

            @Override
            public void cancel() {
                // Declining the submission turns off the automatic fail check for the rest of the
                // exam.
                submitted = true;
            }
        });

        dialog.show();

    }

    public final void onExitClick(View view) {
        finish();
    }

    /**
     * The activity closes whatever flag the dialog passes.
     */
    public final void onTipsClosed(TipsDialog dialog, boolean all) {
        dialog.dismiss();
        finish();
    }

    public final void onPhotoClick(String path, View view) {
        new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + path).show();
    }

    /**
     * A fresh wrong answer may end the exam: more than 5 wrong on subject four, or more than 10 on
     * subject one, forces submission instead of the explanation. forceShow (returning to an
     * answer) and submitted (the submit dialog was cancelled before) skip this check. && binds
     * tighter than ||, so each subject has its own limit.
     */
    public final void showOperateDialog(BeanLearn learn, boolean forceShow) {

        if (!forceShow && !submitted) {
            if (subjectType == 4 && wrongAnswers.size() > 5 || subjectType == 1 && wrongAnswers.size() > 10) {
                submitExam(true, "考试不合提示");
                return;
            }
        }

        LearnDialog dialog = new LearnDialog(context);

        dialog.setLearn(learn, currentIndex);

        dialog.show();
    }

    /**
     * 90 is the pass mark. A null or empty title becomes the subject name plus pass or fail.
     */
    public final void showResultDialog(int score, String title) {
        TipsDialog dialog = new TipsDialog(context);

        dialog.setOnTipsCloseListener(closeActivity -> onTipsClosed(dialog, closeActivity));

        if (TextUtils.isEmpty(title)) {
            if (score >= 90) {
                title = LearnPrefs.getKmTypeName() + "合格";
            } else {
                title = LearnPrefs.getKmTypeName() + "不合格";
            }
        }

        if (score >= 90) {
            dialog.showTips(title, UserPrefs.getName() + "考生\n恭喜！您本次考试得分" + score + "分，合格！");
        } else {
            dialog.showTips(title, UserPrefs.getName() + "考生\n您本次考试得分" + score + "分，不合格！祝你下次考试成功。");
        }
        dialog.show();
    }


    /**
     * Lays out a square table with a corner label, column headers in the first row, row headers in
     * the first column and answer cells elsewhere.
     */
    public class SerialAdapter extends BaseAdapter {

        /**
         * Header cells are recognised by text containing 题目, 行 or 列 and are ignored. A question
         * cell grades the current question before jumping, like Prev and Next.
         */
        public final void onSerialClick(int index, View view) {
            String number = ((TextView) view).getText().toString();

            if (number.contains("题目") || number.contains("行") || number.contains("列") || index >= questions.size()) {
                return;
            }

            if (checkCurrentAnswer()) {
                currentIndex = index;

                prevButton.setEnabled(currentIndex > 0);
                nextButton.setEnabled(currentIndex < questions.size());

                refreshQuestionView();
            }
        }

        @Override
        public int getCount() {
            if (questions == null || questions.isEmpty()) {
                return 0;
            }

            // Fixed sizes including headers: 6×11=66 cells give room for 50 questions, and
            // 11×11=121 cells give room for 100. Cells past the loaded list are drawn as blank
            // headers.
            return subjectType == 4 ? 66 : 121;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each call inflates a new cell, so all of its state is set below.
            view = LayoutInflater.from(context).inflate(R.layout.exam_simulation_listview_serial, parent, false);

            TextView tv = view.findViewById(R.id.tv_answer);

            String title = "";
            String answer = "";
            int index = -1;

            if (position == 0) {
                title = "题目";
            } else {
                // Positions 1 to 5 are column headers and every multiple of 6 is a row header. The
                // other positions map to question indices once the header cells are taken out:
                // position 7 gives 7 − 1 − 6 = 0, and position 65 gives 65 − 10 − 6 = 49.
                if (subjectType == 4) { //科目四
                    if (position <= 5) {
                        title = position + "列";
                    } else if (position % 6 == 0) {
                        title = (position / 6) + "行";
                    } else {
                        index = position - position / 6 - 6;
                    }
                } else {  //科目一
                    // The same layout with 11 columns: position 12 gives 12 − 1 − 11 = 0, and
                    // position 120 gives 120 − 10 − 11 = 99.
                    if (position <= 10) {
                        title = position + "列";
                    } else if (position % 11 == 0) {
                        title = (position / 11) + "行";
                    } else {
                        index = position - position / 11 - 11;
                    }
                }
            }

            if (index >= 0 && index < questions.size()) {
                BeanLearn learn = (BeanLearn) questions.get(index);

                int id = learn.getId();

                // The current question's cell is highlighted. Other graded cells use dark text if
                // correct and red text if wrong. Ungraded cells stay blank.
                if (answeredIds.contains(id) || wrongAnswers.containsKey(id)) {
                    if (learn.isTrueOrFalse()) {
                        if (TextUtils.equals(learn.getTmp1(), "A")) {
                            answer = "✔";
                        } else {
                            answer = "X";
                        }
                    } else {
                        answer = learn.getTmp1();
                    }

                    if (currentIndex == index) {
                        tv.setBackgroundColor(getResources().getColor(R.color.simulation_exam_serial_curr, null));
                        tv.setTextColor(getResources().getColor(R.color.colorWhite, null));
                    } else {
                        tv.setBackgroundColor(getResources().getColor(R.color.colorWhite, null));

                        if (answeredIds.contains(id)) {
                            tv.setTextColor(getResources().getColor(R.color.text_333, null));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.colorRed, null));
                        }
                    }
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_333, null));

                    if (currentIndex == index) {
                        tv.setBackgroundColor(getResources().getColor(R.color.simulation_exam_serial_curr, null));
                    } else {
                        tv.setBackgroundColor(getResources().getColor(R.color.colorWhite, null));
                    }
                }

                tv.setText(answer);

                // Multi-choice answers of two or more letters use a smaller font so they fit the
                // cell.
                if (answer.length() >= 2) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_7));
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                }
            } else {
                tv.setText(title);
                tv.setTextColor(getResources().getColor(R.color.colorWhite, null));
                tv.setBackgroundColor(getResources().getColor(R.color.simulation_exam_serial_title_bg, null));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_8));
            }

            // The lambda needs an effectively final copy of index; header cells pass -1.
            int finalIndex = index;
            tv.setOnClickListener(view1 -> onSerialClick(finalIndex, view1));

            return view;
        }
    }

    /**
     * The back key goes through submitExam, and returning true stops the default behaviour of
     * closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.submitExam(false, "考试确认窗口");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs in the background for the base class's requestData. The type 18 result is cast to a
     * long exam id in onSuccess, and type 19 loads the questions listed in questionIds.
     */
    @Override
    public Object doInBackground(int type, String data) throws ApiException {

        if (type == requestExamIds) {

            return QuestionDatabase.getInstance(context).selectExamRandom(false);
        } else if (type == 19) {
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        }

        return super.doInBackground(type, data);
    }


    @Override
    public void onSuccess(int type, Object obj) {
        if (type == requestExamIds) {
            examId = (long) obj;

            // This local list hides the field, which stays null until the second request finishes.
            List<EntityExamQuestion> questions = LearnRepository.getInstance(context).getExamQuestions(examId, false);

            StringBuilder sb = new StringBuilder();

            for (EntityExamQuestion q : questions) {
                sb.append(q.getQuestionId());

                sb.append(",");
            }

            // Builds an id list such as "12,34,56" by dropping the trailing comma; with no rows it
            // stays empty.
            questionIds = "";

            if (sb.length() > 1) {
                questionIds = sb.substring(0, sb.length() - 1);
            }

            requestData(19);

        } else if (type == 19) {
            questions = (ArrayList) obj;

            // An empty result is treated as a damaged question database: the file is deleted and
            // copied again from assets, and the user is asked to exit and retry.
            if (questions == null || questions.size() <= 0) {
                File database = getDatabasePath(QuestionDatabase.dbName);

                if (database.exists()) {

                    boolean result = database.delete();

                    if (result) {
                        QuestionDatabase.getInstance(BaseApp.getAppContext()).copyAssetsToFilesystem();
                    }
                }

                PLDialogTips dialogTips = new PLDialogTips(context, "没有题目？请退出再重试一下，如果仍不行，请咨询客服");

                dialogTips.getContentView().setGravity(Gravity.START);
                
                dialogTips.setOnClickOK(this::onExitClick);
                dialogTips.setBtnOkText("退出重试");
                dialogTips.show();

                return;
            }

            // The countdown starts only now. The adapter is notified because getCount returned 0
            // while questions was null.
            remainingSeconds = LearnPrefs.getLimitForCarType() * 60;

            refreshQuestionView();

            adapter.notifyDataSetChanged();
        }

        super.onSuccess(type, obj);
    }
}
