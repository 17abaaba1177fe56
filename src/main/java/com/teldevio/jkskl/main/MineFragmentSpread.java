/*
 * Builds the promoter's "mine" page. onCreateView inflates the layout, keeps references to the
 * user card, the feedback and update buttons and the statistics view, and sends every button click
 * to this fragment's onClick. onViewCreated sets the version label, links the user card's refresh
 * to showUserInfo and, while the guide flag is set, schedules a highlight over the statistics
 * view. onResume runs showUserInfo again, so the login state and phone shown match whatever
 * changed while the page was hidden. Clicks are dispatched by view id to other screens, a learning
 * session or a version check.
 */
package com.teldevio.jkskl.main;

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

import com.jk.module.base.common.view.ViewUserInfo;
import app.learn.LearnType;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import app.navigation.PageRoute;
import com.jk.module.base.storage.GuidePreferences;
import com.jk.module.library.storage.BaseUserPreferences;
import com.jk.module.library.BuildConfig;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewButtonLine;
import com.kongzue.dialogx.dialogs.GuideDialog;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.view.SPViewProxyStatistics;

import app.bank.sync.RemoteApi;

/**
 * 推广者 我的
 */

public class MineFragmentSpread extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MineFragmentSpread";

    private ViewUserInfo mViewUserInfo;
    private ViewButtonLine btn_feedback;
    private ViewButtonLine btn_app_update;
    /**
     * Kept as a field because showProxyGuide anchors its spotlight to this view after a delay.
     */
    private SPViewProxyStatistics mViewProxyStat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spread_fragment_mine, container, false);
        mViewUserInfo = view.findViewById(R.id.mViewUserInfo);
        btn_feedback = view.findViewById(R.id.btn_feedback);
        btn_app_update = view.findViewById(R.id.btn_app_update);
        mViewProxyStat = view.findViewById(R.id.mViewProxyStat);
        view.findViewById(R.id.btn_about).setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_app_update.setOnClickListener(this);
        view.findViewById(R.id.btn_experience).setOnClickListener(this);
        AppCompatButton btn_setting_dev = view.findViewById(R.id.btn_setting_dev);
        // Hidden unless the library's BuildConfig.Dev flag is set. The click listener is still
        // attached but can only fire while the button is visible.
        btn_setting_dev.setVisibility(BuildConfig.Dev ? View.VISIBLE : View.GONE);
        btn_setting_dev.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_app_update.setTextDesc("v" + AppUtils.getVersionName());
        // A refresh on the user card reruns showUserInfo, the same routine onResume calls.
        mViewUserInfo.setOnRefreshListener(this::showUserInfo);
        // The guide is posted to the main looper with a 200 ms delay, so it runs after
        // onViewCreated has returned rather than during view setup.
        if (GuidePreferences.isProxyMineTools()) {
            new Handler(Looper.getMainLooper()).postDelayed(this::showProxyGuide, 200);
        }
    }

    /**
     * Sets one of three display states. Logged out shows "请登录". Logged in without a stored phone
     * clears the description and hides the name tip. Logged in with a phone shows the phone and
     * reveals the tip. refreshDisplay runs first, so these texts replace whatever it set.
     */
    private void showUserInfo() {
        mViewUserInfo.refreshDisplay();
        if (BaseUserPreferences.isUnLogin()) {
            mViewUserInfo.setTextDesc("请登录");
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
        // Each branch matches an id registered in onCreateView; any other id falls through with no
        // action.
        int id = v.getId();
        if (id == R.id.btn_setting_dev) {
            CommLayoutActivity.launch(PageRoute.DEV_SETTING, "开发者设置");
        } else if (id == R.id.btn_experience) {
            // Starts an experience-type session, passing a fixed comma-separated id list unchanged
            // to LearnActivity.
            LearnActivity.startLearn(LearnType.TYPE_EXPERIENCE,
                    "18162,32933,18160,85271,85139,85277,85191,85192,17753,18446,17752,17713,18187,18188,18186,27587,33231,27627,27632,28949,17986,17662,17917,18168,18169,18170,18171,18319,18320,53355,18322,53353,18318,28944,28978,17963,28889,85330,17925,17932,17934,17929,18075,18076,18078,18079,17770,17881,18455,18451,17667,17673,17691,17775,17846");
        } else if (id == R.id.btn_app_update) {
            RemoteApi.getInstance().checkAppVersion(context, 1);
        } else if (id == R.id.btn_about) {
            CommLayoutActivity.launch(PageRoute.ABOUT, "");
        } else if (id == R.id.btn_feedback) {
            // The feedback page's title reuses the button's own text, so relabeling the button
            // also retitles the page.
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT, btn_feedback.getText());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so login or phone changes made elsewhere appear when the page
        // returns.
        showUserInfo();
    }

    private void showProxyGuide() {
        // The flag is cleared before the dialog shows, so later onViewCreated calls no longer
        // schedule the guide.
        GuidePreferences.unProxyMineTools();
        //动画蒙版类引导
        GuideDialog.show(mViewProxyStat, GuideDialog.STAGE_LIGHT_TYPE.RECTANGLE, R.mipmap.img_guide_coach_4, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setStageLightFilletRadius(AppUtils.dipToPx(8))
                .setBaseViewMarginTop(-AppUtils.dipToPx(16));
    }

}
