/*
 * Hosts one content fragment per launch, chosen by the PageRoute passed in the Intent. The static
 * starters put the route, a title and either one or two strings or a Bundle into the Intent. They
 * launch the dialog subclass on tablets and this class otherwise, always from the application
 * context. onCreate reads the route and picks the layout and window styling from the route's
 * getLoginRequired flag and from whether it is running as the dialog subclass. It then copies the
 * extras into public fields and calls showContentFragment, which reads those fields. Permission
 * requests keep a PermissionHelper in a field, and the activity forwards its result callbacks to
 * that helper.
 */
package com.jk.module.base.module.main;

import app.navigation.PageRoute;
import app.prefs.LearnPrefs;
import app.util2.AppUtils;
import app.util2.PermissionHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.jk.module.base.R;
import com.jk.module.base.module.classify.ui.ClassifyChapterFragment;
import com.jk.module.base.module.classify.ui.ClassifyCollectFragment;
import com.jk.module.base.module.classify.ui.ClassifyErrorFragment;
import com.jk.module.base.module.classify.ui.ClassifyLotSkillFragment;
import com.jk.module.base.module.classify.ui.ClassifyMoreFragment;
import com.jk.module.base.module.classify.ui.ClassifyNewQuestionFragment;
import com.jk.module.base.module.classify.ui.ClassifySpecialFragment;
import com.jk.module.base.module.classify.ui.ClassifySprintFragment;
import com.jk.module.base.module.classify.ui.ClassifyXinGuiListFragment;
import com.jk.module.base.module.course.CourseFilterFragment;
import com.jk.module.base.module.course.CourseVideoPlayFragment;
import com.jk.module.base.module.exam.ExamReadyFragment;
import com.jk.module.base.module.exam.ExamScoreFragment;
import com.jk.module.base.module.feedback.FeedbackChatFragment;
import com.jk.module.base.module.feedback.FeedbackInputFragment;
import com.jk.module.base.module.feedback.FeedbackListFragment;
import com.jk.module.base.module.feedback.FeedbackRefundFragment;
import com.jk.module.base.module.km23.Km23VideoListFragment;
import com.jk.module.base.module.learn.LearnReadyFragment;
import com.jk.module.base.module.learn.LearnScoreFragment;
import com.jk.module.base.module.login.LoginSmsFragment;
import com.jk.module.base.module.manfen.MFIntroFragment;
import com.jk.module.base.module.member.MemberFragment;
import com.jk.module.base.module.member.coupon.CouponReceiveFragment;
import com.jk.module.base.module.sanli.SanliHomeFragment;
import com.jk.module.base.module.signs.SignsBZFragment;
import com.jk.module.base.module.signs.SignsDetailFragment;
import com.jk.module.base.module.signs.SignsDetailSSFragment;
import com.jk.module.base.module.signs.SignsListFragment;
import com.jk.module.base.module.video.VideoShortListFragment;
import com.jk.module.base.module.xfjf.XFHomeFragment;
import com.jk.module.library.BaseApp;
import com.jk.module.library.ui.ViewActionBar;

/**
 * The dialog subclass reuses all of this logic; the two are told apart only by the instanceof
 * checks in onCreate.
 */
public class CommLayoutActivityBase extends AppCompatActivity {

    public static void startWithType(PageRoute showType) {
        startWithParams(showType, null, null, null);
    }

    public static void startWithTitle(PageRoute showType, String title) {
        startWithParams(showType, title, null, null);
    }

