/*
 * Builds a profile page: a user info header, a set of setting buttons and, once the user switches
 * away from the proxy statistics panel, coach, learn-count and exam chart views. onCreateView
 * binds the views and routes every click it wires to onClick, which dispatches on view id.
 * onViewCreated adds header refresh and a one-time guide, and onResume refreshes the header
 * through showUserInfo. The bank-update button's text doubles as state: onClick picks its action
 * from the current text, and the student switch rewrites that text.
 */
package com.teldevio.jkskl.hw;

import app.util2.AppUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.exam.view.ViewExamLearnCount;
import com.jk.module.base.module.exam.view.ViewExamLineChart;
import app.learn.LearnType;
import com.jk.module.base.module.learn.LearnActivity;
import app.dialog.MessageDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import app.navigation.PageRoute;
import com.jk.module.base.storage.GuidePreferences;
import com.jk.module.library.storage.BaseUserPreferences;
import com.jk.module.library.BuildConfig;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewButtonLine;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.proxy.view.SPViewProxyStatistics;

public class V2FragmentMine extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "V2FragmentMine";

    public V2FragmentMine() {
    }

    /**
     * View references bound in onCreateView; onClick, showUserInfo and the guide use them
     * directly, so they need the view to exist first.
     */
    private ViewUserInfo mViewUserInfo;
    private ViewButtonLine btn_bank_update, btn_feedback, btn_app_update, btn_switch_student;
    private SPViewProxyStatistics mViewProxyStat;
    private V2ViewMyCoach mViewMyCoach;
    private ViewExamLearnCount mViewExamLearnCount;
    private ViewExamLineChart mViewExamLineChart;
    private AppCompatTextView btnMoreExamHis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_mine, container, false);

        mViewUserInfo = view.findViewById(R.id.mViewUserInfo);
        btn_bank_update = view.findViewById(R.id.btn_bank_update);
        btn_feedback = view.findViewById(R.id.btn_feedback);
        btn_app_update = view.findViewById(R.id.btn_app_update);
        mViewProxyStat = view.findViewById(R.id.mViewProxyStat);
        mViewMyCoach = view.findViewById(R.id.mViewMyCoach);
        mViewExamLearnCount = view.findViewById(R.id.mViewExamLearnCount);
        mViewExamLineChart = view.findViewById(R.id.mViewExamLineChart);
        btn_switch_student = view.findViewById(R.id.btn_switch_student);
        btnMoreExamHis = view.findViewById(R.id.btnMoreExamHis);

        btn_bank_update.setOnClickListener(this);
        view.findViewById(R.id.btn_about).setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_app_update.setOnClickListener(this);
        btn_switch_student.setOnClickListener(this);
        btnMoreExamHis.setOnClickListener(this);
        AppCompatButton btn_setting_dev = view.findViewById(R.id.btn_setting_dev);
        // The developer settings button is always in the layout but is shown only when the
        // library's BuildConfig.Dev flag is true.
        btn_setting_dev.setVisibility(BuildConfig.Dev ? View.VISIBLE : View.GONE);
        btn_setting_dev.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the name from AppUtils.getVersionName with a leading v.
        btn_app_update.setTextDesc("v" + AppUtils.getVersionName());

        // Lets the header ask this fragment to redraw it, using the same logic onResume runs.
        mViewUserInfo.setOnRefreshListener(this::showUserInfo);

        // The guide runs 200 ms later on the main looper, after this callback returns;
        // showProxyGuide clears the flag, so it is scheduled only once.
        if (GuidePreferences.isProxyMineTools()) {
            new Handler(Looper.getMainLooper()).postDelayed(this::showProxyGuide, 200);
        }
    }

    /**
     * Redraws the header, then sets its description: a login hint when logged out, otherwise the
     * stored phone. With no phone the description is emptied and the name tips view is hidden;
     * with a phone the view is shown again, so repeated calls correct visibility in both
     * directions.
     */
    private void showUserInfo() {
        mViewUserInfo.refreshDisplay();
        if (BaseUserPreferences.isUnLogin()) {
            mViewUserInfo.setTextDesc("登录后，可记录您的做题记录及错题收藏");
        } else {
            String phone = BaseUserPreferences.getPhone();
            if (TextUtils.isEmpty(phone)) {
                mViewUserInfo.setTextDesc("");
                mViewUserInfo.getTextViewNameTips().setVisibility(View.GONE);
            } else {
                mViewUserInfo.setTextDesc(phone);
                mViewUserInfo.getTextViewNameTips().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting_dev) {
            CommLayoutActivity.launch(PageRoute.DEV_SETTING, "开发者设置");
        } else if (v.getId() == R.id.btn_bank_update) {
            // The check-update text means the bank is current, so only a dialog shows. Text
            // containing 体验 starts the experience set. Any other text makes the click do nothing.
            if (TextUtils.equals(btn_bank_update.getText(), "检查题库更新")) {
                new MessageDialog(getContext(), "已经最新题库了", "快去刷题吧~").show();
            } else if (btn_bank_update.getText().contains("体验")) {
                // A fixed comma-separated list of question ids, passed unchanged to LearnActivity
                // as the experience set.
                String ids = "18162,32933,18160,85271,85139,85277,85191,85192,17753,18446,17752,17713," +
                        "18187,18188,18186,27587,33231,27627,27632,28949,17986,17662," +
                        "17917,18168,18169,18170,18171,18319,18320,53355,18322,53353,18318," +
                        "28944,28978,17963,28889,85330,17925,17932,17934,17929,18075,18076," +
                        "18078,18079,17770,17881,18455,18451,17667,17673,17691,17775,17846";
                LearnActivity.startLearn(LearnType.TYPE_EXPERIENCE, ids);
            }
        } else if (v.getId() == R.id.btn_app_update) {
            new MessageDialog(getContext(), "已经是最新版本啦~", "").show();
        } else if (v.getId() == R.id.btn_about) {
            CommLayoutActivity.launch(PageRoute.ABOUT, "");
        } else if (v.getId() == R.id.btn_feedback) {
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT, btn_feedback.getText());
        } else if (v.getId() == R.id.btn_switch_student) {
            // The switch acts only while the proxy statistics panel is visible, and it hides both
            // that panel and itself, so it runs at most once per view.
            if (mViewProxyStat.getVisibility() == View.VISIBLE) {
                AppUtils.hideView(mViewProxyStat);
                AppUtils.showView(mViewMyCoach);
                AppUtils.showView(mViewExamLearnCount);
                AppUtils.showView(mViewExamLineChart);
                AppUtils.hideView(btn_switch_student);
                // The chart is drawn right after its view is shown; the more-history link appears
                // 300 ms later through postDelayedIfAdded.
                mViewExamLineChart.drawChart();
                postDelayedIfAdded(() -> btnMoreExamHis.setVisibility(View.VISIBLE), 300);
                // Rewriting the text sends later bank-update clicks to the already-current branch
                // above.
                btn_bank_update.setText("检查题库更新");
                btn_bank_update.setIcon(R.mipmap.ic_mine_update_db);
            }
        } else if (v.getId() == R.id.btnMoreExamHis) {
            // Opens a bottom sheet of exam history. The list starts unfiltered, and each toggle of
            // the only-good checkbox installs a new adapter built with the checked state instead
            // of changing the existing one.
            BottomDialog.build()
                    .setCustomView(new OnBindView<BottomDialog>(R.layout.v2_view_exam_his) {
                        @Override
                        public void onBind(BottomDialog dialog, View v) {
                            RecyclerView recycleView = v.findViewById(R.id.recycleView);
                            recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recycleView.setAdapter(new V2ExamHisRecycleViewAdapter(false));
                            AppCompatCheckBox btn_only_good = v.findViewById(R.id.btn_only_good);
                            btn_only_good.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                recycleView.setAdapter(new V2ExamHisRecycleViewAdapter(isChecked));
                            });
                        }
                    }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed on every resume, so login or phone changes made elsewhere show
        // up.
        showUserInfo();
    }

    private void showProxyGuide() {
        // Clears the guide flag before showing the dialog, so onViewCreated does not schedule the
        // guide again.
        GuidePreferences.unProxyMineTools();

        // Highlights mViewProxyStat with a rectangular light with 8 dp rounded corners, places the
        // guide image at the bottom centre, and gives the base view a negative 16 dp top margin.
        GuideDialog.show(mViewProxyStat, GuideDialog.STAGE_LIGHT_TYPE.RECTANGLE,
                        R.mipmap.img_guide_coach_4, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setStageLightFilletRadius(AppUtils.dipToPx(8))
                .setBaseViewMarginTop(-AppUtils.dipToPx(16));
    }
}
