/*
 * Drives the exam entry screen: the fragment shows the user's last mock-exam status and the exam
 * rules, and its two exam buttons route through startExam and startExamSession to open
 * LearnActivity. exam holds the current exam from LearnRepository; it is loaded in onViewCreated
 * and reloaded in onResume, so a later click sees the latest record. startExam offers to resume an
 * unfinished exam, showing its counts and remaining time. Otherwise startExamSession builds a new
 * paper in a background task and opens it by the returned id. Anonymous users are sent to the
 * login tips instead of any exam.
 */
package com.jk.module.base.module.exam;

import app.questiondb.LearnRepository;
import app.questiondb.ObjectBoxManager;
import app.questiondb.QuestionDatabase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.exam.view.ViewExamHisScore;
import com.jk.module.base.module.exam.view.ViewExamLineChart;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.db.entity.EntityExamQuestionInfo;
import com.jk.module.library.common.view.BaseFragment;
import com.welrotro.pldialog.PLDialog;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;

import app.util2.TimeUtils;
import app.util2.Logger;

import java.util.List;

import app.http.TaskRunner;

import app.http.TaskCallback;

import app.prefs.UserPrefs;
import app.prefs.LearnPrefs;

import app.learn.LearnType;

public class ExamReadyFragment extends BaseFragment {

    /**
     * Stays null for anonymous users or when there is no current exam; startExam treats null as
     * nothing to resume.
     */
    public EntityExam exam;
    public ViewUserInfo userInfoView;
    public ViewExamLineChart lineChart;

