/*
 * Mine tab fragment showing the user card, the settings rows and, on some flavors, an exam
 * statistics section. onCreateView binds the views and registers the fragment as the single click
 * listener, and onClick dispatches on view id. Tapping the exam row once swaps the statistics
 * block for the coach, learn count and chart views and relabels the update row, and that label
 * then decides what the update row does. onViewCreated sets the version text, hooks refresh and
 * may show a one-time guide, and onResume refreshes the user card each time.
 */
package com.teldevio.jkskl.hw;

import app.navigation.PageRoute;

import app.user.CacheCleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.exam.view.ViewExamLearnCount;
import com.jk.module.base.module.exam.view.ViewExamLineChart;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.EnumFlavor;
import com.jk.module.library.ui.ViewButtonLine;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.proxy.view.SPViewProxyStatistics;

import app.util2.AppUtils;
import app.util2.AppHelper;

import app.prefs.UserPrefs;

import app.config.DebugConfig;

import app.dialog.MessageDialog;

import app.learn.LearnType;

public class V2MineFragment extends BaseFragment implements View.OnClickListener {

    public ViewUserInfo userInfoView;
    public ViewButtonLine checkUpdateLine;
    public ViewButtonLine feedbackLine;
    public ViewButtonLine versionLine;
    public ViewButtonLine examLine;
    public SPViewProxyStatistics proxyStatistics;
    public V2ViewMyCoach myCoachView;
    public ViewExamLearnCount learnCountView;
    public ViewExamLineChart lineChartView;
    public AppCompatTextView historyButton;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dev) {
            CommLayoutActivity.launch(PageRoute.DEV_SETTING, "开发者设置");
        } else if (id == R.id.btn_check_update) {
            // The label is the mode switch: after the exam row has been opened it reads 检查题库更新 and
            // only a message is shown; a label containing 体验 starts experience learning over
            // AppHelper.idList; any other label does nothing.
            if (TextUtils.equals(checkUpdateLine.getText(), "检查题库更新")) {
                new MessageDialog(getContext(), "已经最新题库了", "快去刷题吧~").show();
            } else if (checkUpdateLine.getText().contains("体验")) {
                LearnActivity.startLearn(LearnType.TYPE_EXPERIENCE, AppHelper.idList);
            }
        } else if (id == R.id.btn_version) {
            new MessageDialog(getContext(), "已经是最新版本啦~", "").show();
        } else if (id == R.id.btn_about) {
            CommLayoutActivity.launch(PageRoute.ABOUT, "");
        } else if (id == R.id.btn_feedback) {
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT, feedbackLine.getText());
        } else if (id == R.id.btn_my_exams) {
            // Runs only while the statistics block is visible; it is hidden here, so later taps on
            // the row do nothing.
            if (proxyStatistics.getVisibility() == View.VISIBLE) {
                AppUtils.hideView(proxyStatistics);
                AppUtils.showView(myCoachView);
                AppUtils.showView(learnCountView);
                AppUtils.showView(lineChartView);
                AppUtils.hideView(examLine);
                // Drawn after showView so the chart is visible when it draws.
                lineChartView.drawChart();
                // The history button appears 300 ms later, after the chart draw has been started.
                postDelayedIfAdded(this::showHistoryButton, 300);
                checkUpdateLine.setText("检查题库更新");
                checkUpdateLine.setIcon(R.mipmap.ic_update);
            }
        } else if (id == R.id.tv_exam_his) {
            BottomDialog.build().setCustomView(new OnBindView<BottomDialog>(R.layout.dialog_exam_history_v2) {
                @Override
                public void onBind(BottomDialog dialog, View v) {
                    final RecyclerView recyclerView = v.findViewById(R.id.rv_exam_his);
                    recyclerView.setLayoutManager(new LinearLayoutManager(V2MineFragment.this.getContext()));
                    // The dialog opens with the false sample set; each checkbox toggle builds a
                    // new adapter, so the random dates and durations are regenerated.
                    recyclerView.setAdapter(new V2ExamHisRecycleViewAdapter(false));
                    AppCompatCheckBox checkBox = v.findViewById(R.id.checkbox);
                    checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        recyclerView.setAdapter(new V2ExamHisRecycleViewAdapter(isChecked)));
                }
            }).show();
        }
    }

    public final void showHistoryButton() {
        historyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_v2_tab_mine, container, false);
        userInfoView = view.findViewById(R.id.uiv_info);
        checkUpdateLine = view.findViewById(R.id.btn_check_update);
        feedbackLine = view.findViewById(R.id.btn_feedback);
        versionLine = view.findViewById(R.id.btn_version);
        proxyStatistics = view.findViewById(R.id.block_proxy);
        myCoachView = view.findViewById(R.id.my_coach);
        learnCountView = view.findViewById(R.id.v_exam_learn_count);
        lineChartView = view.findViewById(R.id.v_exam_line_chart);
        examLine = view.findViewById(R.id.btn_my_exams);
        historyButton = view.findViewById(R.id.tv_exam_his);
        checkUpdateLine.setOnClickListener(this);
        view.findViewById(R.id.btn_about).setOnClickListener(this);
        feedbackLine.setOnClickListener(this);
        versionLine.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        // Only these flavors show the exam row and give it a click handler; elsewhere it keeps its
        // layout visibility and does nothing on tap.
        if (EnumFlavor.isHuawei() || EnumFlavor.isVivo() || EnumFlavor.isMeizu()) {
            examLine.setVisibility(View.VISIBLE);
            examLine.setOnClickListener(this);
        }
        AppCompatButton devButton = view.findViewById(R.id.btn_dev);
        // The developer button shows for debug builds, for one fixed Android ID, or for a stored
        // phone number with a fixed prefix.
        boolean isDev =  DebugConfig.DEBUG || AppUtils.getAndroidId().equals("0123456789abcdef") ||
                UserPrefs.getPhone().startsWith("138000000");
        devButton.setVisibility(isDev ? View.VISIBLE : View.GONE);
        // The listener is attached regardless of visibility; a GONE button cannot be tapped.
        devButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so a login or logout done on another screen shows when the tab
        // returns.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // versionLine is bound in onCreateView, which runs before this callback.
        versionLine.setTextDesc("v" + AppUtils.getVersionName());
        userInfoView.setOnRefreshListener(this::refreshUserInfo);
        if (CacheCleaner.shouldShowGuide()) {
            // Posted 200 ms later on the main looper instead of run inline, giving proxyStatistics
            // time to be laid out before it is highlighted.
            new Handler(Looper.getMainLooper()).postDelayed(this::showGuide, 200);
        }
    }

    private void showGuide() {
        // Marked before showing, so the guide is not offered again even if this display is
        // interrupted.
        CacheCleaner.markGuideShown();
        GuideDialog.show(proxyStatistics, GuideDialog.STAGE_LIGHT_TYPE.RECTANGLE,
                R.mipmap.view_guideline_spread_statics, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setStageLightFilletRadius(AppUtils.dpToPx(8.0F))
                .setBaseViewMarginTop(-AppUtils.dpToPx(16.0F));
    }

    /**
     * Picks one of three descriptions: a login prompt for anonymous users, the phone number with
     * the name tips shown, or an empty text with the tips hidden when no phone is stored.
     */
    public final void refreshUserInfo() {
        userInfoView.refreshDisplay();
        if (UserPrefs.isAnonymous()) {
            userInfoView.setTextDesc("登录后，可记录您的做题记录及错题收藏");
        } else {
            String phone = UserPrefs.getPhone();
            if (TextUtils.isEmpty(phone)) {
                userInfoView.setTextDesc("");
                userInfoView.getTextViewNameTips().setVisibility(View.GONE);
            } else {
                userInfoView.setTextDesc(phone);
                userInfoView.getTextViewNameTips().setVisibility(View.VISIBLE);
            }
        }
    }
}
