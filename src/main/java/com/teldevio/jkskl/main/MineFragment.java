/*
 * Drives the profile tab, which shows login and membership state, the chosen study city and types,
 * and a feedback-reply label. A row of entry buttons opens other pages through one click handler.
 * Background work goes through loadData with one of two request codes, and doInBackground,
 * onSuccess and onError all branch on that code, so a new request needs a branch in each. onResume
 * registers for EventBus and refreshes what is shown, and onDestroy unregisters. The detection
 * button starts a QuestionBankSync run whose callbacks either open an update dialog or call back
 * into the hosting MainActivity.
 */
package com.teldevio.jkskl.main;

import app.navigation.PageRoute;

import app.api.AppConfig;
import app.user.AppSettings;
import app.user.UserSession;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jk.module.base.common.view.BtnLeftIcon;
import com.jk.module.base.module.login.LoginBindPhoneDialog;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.main.InitPickActivity;
import com.jk.module.base.module.main.MineNoteFragment;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.DataLongResponse;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.EnumFlavor;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.databinding.FragmentMineBinding;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.bank.sync.QuestionBankSync;
import app.bank.sync.RemoteApi;

import app.bank.update.QuestionBankDialog;

import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;

import app.api.BaseApi;

import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;

import app.vip.VipSource;

import app.config.DebugConfig;

