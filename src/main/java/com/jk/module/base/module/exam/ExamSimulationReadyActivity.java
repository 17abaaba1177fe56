/*
 * Entry screen shown before a simulated exam starts: it shows the login state and a title chosen
 * by subject. start launches it from the application context, and that needs
 * FLAG_ACTIVITY_NEW_TASK because that context is not an activity. Confirm starts the simulation
 * only when UserSession reports a valid expiry. Otherwise it shows VipPromptDialog, whose callback
 * opens the membership page and closes this screen.
 */
package com.jk.module.base.module.exam;

import app.user.UserSession;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;

import app.vip.VipSource;
import app.prefs.LearnPrefs;

import app.dialog.VipPromptDialog;

//模拟考试准备页
public class ExamSimulationReadyActivity extends BaseActivity {

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Also finishes this screen, so returning from the membership page does not land back here.
     */
    private void onVipClick(View view) {
        OpenVipActivity.launchDefault(VipSource.examReady);
        finish();
    }

    /**
     * Without a valid expiry the exam never starts, and the prompt dialog is the only way forward.
     */
    private void onConfirmClick(View view) {
        if (UserSession.hasValidExpiry())
            ExamSimulationActivity.startSimulation();
        else
            new VipPromptDialog(context, v -> onVipClick(v)).show();
    }

    public static void start() {
        Intent intent = new Intent(BaseApp.getAppContext(), ExamSimulationReadyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_simulation_ready_activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        TextView tv1 = findViewById(R.id.trueExam_bg1_text3);
        UserSession.showLoginState(tv1);
        AppCompatTextView title = findViewById(R.id.trueExam_title);
        // Subject type 1 gets the subject-one title, and any other value gets the subject-four
        // title.
        if (LearnPrefs.getKmType() == 1) {
            title.setText("驾驶人科目一考试系统");
        } else {
            title.setText("驾驶人科目四考试系统");
        }

        findViewById(R.id.trueExam_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.trueExam_confirm).setOnClickListener(this::onConfirmClick);
    }
}
