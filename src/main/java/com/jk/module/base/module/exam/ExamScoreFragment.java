/*
 * Shows the result of a finished exam: an animated score bar, pass or fail colours and icon, a
 * praise panel or an upgrade prompt, and links to review all questions or only the wrong ones.
 * newInstance stores the exam id in the arguments, and onViewCreated reads it back, loads the exam
 * and its questions, then calls showResult. showResult fills readQuestionIds and errorQuestionIds,
 * which onClick later hands to LearnActivity. Retry builds a new exam with the same subject and
 * car type, moves the question set over from the old exam id and starts it.
 */
package com.jk.module.base.module.exam;

import app.navigation.PageRoute;

import app.questiondb.LearnRepository;
import app.questiondb.ObjectBoxManager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewLearnProgress;

import app.util2.AudioUtils;
import app.util2.TimeUtils;
import app.util2.AppUtils;

import app.user.UserSession;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.chat.ChatClient;
import app.bank.sync.RemoteApi;

import app.vip.VipSource;
import app.learn.LearnType;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试成绩和统计
 */
public class ExamScoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric id, so the fragment is
     * never created in that case.
     */
    public static ExamScoreFragment newInstance(String examId) {
        ExamScoreFragment fragment = new ExamScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("examId", Long.parseLong(examId));
        fragment.setArguments(bundle);
        return fragment;
    }

    public ViewLearnProgress progressBar;
    public AppCompatTextView scoreText, scoreTipsText, tipsText, mistakeNumText;
    public AppCompatImageView statusImage;
    public ViewStub upgradeScoreStub, praiseStub;
    public View readLayout, errorLayout, retryLayout;

    /**
     * Stays 0 when the fragment has no arguments or the "examId" key is missing.
     */
    public long examId;
    public EntityExam exam;
    public List<EntityExamQuestion> questions;
    /**
     * Comma-joined question ids, null until showResult finds at least one question or one wrong
     * answer; onClick ignores them while they are empty.
     */
    public String readQuestionIds, errorQuestionIds;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_score_fragment, container, false);

        progressBar = view.findViewById(R.id.mProgressBar);
        scoreText = view.findViewById(R.id.tvScore);
        scoreTipsText = view.findViewById(R.id.tvScoreTips);
        tipsText = view.findViewById(R.id.tv_tips1);
        mistakeNumText = view.findViewById(R.id.tv_mistake_num);
        statusImage = view.findViewById(R.id.img_status);
        upgradeScoreStub = view.findViewById(R.id.viewStub_upgrade_score);
        praiseStub = view.findViewById(R.id.viewStub_praise);
        readLayout = view.findViewById(R.id.layout_read);
        // All three entries share this fragment as listener, and onClick tells them apart by view
        // id.
        readLayout.setOnClickListener(this);
        errorLayout = view.findViewById(R.id.layout_error);
        errorLayout.setOnClickListener(this);
        retryLayout = view.findViewById(R.id.layout_retry);
        retryLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
            examId = getArguments().getLong("examId", 0);
        // The sentinel id -3366336 skips the repository and builds a fixed exam scoring 95 with no
        // questions. The screen then shows the excellent icon and no mistakes, and onClick returns
        // before the read, error and retry branches.
        if (examId == -3366336) {
            exam = new EntityExam();
            exam.setScore(95);
            questions = new ArrayList<>();
        } else {
            exam = LearnRepository.getInstance(context).getExamById(examId);
            questions = LearnRepository.getInstance(context).getExamQuestions(examId, false);
        }
        showResult();
    }

    /**
     * Needs the views bound in onCreateView and exam and questions set in onViewCreated. It should
     * run once per view, because calling inflate on a ViewStub a second time throws.
     */
    public final void showResult() {
        progressBar.setMax(100);
        // Animates from the bar's current value to the score over one second at a constant rate.
        // updateProgressVelocity pushes each frame's value into the bar.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "", progressBar.getVelocity(), exam.getScore());
        anim.setDuration(1000).setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(this::updateProgressVelocity);
        anim.start();

        // With a score of 90 or more it plays the sound, opens the praise panel and passes the
        // score to ChatClient. Below 90 the upgrade prompt appears only when UserSession reports
        // no valid expiry.
        if (exam.getScore() >= 90) {
            AudioUtils.playSound(getActivity(), R.raw.wao_gril);
            View praiseLayout = praiseStub.inflate();
            praiseLayout.findViewById(R.id.btn_praise).setOnClickListener(this);
            praiseLayout.findViewById(R.id.btn_feedback).setOnClickListener(this);
            ChatClient.getInstance().withExamScore(exam.getScore()).connect();
        } else {
            if (!UserSession.hasValidExpiry())
                upgradeScoreStub.inflate().setOnClickListener(v -> OpenVipActivity.launchDefault(VipSource.examScore));
        }

        scoreText.setText(String.valueOf(exam.getScore()));
        // For car type 100 the header is a fixed label plus the current time, and the read, error
        // and retry entries are hidden. Any other type takes the car and subject names from
        // LearnPrefs. Both use the time of display, not a time stored with the exam.
        if (exam.getCarType() == 100) {
            tipsText.setText("三 力 测 试\n" + TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
            readLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
        } else
            tipsText.setText(LearnPrefs.getCarTypeName() + " ▪ " + LearnPrefs.getKmTypeName() + "\n" + TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        // Below 90 the score is red with the unqualified icon, 90 to 94 gets the primary colour
        // with the qualified icon, and 95 or more gets the excellent icon; for example, 92 is
        // shown in the primary colour with the qualified icon.
        if (exam.getScore() < 90) {
            scoreText.setTextColor(getResources().getColor(R.color.colorRed, null));
            scoreTipsText.setTextColor(getResources().getColor(R.color.colorRed, null));
            statusImage.setImageResource(R.mipmap.ic_exam_results_unqualified);
        } else {
            scoreText.setTextColor(getResources().getColor(R.color.colorPrimary, null));
            scoreTipsText.setTextColor(getResources().getColor(R.color.colorPrimary, null));
            if (exam.getScore() >= 95)
                statusImage.setImageResource(R.mipmap.ic_exam_results_excellent);
            else
                statusImage.setImageResource(R.mipmap.ic_exam_results_qualified);
        }
        // The prefix comes from the current preferences, not from the exam's own car and subject
        // fields.
        String carKmStr = LearnPrefs.getCarTypeNumber() + "," + LearnPrefs.getKmType() + ",";
        StringBuilder builder = new StringBuilder();
        StringBuilder ids = new StringBuilder(), errIds = new StringBuilder();
        int errCount = 0;
        // A question counts as wrong only if it was answered (pick above 0) and not correct, so
        // unanswered ones go only into the read list. For example, with car 1, subject 1, question
        // 123 and pick 2, the upload record is "1,1,123,2|".
        for (EntityExamQuestion item : questions) {
            if (item.getUserPick() > 0 && !item.isTrue()) {
                errIds.append(item.getQuestionId()).append(",");
                builder.append(carKmStr).append(item.getQuestionId()).append(",")
                        .append(item.getUserPick()).append("|");
                errCount++;
            }
            ids.append(item.getQuestionId()).append(",");
        }
        // Drops the trailing comma, so "12,34," becomes "12,34".
        if (ids.length() > 1)
            readQuestionIds = ids.substring(0, ids.length() - 1);

        // errCount above 0 means errIds and builder are not empty, so trimming their last
        // character is safe. With no errors, errorQuestionIds stays null and the error entry does
        // nothing.
        if (errCount > 0) {
            errorQuestionIds = errIds.substring(0, errIds.length() - 1);
            mistakeNumText.setText(String.valueOf(errCount));
            mistakeNumText.setVisibility(View.VISIBLE);
            if (exam.getCarType() != 100)
                RemoteApi.getInstance().postData(builder.substring(0, builder.length() - 1));
        } else {
            mistakeNumText.setVisibility(View.GONE);
        }
    }

    /**
     * The cast to int holds because the animator was built with ofInt.
     */
    public final void updateProgressVelocity(ValueAnimator animation) {
        int score = (int) animation.getAnimatedValue();
        progressBar.setVelocity(score);
    }

    @Override
    public void onClick(View v) {
        // The praise and feedback buttons are handled before the sentinel check, so they also work
        // on the sentinel screen.
        int id = v.getId();
        if (id == R.id.btn_praise) {
            // If no market intent is found, nothing happens.
            Intent intent = AppUtils.getMarketIntent(true);
            if (intent != null)
                startActivity(intent);
        } else if (id == R.id.btn_feedback) {
            // Opens the feedback page with the tapped button's label as its title.
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT, ((AppCompatButton) v).getText().toString());
        }
        if (examId == -3366336) return;
        if (id == R.id.layout_read) {
            if (!TextUtils.isEmpty(readQuestionIds)) {
                LearnActivity.startLearn(LearnType.TYPE_READ_EXAM, readQuestionIds);
            }
        } else if (id == R.id.layout_error) {
            if (!TextUtils.isEmpty(errorQuestionIds)) {
                LearnActivity.startLearn(LearnType.TYPE_READ_EXAM_ERR, errorQuestionIds);
            }
        } else if (id == R.id.layout_retry) {
            // This local exam shadows the field: this.exam is the finished exam and supplies the
            // subject and car type, and the creation time uses the yyyyMMddHHmmss format.
            EntityExam exam = new EntityExam();
            exam.setUserId(AppPrefs.getUserId());
            exam.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            exam.setKmType(this.exam.getKmType());
            exam.setCarType(this.exam.getCarType());
            // The returned id becomes the new exam's id. resetExamQuestions gets the old id
            // (this.examId) first and the new one second.
            long examId = ObjectBoxManager.getBoxStore().u(EntityExam.class).k(exam);
            LearnRepository.getInstance(context).resetExamQuestions(this.examId, examId);
            LearnActivity.startExam(LearnType.TYPE_EXAM, examId);
        }
    }
}