import app.http.ApiException;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "Mine" (user profile) tab fragment.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MineFragment";

    /**
     * Request codes passed to loadData and matched in doInBackground, onSuccess and onError. They
     * must differ from each other and from any codes the base class handles.
     */
    public final int userInfoRequest = 280;
    public final int noteRequest = 281;

    public FragmentMineBinding binding;

    /**
     * Filled lazily with the QuestionBankSync instance on the first detection.
     */
    public QuestionBankSync checkDetector;

    /**
     * Guards refreshUserInfo so pull-to-refresh fetches only once, until refreshLoginState clears
     * the flag.
     */
    public boolean userInfoLoaded;

    // ---- Helpers ----

    private void refreshUserInfo() {
        // Anonymous users have nothing to fetch, so the spinner is just stopped.
        if (UserPrefs.isAnonymous()) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }

        // The spinner is stopped at once rather than after the request. The reply count arrives
        // later through onSuccess.
        binding.refreshLayout.setRefreshing(false);
        if (!userInfoLoaded) {
            userInfoLoaded = true;
            binding.userInfoView.getUserInfo();

            loadData(userInfoRequest);
        }
    }

    private void refreshLoginState() {
        // refreshLoginState is also the userInfoView's refresh listener, set in onViewCreated.
        binding.userInfoView.refreshDisplay();

        if (UserPrefs.isAnonymous()) {
            binding.userInfoView.getTextViewNameTips().setVisibility(View.VISIBLE);
            binding.userInfoView.setTextDesc("登录后，可记录您的做题记录及错题收藏");
        } else {
            binding.userInfoView.getTextViewNameTips().setVisibility(View.GONE);
        }

        // Clearing the flag lets the next pull-to-refresh fetch user info again.
        userInfoLoaded = false;
        postIfAdded(this::stopRefreshing);
    }

    // ---- Data loading ----

    @Override
    public Object doInBackground(int requestCode, String code) throws ApiException {
        if (requestCode == userInfoRequest) {
            // The result must be a DataLongResponse, because onSuccess casts it to that type.
            return BaseApi.getFeedbackUnread();
        }
        if (requestCode == noteRequest) {
            // The result must be an ArrayList or null, because onSuccess casts it that way.
            return LearnRepository.getInstance(context).getEssenceMinesWithBeans();
        }
        return super.doInBackground(requestCode, code);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object errorData) {
        // Failures of the reply-count fetch are dropped silently; errors for any other request get
        // the base handling.
        if (requestCode == userInfoRequest) {
            return;
        }
        super.onError(requestCode, errorCode, errorData);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == userInfoRequest) {
            DataLongResponse response = (DataLongResponse) data;

            // If the fragment is not visible, the result is dropped and the method returns before
            // reaching super.onSuccess.
            if (!isVisible()) {
                return;
            }

            if (response.isSucc()) {
                // A positive count, for example 3, sets the reply text and stores 3. Zero or less
                // clears the text and stores 0. In both cases replies are then marked read, and
                // onResume checks that through hasNewReply.
                if (response.getData() > 0) {
                    binding.buttonLineFifth.setTextDesc("有回复啦");
                    AppConfig.saveReplyCount(response.getData());
                } else {
                    binding.buttonLineFifth.setTextDesc("");
                    AppConfig.saveReplyCount(0);
                }
                AppConfig.markRepliesRead();
            }

        } else if (requestCode == noteRequest) {
            // Closes the loading dialog opened by the notes click before choosing which page to
            // open.
            PLDialogLoadTxt.dismiss(context);

            String title = binding.iconButtonThird.getTitle();
            ArrayList notes = (ArrayList) data;

            // Null or empty notes open an intro image page keyed no_my_comment. Otherwise the note
            // list page receives the notes as arguments. Both pages take the notes button's title.
            if (notes == null || notes.isEmpty()) {
                CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, title, "no_my_comment");
            } else {
                CommLayoutActivityBase.startWithBundle(PageRoute.MINE_NOTE, title,
                    MineNoteFragment.buildArgs(notes));
            }
        }

        super.onSuccess(requestCode, data);
    }

    // ---- Click handling ----

    @Override
    public void onClick(View clickedView) {
        // One handler serves every button registered in onCreateView; any id not matched here does
        // nothing.
        int viewId = clickedView.getId();

        if (viewId == R.id.arc_image_second) {
            // Pick learning settings
            InitPickActivity.start(1);
        } else if (viewId == R.id.action_button) {
            // Developer settings
            CommLayoutActivity.launch(PageRoute.DEV_SETTING, "开发者设置");
        } else if (viewId == R.id.button_line_fourth) {
            // VIP rights
            if (UserPrefs.isAnonymous()) {
                // Anonymous users are sent to the login tips page instead of the rights page.
                LoginWeixinDialog.openTipsPage();
                return;
            }

            // Members with a valid expiry see their rights page with the user-info header turned
            // off. Everyone else is sent to the purchase screen.
            if (UserSession.hasValidExpiry()) {
                Bundle args = new Bundle();
                args.putBoolean("extra_show_userInfo", false);
                CommLayoutActivityBase.startWithBundle(PageRoute.MEMBER_RIGHTS, "会员权益", args);
            } else {
                OpenVipActivity.launchDefault(VipSource.userHome);
            }
        } else if (viewId == R.id.button_line_third) {
            // Detection
            startDetection();
        } else if (viewId == R.id.button_line_first) {
            // Check update
            RemoteApi.getInstance().checkAppVersion(context, 1);
        } else if (viewId == R.id.button_line_second) {
            // About
            CommLayoutActivity.launch(PageRoute.ABOUT, "");
        } else if (viewId == R.id.button_line_fifth) {
            // Feedback & service
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_LIST,
                binding.buttonLineFifth.getText());
        } else if (viewId == R.id.button_line_sixth) {
            // Refund
            if (UserSession.hasValidExpiry()) {
                // Only vip types 12 and 13 reach the refund form. Other members with a valid
                // expiry see the refund_month intro image, and non-members see the refund_no_vip
                // one.
                int vipType = UserSession.getVipType();
                if (vipType == 12 || vipType == 13) {
                    CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_REFUND, "退款办理");
                } else {
                    CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE,
                        binding.buttonLineSixth.getText(), "refund_month");
                }
            } else {
                CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE,
                    binding.buttonLineSixth.getText(), "refund_no_vip");
            }
        } else if (viewId == R.id.icon_button_third) {
            // My notes
            PLDialogLoadTxt.show(context);
            // The loading dialog shown just above is dismissed in onSuccess for this request code.
            loadData(noteRequest);
        } else if (viewId == R.id.button_line_seventh) {
            // Apply as proxy
            if (UserPrefs.isAnonymous()) {
                CommLayoutActivityBase.startWithTitle(PageRoute.LOGIN_SMS, "");
                return;
            }

            // Require phone binding before applying
            String userPhone = UserPrefs.getPhone();
            // A missing phone stops the apply flow and opens the phone-binding screen. Event code
            // 133 with a non-empty phone opens the same tips page that the last line here does.
            if (TextUtils.isEmpty(userPhone)) {
                PLToast.showSimple(context, "请先绑定手机号码");
                Intent intent = new Intent(requireActivity(), LoginBindPhoneDialog.class);
                startActivity(intent);
                return;
            }

            CommLayoutActivity.launch(PageRoute.PROXY_APPLY_TIPS,
                binding.buttonLineSeventh.getText());
        }
    }

    // ---- View lifecycle ----

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);

        binding.arcImageSecond.setOnClickListener(this);
        binding.buttonLineFourth.setOnClickListener(this);
        binding.buttonLineFirst.setOnClickListener(this);
        binding.buttonLineFifth.setOnClickListener(this);
        binding.buttonLineSecond.setOnClickListener(this);
        binding.buttonLineThird.setOnClickListener(this);
        binding.buttonLineSixth.setOnClickListener(this);
        binding.buttonLineSeventh.setOnClickListener(this);
        binding.iconButtonThird.setOnClickListener(this);

        // Developer button visible only for debug builds or authorized device / phone
        binding.actionButton.setVisibility(
            (DebugConfig.DEBUG || AppUtils.getAndroidId().equals("0123456789abcdef")
                || UserPrefs.getPhone().startsWith("138000000")) ? View.VISIBLE : View.GONE
        );
        binding.actionButton.setOnClickListener(this);

        // The apply button is shown only when coach proxy is enabled and the user is not logged
        // in. For example, enabled and logged in gives GONE.
        binding.buttonLineSeventh.setVisibility(
            (!BeanStaticParam.isEnableCoachProxy() || UserPrefs.isLoggedIn()) ? View.GONE : View.VISIBLE
        );

        binding.refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        // Pull-to-refresh runs refreshUserInfo, which fetches at most once per login-state
        // refresh.
        binding.refreshLayout.setOnRefreshListener(this::refreshUserInfo);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onResume. EventBus throws when a subscriber that is
        // already registered registers again, so both sides check first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ---- Event handling ----

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        // Fragment.isVisible already requires isAdded, so this test only checks that the fragment
        // is attached. POSTING mode runs this on whichever thread posted the event.
        boolean isCreated = isVisible() || isAdded();
        if (!isCreated) {
            return;
        }

        Logger.logDebug("info", "[" + TAG + "][EventBUS]--->" + event.getCode());
        // Each handled code returns. Code 130 refreshes the membership text, 102 reloads the learn
        // count, and 133 carries a phone string as its data.
        if (event.getCode() == 130) {
            updateMemberStatus();
            return;
        }

        if (event.getCode() == 102) {
            binding.learnCountView.getData();
            return;
        }

        if (event.getCode() == 133) {
            String phone = (String) event.getData();
            // An empty phone only shows an alert. A non-empty one opens the proxy apply tips page,
            // as the click handler does.
            if (TextUtils.isEmpty(phone)) {
                PLToast.showAlert(context, "请先绑定手机号码");
                return;
            }
            // Go to proxy apply page
            CommLayoutActivity.launch(PageRoute.PROXY_APPLY_TIPS,
                binding.buttonLineSeventh.getText());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume but is guarded so repeated resumes don't register twice; the
        // fragment stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLoginState();
        updateMemberStatus();

        // Update learn city display
        String learnCity = LearnPrefs.getLearnCity();
        // An empty city shows the pick prompt. Otherwise the city, car type and subject type are
        // joined with full-width commas.
        if (TextUtils.isEmpty(learnCity)) {
            binding.buttonLineThird.setTextDesc("请选择");
        } else {
            binding.buttonLineThird.setTextDesc(
                learnCity + "，" + LearnPrefs.getCarTypeName() + "，" + LearnPrefs.getKmTypeName()
            );
        }

        // Check for unread replies
        if (AppConfig.hasNewReply()) {
            // A new reply triggers the count fetch, and its onSuccess sets the text. Otherwise the
            // stored count sets the text without any request.
            loadData(userInfoRequest);
        } else if (AppConfig.getReplyCount() > 0) {
            binding.buttonLineFifth.setTextDesc("有回复啦");
        } else {
            binding.buttonLineFifth.setTextDesc("");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        BtnLeftIcon leftOnly = view.findViewById(R.id.icon_button_first);
        leftOnly.setBtnType(1);

        BtnLeftIcon leftAndText = view.findViewById(R.id.icon_button_second);
        leftAndText.setBtnType(2);

        binding.buttonLineSecond.setTextDesc("v" + AppUtils.getVersionName());

        // Lets the user-info view ask for a login-state refresh, which also re-arms
        // refreshUserInfo.
        binding.userInfoView.setOnRefreshListener(this::refreshLoginState);

        // The learning section's starting visibility follows the saved subject type.
        updateSectionVisibility(LearnPrefs.getKmType());
    }

    // ---- Detection ----

    public final void startDetection() {
        // Only onCountFetched dismisses this loading dialog.
        PLDialogLoadTxt.show(context, "检测中...", true);

        if (checkDetector == null) {
            checkDetector = QuestionBankSync.getInstance();
        }

        // Each call replaces the listener on the shared sync instance, so the callbacks point at
        // this fragment.
        checkDetector.setListener(new QuestionBankSync.SyncListener() {
            private void showQuestionDialog(String bankName, ArrayList updateInfo) {
                QuestionBankDialog dialog = new QuestionBankDialog(getActivity(), bankName);
                dialog.showUpdateInfo(updateInfo);
                // A confirmed dialog marks replies read.
                dialog.setListener(confirmed -> {
                    if (confirmed) {
                        AppConfig.markRepliesRead();
                    }
                });
                dialog.show();
            }

            @Override
            public void onCountFetched(String bankName, ArrayList updateInfo) {
                // The callback reaches the fragment's context and posts its UI work through the
                // static helpers below. The dialog is built only when postIfAdded runs the action.
                Context ctx = getActivityContext(MineFragment.this);
                PLDialogLoadTxt.dismiss(ctx);
                MineFragment self = MineFragment.this;
                runOnUi(self, () -> showQuestionDialog(bankName, updateInfo));
            }

            @Override
            public void onCountError(int httpCode, String message) {
                // Error code 600 triggers an app version check. Any other error, like
                // onNoNewQuestions, asks the host to show the latest-bank dialog. Both casts
                // require the fragment to be hosted in MainActivity.
                if (httpCode == 600) {
                    RemoteApi.getInstance().checkAppVersion(getContext(), 1);
                } else {
                    MainActivity activity = (MainActivity) requireActivity();
                    activity.showLatestBankDialogAsync();
                }
            }

            @Override
            public void onNoNewQuestions() {
                MainActivity activity = (MainActivity) requireActivity();
                activity.showLatestBankDialogAsync();
            }
        });

        // The listener is set before start, so the callbacks from this run reach it.
        checkDetector.start(true);
    }

    /**
     * Static bridges the anonymous listener uses to read this fragment's context field and to post
     * work through postIfAdded.
     */
    public static Context getActivityContext(MineFragment fragment) {
        return fragment.context;
    }

    public static void runOnUi(MineFragment fragment, Runnable action) {
        fragment.postIfAdded(action);
    }

    public final void updateSectionVisibility(int kmType) {
        // kmType 2 and 3 always hide the section. kmType 12 hides it on the 学法减分 tab and kmType 1
        // on the 三力 tab. For example, kmType 1 on the 科一 tab stays visible.
        boolean shouldHide = (kmType == 2 || kmType == 3)
            || (kmType == 12 && AppSettings.isHomeTabXfjf())
            || (kmType == 1 && AppSettings.isHomeTabSanli());

        if (shouldHide) {
            binding.learnCountView.setVisibility(View.GONE);
            binding.iconButtonThird.setVisibility(View.GONE);
            binding.iconButtonFirst.setVisibility(View.GONE);
            binding.iconButtonSecond.setVisibility(View.GONE);
        } else {
            binding.learnCountView.setVisibility(View.VISIBLE);
            binding.iconButtonThird.setVisibility(View.VISIBLE);
            binding.iconButtonFirst.setVisibility(View.VISIBLE);
            binding.iconButtonSecond.setVisibility(View.VISIBLE);
            // Only the visible branch reloads the learn count.
            binding.learnCountView.getData();
        }
    }

    public final void stopRefreshing() {
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Anonymous users and users without a valid expiry get the same purchase prompt, worded
     * differently on the Huawei flavor. Only a valid expiry shows the expiry text and the rights
     * label.
     */
    public final void updateMemberStatus() {
        if (UserPrefs.isAnonymous()) {
            String titleText = "科一科四不过全额退款";
            if (EnumFlavor.isHuawei()) {
                titleText = "科一科四不过全额补偿";
            }

            binding.subtitleText.setText(titleText);
            binding.footerText.setText("点击购买");
            return;
        }

        if (UserSession.hasValidExpiry()) {
            binding.subtitleText.setText("会员有效期：" + UserSession.getExpireText());
            binding.footerText.setText("查看权益");
        } else {
            String titleText = "科一科四不过全额退款";
            if (EnumFlavor.isHuawei()) {
                titleText = "科一科四不过全额补偿";
            }

            binding.subtitleText.setText(titleText);
            binding.footerText.setText("点击购买");
        }
    }
}