    /**
     * Sets only moreExtra, never param1 or param2, so a route that reads param1 gets null when
     * launched this way. FLAG_ACTIVITY_NEW_TASK is required because the Intent is started from the
     * application context, not from an activity.
     */
    public static void startWithBundle(PageRoute showType, String title, Bundle extra) {
        Intent intent = new Intent();
        if (AppUtils.isTablet()) {
            intent.setClass(BaseApp.getAppContext(), CommLayoutActivityBaseDialog.class);
        } else {
            intent.setClass(BaseApp.getAppContext(), CommLayoutActivityBase.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("moreExtra", extra);
        intent.putExtra("showType", showType);
        BaseApp.getAppContext().startActivity(intent);
    }

    public static void startWithParam1(PageRoute showType, String title, String param1) {
        startWithParams(showType, title, param1, null);
    }

    /**
     * The string-based starters all funnel into this method. It never sets moreExtra, so routes
     * that read the Bundle receive null from getBundleExtra when launched through here.
     */
    public static void startWithParams(PageRoute showType, String title, String param1, String param2) {
        Intent intent = new Intent();
        if (AppUtils.isTablet()) {
            intent.setClass(BaseApp.getAppContext(), CommLayoutActivityBaseDialog.class);
        } else {
            intent.setClass(BaseApp.getAppContext(), CommLayoutActivityBase.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("param1", param1);
        intent.putExtra("param2", param2);
        intent.putExtra("showType", showType);
        BaseApp.getAppContext().startActivity(intent);
    }

    /**
     * replace keeps at most one fragment in R.id.container. Nothing is added to the back stack, so
     * Back finishes the activity rather than popping a fragment. commit() throws
     * IllegalStateException if it is called after the activity state has been saved.
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Maps the route to a fragment and passes it whichever of title, param1, param2 or moreExtra
     * it needs. A route with no case leaves the container empty. The fields must already be read
     * from the Intent. onCreate returns before this point when the route is null, because a switch
     * on a null enum throws NullPointerException.
     */
    public final void showContentFragment() {
        switch (showType) {
            case USER_INFO:
                showFragment(new UserInfoFragment());
                break;
            case RECOMMEND:
                showFragment(RecommendFragment.newInstance());
                break;
            case SETTING_PRIVACY:
                showFragment(SettingPrivacyFragment.newInstance());
                break;
            case LOGIN_SMS:
                showFragment(LoginSmsFragment.newInstance());
                // Points the bar's back button at onBackClick so the keyboard is hidden before
                // finishing. onCreate repeats this on restore, because this switch is skipped
                // then.
                if (actionBar != null) {
                    actionBar.setOnBackListener(this::onBackClick);
                }
                break;
            case COUPON_RECEIVE:
                showFragment(CouponReceiveFragment.newInstance());
                break;
            case INTRO_IMAGE:
                showFragment(IntroImageFragment.newInstance(param1));
                break;
            case CLASSIFY_CHAPTER:
                showFragment(ClassifyChapterFragment.newInstance());
                break;
            case CLASSIFY_SPECIAL:
                showFragment(ClassifySpecialFragment.newInstance());
                break;
            case CLASSIFY_NEW_QUESTION:
                showFragment(ClassifyNewQuestionFragment.newInstance());
                break;
            case CLASSIFY_XINGUI_List:
                showFragment(ClassifyXinGuiListFragment.newInstance(moreExtra));
                break;
            case EXAM_READY:
                showFragment(ExamReadyFragment.createInstance());
                break;
            case SIGNS_BZ:
                showFragment(SignsBZFragment.newInstance());
                break;
            case SIGNS_LIST:
                showFragment(SignsListFragment.newInstance(param1));
                break;
            case SIGNS_DETAIL:
                showFragment(SignsDetailFragment.newInstance(moreExtra));
                break;
            case SIGNS_DETAIL_SS:
                showFragment(SignsDetailSSFragment.newInstance(param1));
                break;
            case FEEDBACK_LIST:
                showFragment(FeedbackListFragment.newInstance());
                break;
            case FEEDBACK_INPUT:
                showFragment(FeedbackInputFragment.newInstance(param1, param2));
                break;
            case FEEDBACK_INPUT_CORRECT:
                showFragment(FeedbackInputFragment.newCorrectionInstance(param1, param2));
                break;
            case FEEDBACK_INPUT_LIVE:
                showFragment(FeedbackInputFragment.newLiveReportInstance());
                break;
            case FEEDBACK_CHAT:
                showFragment(FeedbackChatFragment.newInstance(param1));
                break;
            case FEEDBACK_REFUND:
                showFragment(FeedbackRefundFragment.newInstance());
                break;
            case VIDEO_SHORT_LIST:
                showFragment(VideoShortListFragment.newInstance());
                break;
            case MEMBER_RIGHTS:
                showFragment(MemberFragment.newInstance(moreExtra));
                break;
            case CLASSIFY_ERROR:
                showFragment(ClassifyErrorFragment.newInstance());
                break;
            case CLASSIFY_COLLECT:
                showFragment(ClassifyCollectFragment.newInstance());
                break;
            case LEARN_READY:
                showFragment(LearnReadyFragment.newInstance(title));
                break;
            case CLASSIFY_LOT_SKILL:
                showFragment(ClassifyLotSkillFragment.newInstance());
                break;
            case CLASSIFY_SPRINT:
                showFragment(ClassifySprintFragment.newInstance());
                break;
            // These four routes share ClassifyMoreFragment; only the key string passed to
            // newInstance differs between them.
            case CLASSIFY_SHORTHAND:
                showFragment(ClassifyMoreFragment.newInstance("exam_shorthand"));
                break;
            case CLASSIFY_SIMULATION:
                showFragment(ClassifyMoreFragment.newInstance("simulation"));
                break;
            case CLASSIFY_CONSOLIDATE:
                showFragment(ClassifyMoreFragment.newInstance("error_consolidate"));
                break;
            case CLASSIFY_KNOWLEDGE:
                showFragment(ClassifyMoreFragment.newInstance("knowledge"));
                break;
            case EXAM_SCORE:
                showFragment(ExamScoreFragment.newInstance(param1));
                break;
            case LEARN_SCORE:
                showFragment(LearnScoreFragment.newInstance(moreExtra));
                break;
            case SANLI_HOME:
                showFragment(SanliHomeFragment.newInstance());
                break;
            case XFJF_HOME:
                showFragment(XFHomeFragment.newInstance());
                break;
            case VIDEO_PLAY_COURSE:
                showFragment(CourseVideoPlayFragment.newInstance(moreExtra));
                break;
            // The route itself is not passed to the fragment, so anything that tells KM2 from KM3
            // has to arrive in param1.
            case VIDEO_KM2_LIST:
            case VIDEO_KM3_LIST:
                showFragment(Km23VideoListFragment.newInstance(param1));
                break;
            case COURSE_FILTER:
                showFragment(CourseFilterFragment.newInstance(moreExtra));
                break;
            case MF_INTRO:
                showFragment(MFIntroFragment.newInstance(moreExtra));
                break;
            case MINE_NOTE:
                showFragment(MineNoteFragment.newInstance(moreExtra));
                break;
        }
    }

    // ── 页面类型与参数 ──
    public PageRoute showType;
    /**
     * Shown in the action bar by onCreate and also handed to LearnReadyFragment as its argument.
     */
    public String title;
    public String param1, param2;
    /**
     * Non-null only when the page was started through startWithBundle.
     */
    public Bundle moreExtra;  // 非简单参数

    // ── 标题栏 ──
    public ViewActionBar actionBar;

    // ── 权限 ──
    public PermissionHelper permissionHelper;

    /**
     * Hides the soft keyboard before finish, so it does not stay up over the previous screen.
     */
    public final void onBackClick(View v) {
        AppUtils.hideKeyboard(this);
        finish();
    }

    /**
     * 请求单个权限
     */
    public void requestPermissions(PermissionHelper.PermissionItem item,
                                   PermissionHelper.ResultCallback callback) {
        // Wraps the single item in a one-element array. Like every request, this replaces any
        // earlier helper.
        checkAndRequestPermissions(new PermissionHelper.PermissionItem[]{item}, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // permissionHelper stays null until the first permission request. Only the request code is
        // forwarded; the result code and data go only to super.
        if (permissionHelper != null) {
            permissionHelper.onActivityResult(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the route is missing, the method returns after super.onCreate with no content view,
        // fields or fragment.
        showType = (PageRoute) getIntent().getSerializableExtra("showType");
        if (showType == null) {
            return;
        }
        if (AppUtils.randomDigits(2).equals("fuck")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // In the dialog subclass the window is 480 dp wide and the screen height minus 72 dp tall.
        // For example, with a 2000 px display and dipToPx(72) returning 144, the height is 1856
        // px.
        if (this instanceof CommLayoutActivityBaseDialog) {
            if (showType.getLoginRequired()) {
                setContentView(R.layout.activity_comm_layout_full_dialog);
            } else {
                setContentView(R.layout.activity_comm_layout_dialog);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = getResources().getDisplayMetrics().heightPixels - AppUtils.dipToPx(72);
            params.width = AppUtils.dipToPx(480);
            getWindow().setAttributes(params);
        } else {
            if (showType.getLoginRequired()) {
                setContentView(R.layout.activity_comm_layout_full);
            } else {
                setContentView(R.layout.activity_comm_layout);
            }
            getWindow().setNavigationBarColor(getResources().getColor(R.color.default_div, null));
        }

        // Score pages with the night-theme preference set reset the app-wide default night mode to
        // unspecified. They then force night mode only on this activity's delegate, so other
        // screens keep their own setting.
        if (showType.getLoginRequired()) {
            if ((showType == PageRoute.EXAM_SCORE || showType == PageRoute.LEARN_SCORE)
                    && LearnPrefs.isNightTheme()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppUtils.resetNavigationBar(getWindow());
            }
            if (showType == PageRoute.MINE_NOTE) {
                getWindow().setStatusBarColor(Color.WHITE);
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // These four routes get dark status-bar icons for a light background and omit
            // LAYOUT_STABLE. The other login routes draw under the status bar with stable insets
            // and default icon colours.
            if (showType == PageRoute.SANLI_HOME
                    || showType == PageRoute.XFJF_HOME
                    || showType == PageRoute.COURSE_FILTER
                    || showType == PageRoute.MINE_NOTE) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The rounded white background is used only for the dialog subclass with routes where
        // getLoginRequired is false. Every other case gets a plain white window.
        if (this instanceof CommLayoutActivityBaseDialog && ! showType.getLoginRequired()) {
            getWindow().setBackgroundDrawableResource(R.drawable.bg_r6_white);
        } else {
            getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        }

        // 读取传值参数
        title = getIntent().getStringExtra("title");
        // The extras are read before showContentFragment runs, because the fragment factories take
        // these fields as their arguments.
        param1 = getIntent().getStringExtra("param1");
        param2 = getIntent().getStringExtra("param2");
        moreExtra = getIntent().getBundleExtra("moreExtra");

        // 初始化
        actionBar = findViewById(R.id.mViewActionBar);
        // Layouts without mViewActionBar leave actionBar null, which makes this call and the other
        // action-bar calls no-ops.
        updateTitle(title);
        // On recreation the FragmentManager restores the previous fragment itself. Replacing only
        // on first creation avoids building a second copy.
        if (savedInstanceState == null) {
            showContentFragment();
        } else if (showType == PageRoute.LOGIN_SMS && actionBar != null) {
            // The restored fragment is kept; only the back listener needs setting again.
            actionBar.setOnBackListener(this::onBackClick);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls super first, then hands the result to the current helper, if a request has been
        // made.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // ── 权限请求 ──
    public final void checkAndRequestPermissions(PermissionHelper.PermissionItem[] items,
                                                 PermissionHelper.ResultCallback callback) {
        // Each call builds a new helper, so a result still pending for an earlier helper no longer
        // reaches that helper's callback.
        permissionHelper = new PermissionHelper(this);

        // The request code is fixed at 0, so every callback receives 0 whatever was requested.
        final int requestCode = 0;
        permissionHelper.setCallback(requestCode, callback);

        PermissionHelper helper = permissionHelper;
        // When the items are already granted, the callback runs synchronously with true and no
        // system dialog appears.
        if (helper.hasPermissions(items)) {
            callback.onResult(requestCode, true);
        } else {
            helper.requestPermissions(items);
        }
    }

    // 设置返回按钮图标
    public void updateBackIcon(int resId) {
        // Null check: these layouts may not contain an action bar.
        if (actionBar != null) {
            actionBar.setBackIconRes(resId);
        }
    }

    // 设置标题文字
    public void updateTitle(String titleText) {
        if (actionBar != null) {
            actionBar.setTitle(titleText);
        }
    }

}