    /**
     * The arguments bundle is empty; the fragment reads all of its settings from preferences.
     */
    public static ExamReadyFragment createInstance() {
        ExamReadyFragment fragment = new ExamReadyFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isFirstUndo is passed on only when a new exam is generated; resuming always passes false.
     */
    public static void startExam(Activity activity, EntityExam exam, LearnType type, boolean isFirstUndo) {
        if (UserPrefs.isAnonymous()) {
            LoginWeixinDialog.openTipsPage();
            return;
        }

        // An exam can be resumed only if lenOver is 0, some time has been used and it has a
        // creation time; in every other case a new paper is started.
        if(exam!=null && exam.getLenOver() == 0 && exam.getLenUse() > 0 && !TextUtils.isEmpty(exam.getCreateTime())){
            List<EntityExamQuestion> examQuestions = LearnRepository.getInstance(activity).getExamQuestions(exam.getId(),false);
            int all = examQuestions.size();
            int ans = 0, rig = 0;
            for (EntityExamQuestion question : examQuestions) {
                // Only questions with a positive userPick count as answered, and the wrong count
                // shown below is answered minus right.
                if (question.getUserPick() > 0) {
                    ans++;
                    if (question.isTrue()) {
                        rig++;
                    }
                }
            }
            // The limit is multiplied by 60 before lenUse is subtracted; for example a limit of 45
            // gives 2700, and a lenUse of 600 leaves 2100 to format.
            long limit = LearnPrefs.getLimitForCarType()*60L;
            long duration = exam.getLenUse();

            String msg = "\n\n已答题数："+ans+"，共"+all+"题";
            msg +="\n答对题数："+rig;
            msg +="\n答错题数："+(ans-rig);

            msg +="\n剩余时长："+ TimeUtils.formatSecondsChinese(limit-duration);
            msg +="\n\n";
            PLDialog dialog2 = new PLDialog(activity, "上次没考完", "您这次还继续吗？"+msg);
            dialog2.setBtnOkText("继续");
            dialog2.setBtnCancelText("重新考");
            // Resuming keeps the real-exam mode: TYPE_EXAM_REAL maps to TYPE_EXAM_REAL_CONTINUE,
            // and any other type maps to TYPE_EXAM_CONTINUE.
            dialog2.setOnClickOK(v -> {
                startExamSession(activity,exam.getId(),type==LearnType.TYPE_EXAM_REAL?LearnType.TYPE_EXAM_REAL_CONTINUE:LearnType.TYPE_EXAM_CONTINUE,false);
            });
            // Retaking passes -1, so startExamSession generates a new paper instead of reopening
            // this one.
            dialog2.setOnClickCancel(v -> {
                startExamSession(activity,-1,type,isFirstUndo);
            });
            dialog2.show();
        }else{
            startExamSession(activity,-1,type,isFirstUndo);
        }
    }

    /**
     * An examId of -1 means a new exam must be generated; any other id opens that existing exam
     * straight away.
     */
    public static void startExamSession(Activity activity,long examId,LearnType type,boolean isFirstUndo){
        if(examId != -1){
            LearnActivity.startExam(type, examId);
            // In both branches the calling activity is finished after the launch, unless it is the
            // main activity.
            if (!(activity instanceof BaseMainActivity)) {
                activity.finish();
            }
        }else{
            // The loading dialog is dismissed in both onError and onSuccess.
            PLDialogLoadTxt.show(activity, "试卷生成中...", true);
            TaskRunner.getInstance(activity).execute(1, false, new TaskCallback() {
                @Override
                public Object doInBackground(int taskCode, String param) {
                    // Runs in the background; the result has to be a Long exam id, because
                    // onSuccess casts it.
                    return QuestionDatabase.getInstance(activity).selectExamRandom(isFirstUndo);
                }

                @Override
                public void onError(int taskCode, int errorCode, Object msg) {
                    PLDialogLoadTxt.dismiss(activity);
                    PLToast.show(activity,"获取失败，请截图咨询客服");
                }

                @Override
                public void onSuccess(int taskCode, Object result) {
                    PLDialogLoadTxt.dismiss(activity);
                    long examId = (Long) result;

                    LearnActivity.startExam(type, examId);
                    if (!(activity instanceof BaseMainActivity)) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.exam_ready_fragment, container, false);
        // Toggling the history view switches the line chart between all history and partial
        // history.
        ViewExamHisScore mViewExamHisScore = root.findViewById(R.id.mViewExamHisScore);
        lineChart = root.findViewById(R.id.mViewExamLineChart);
        mViewExamHisScore.setOnShowChangerListener(show -> updateLineChart(show));

        userInfoView = root.findViewById(R.id.mViewUserInfo);

        ((TextView) root.findViewById(R.id.tv_content_km)).setText(LearnPrefs.getKmTypeName());
        ((TextView) root.findViewById(R.id.tv_content_car_type)).setText(LearnPrefs.getCarTypeDescription());
        ((TextView) root.findViewById(R.id.tv_content_standard)).setText(LearnPrefs.getLimitForKmType() + "题，" + LearnPrefs.getLimitForCarType() + "分钟");

        // Both exam buttons read the checkbox when clicked, not when the view is created.
        CheckBox checkIsFirstUndo= root.findViewById(R.id.check_is_first_undo);

        root.findViewById(R.id.btn_exam_type_1).setOnClickListener(v -> onExamClick(checkIsFirstUndo,v));
        root.findViewById(R.id.btn_exam_type_2).setOnClickListener(v -> onRealExamClick(checkIsFirstUndo,v));
        root.findViewById(R.id.btn_help_1).setOnClickListener(v -> onHelpClick(v));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that an exam finished or left in LearnActivity is what the
        // buttons act on.
        userInfoView.refreshDisplay();
        if (!UserPrefs.isAnonymous()) {
            exam = LearnRepository.getInstance(getActivity()).getCurrentExam();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (UserPrefs.isAnonymous()) {
            userInfoView.setTextDesc("记录您的模考成绩，预测您的考试通过率");
        } else {
            exam = LearnRepository.getInstance(getActivity()).getCurrentExam();
            if (exam == null) {
                userInfoView.setTextDesc("您还没有模考记录哦，快去模拟考试吧");
            } else {
                Logger.logInfo("info", exam.toString());

                // A score with no time used is treated as a finished exam, and the score picks the
                // message: 85 falls in the 80–89 band, 92 in the 90–94 band, and 95 or more in the
                // top band.
                if (exam.getScore() > 0 && exam.getLenUse() == 0) {
                    String desk = "您上次模考" + exam.getScore() + "分";
                    if (exam.getScore() < 80) {
                        desk += "仍需努力哦~";
                    } else if (exam.getScore() < 90) {
                        desk += "再加把劲就及格啦~";
                    } else if (exam.getScore() < 95) {
                        desk += "及格啦，继续保持哦~";
                    } else {
                        desk += "表现非常棒，加鸡腿！";
                    }
                    userInfoView.setTextDesc(desk);
                }else{
                    // With no finished score, a creation time means an exam was started but not
                    // completed.
                    if(!TextUtils.isEmpty(exam.getCreateTime())){
                        userInfoView.setTextDesc("您上次模考尚未完成，您可以继续哟~");
                    }else{
                        userInfoView.setTextDesc("快去模拟考试吧");
                        // With neither, lenOver is set to -1 only if it isn't already, so the
                        // box-store calls below run once rather than on every view creation; the
                        // question query is filtered by this exam's id.
                        if(exam.getLenOver() != -1){
                            exam.setLenOver(-1);
                            ObjectBoxManager.getBoxStore().u(EntityExam.class).k(exam);

                            ObjectBoxManager.getBoxStore().u(EntityExamQuestion.class)
                                    .m().j(EntityExamQuestionInfo.examIdColumn,exam.getId()).b().Y();
                        }
                    }
                }
            }
        }
    }

    public final void updateLineChart(boolean isAll){
        lineChart.loadHistory(isAll);
    }


    public final void onExamClick(CheckBox checkIsFirstUndo,View view) {
        startExam(getActivity(),exam, LearnType.TYPE_EXAM,checkIsFirstUndo.isChecked());
    }

    public final void onRealExamClick(CheckBox checkIsFirstUndo,View view) {
        startExam(getActivity(),exam, LearnType.TYPE_EXAM_REAL,checkIsFirstUndo.isChecked());
    }

    /**
     * The dialog title is the tapped view's text, so this listener has to be attached to an
     * AppCompatButton; the body describes both exam modes, left-aligned.
     */
    public final void onHelpClick(View view) {
        String moniDesc = "新大纲标准智能组卷，答对可自动切题，答错自动讲解，有效加深学习记忆。";
        String fangZhenDesc = "还原车管所考试实操流程，手动切题，提前适应考试环境。";

        String msg = "模考考试" + "\n" + moniDesc + "\n\n" + "仿真考试" + "\n" + fangZhenDesc;

        PLDialogTips tips = new PLDialogTips(getActivity());
        tips.setTitle(((AppCompatButton)view).getText().toString());
        tips.setContent(msg);
        tips.getTitleView().setGravity(Gravity.START);
        tips.getContentView().setGravity(Gravity.START);
        tips.show();
    }
}
