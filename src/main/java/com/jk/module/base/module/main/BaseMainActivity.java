/*
 * Base for the app's main screen. On creation it subscribes to EventBus, may fetch an OAID,
 * schedules a status-bar measurement, sends every Back press to the subclass, and starts a startup
 * chain in checkUserStatus. The chain runs in order: user check, coupon check, version check, then
 * question-bank sync. Most branches end in requestNotificationPermission, a dialog, or a network
 * call whose callback resumes the chain. CouponCallback and VersionCallback run those calls
 * through TaskRunner and re-enter this activity through the static ...From helpers. The shared
 * handler drives both the delayed fetches and the two-tap exit timer.
 */
package com.jk.module.base.module.main;

import app.bank.sync.RemoteApi;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.questiondb.QuestionDatabase;
import app.api.AppConfig;
import app.user.CouponKeys;
import app.user.UserSession;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.CacheManager;
import app.util2.Logger;
import app.util2.AppHelper;
import app.bank.update.QuestionBankDialog;
import app.bank.sync.QuestionBankSync;
import app.http.ErrorMessages;
import app.http.TaskRunner;
import app.dialog.MessageDialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationBarView;
import com.jk.module.base.R;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanCoupon;
import com.jk.module.library.model.BeanStaticParam;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainActivity extends AppCompatActivity {

    /**
     * Posts to the main looper, so delayed tasks such as resetBackPressed, fetchCoupon and
     * fetchVersion run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Armed by the first Back tap in handleBackPress and cleared 2000 ms later by
     * resetBackPressed.
     */
    public boolean backPressedOnce = false;

    /**
     * Called by CouponCallback after the coupon dialog closes, when course mode is off.
     */
    public abstract void onMainReady();

    /**
     * Called for every Back press by the callback registered in onCreate; a subclass can forward
     * to handleBackPress for two-tap exit.
     */
    public abstract void onExitConfirmed();

    /**
     * Set to this in onCreate and null before it; toasts, dialogs and the callback classes use it
     * as the context.
     */
    public BaseMainActivity activity;
    public NavigationBarView navigationBar;

    // 供同包的回调类访问
    public static BaseMainActivity getActivity(BaseMainActivity mainActivity) {
        return mainActivity.activity;
    }

    public static void requestNotificationPermissionFrom(BaseMainActivity mainActivity) {
        mainActivity.requestNotificationPermission();
    }

    public static void loadQuestionBankUpdatesFrom(BaseMainActivity mainActivity) {
        mainActivity.loadQuestionBankUpdates();
    }

    public static void checkVersionUpdateFrom(BaseMainActivity mainActivity) {
        mainActivity.checkVersionUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().setNavigationBarColor(getResources().getColor(R.color.default_div, null)); // 设置导航栏颜色
        if (AppUtils.randomDigits(2).equals("fuck")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        // The OAID is requested only when a user id is stored and AppPrefs.hasOaid() is false; the
        // result becomes RemoteApi's current tag.
        if (!TextUtils.isEmpty(AppPrefs.getUserId()) && !AppPrefs.hasOaid()) {

            UMConfigure.getOaid(this, oaid -> RemoteApi.getInstance().setCurrentTag(oaid));
        }
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the startup chain; see checkUserStatus.
        checkUserStatus();


        // Runs only while no height is saved; the 500 ms delay lets the window lay out so the
        // visible frame's top is meaningful.
        if (AppPrefs.getStatusBarHeightOrDefault(false) == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(this::updateStatusBarHeight, 500);
        }
        // 返回键交给子类处理
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onExitConfirmed();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after unregistering, so no bus event handled here can reach the database once it is
        // closed.
        QuestionDatabase.getInstance(this).closeDatabase();
        super.onDestroy();
    }

    /**
     * POSTING mode runs this on whichever thread posted the event. Only code 1002 acts: its data
     * is a route string opened through PageRoute. Other codes are only logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + this.getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        switch (event.getCode()) {
            case 1002:
                // For code 1002, event data must be a String or this cast throws.
                PageRoute.openRoute(this, (String) event.getData());
                break;
        }
    }

    public final void requestNotificationPermission() {
        // The POST_NOTIFICATIONS runtime permission exists only from API 33; on older versions
        // nothing happens. The result comes back with request code 111.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            Logger.logError("info", ">>>>>>>>> 提示通知权限 <<<<<<<<<<<");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111);
            }
        }
    }

    /**
     * Two-tap exit. Taps at 0 s and 1.5 s finish with a fade. With taps at 0 s and 2.5 s the flag
     * has been reset in between, so the second tap only shows the toast again.
     */
    public void handleBackPress() {
        if (backPressedOnce) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            PLToast.show(activity, "再点一次退出");
            backPressedOnce = true;
            handler.postDelayed(this::resetBackPressed, 2000);
        }
    }

    public final void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Non-anonymous users go on to the coupon check. For anonymous users on a JkSkl build, being
     * logged in or needing a store update stops the chain here. Otherwise, if the network is up,
     * LoginWeixinDialog opens instead of the rest of the chain.
     */
    public final void checkUserStatus() {
        boolean anonymous = UserPrefs.isAnonymous();
        if (!anonymous) {
            checkCouponStatus();
        } else {
            boolean appInReview = BaseApp.isJkSklApp();
            if ((appInReview && UserPrefs.isLoggedIn()) || (appInReview && AppHelper.needsStoreUpdate())) {
                return;
            }
            if (ErrorMessages.checkNetwork(activity, true)) {
                LoginWeixinDialog.start("并检查题库更新", false);
            }
        }
    }

    /**
     * Each early return skips the coupon fetch and continues to the version check: JkSkl builds, a
     * valid expiry or login, an unexpired cached coupon, the 24-hour window with the first order
     * still open, or an expired cached coupon within 72 hours. Otherwise the coupon is fetched
     * after 1 s.
     */
    public final void checkCouponStatus() {
        if (BaseApp.isJkSklApp()) {
            checkVersionUpdate();
            return;
        }

        if (UserSession.hasValidExpiry() || UserPrefs.isLoggedIn()) {
            checkVersionUpdate();
            return;
        }

        boolean shouldFetchCoupon = true;
        Object cachedObj = CacheManager.getInstance().get(CouponKeys.KEY_COUPON);

        if (cachedObj != null) {
            BeanCoupon bean = (BeanCoupon) cachedObj;
            // Remaining time is the receive time plus valid minutes × 60000 minus now. Received at
            // T with 30 minutes: at T + 600000 the remainder is 1200000 ms, which is 1200 s, so
            // the version check runs.
            long remain = bean.getReceiveTime() + (bean.getValid_time_() * 60 * 1000) - System.currentTimeMillis();
            int remainSec = (int) remain / 1000;
            if (remainSec > 0) {
                checkVersionUpdate();
                return;
            }
            // A coupon is cached but expired. This false value enables the 72-hour skip below and
            // is what fetchCoupon receives.
            shouldFetchCoupon = false;
        }

        if (UserSession.isWithinHours(24) && !UserSession.isFirstOrderExpired()) {
            checkVersionUpdate();
            return;
        }

        if (!shouldFetchCoupon && UserSession.isWithinHours(72)) {
            checkVersionUpdate();
            return;
        }

        // Copied to an effectively final local so the lambda can capture it.
        boolean fetchFlag = shouldFetchCoupon;
        // With nothing cached the flag is true, and CouponCallback then calls getCoupon(false).
        handler.postDelayed(() -> fetchCoupon(fetchFlag), 1000);
    }

    /**
     * Logged-in users, JkSkl builds needing a store update, and runs where the bank check is not
     * due all skip the sync and go straight to the notification request. Otherwise the sync
     * listener either shows an update dialog or requests the permission.
     */
    public final void loadQuestionBankUpdates() {
        if (UserPrefs.isLoggedIn()) {
            requestNotificationPermission();
            return;
        }
        if (BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate()) {
            requestNotificationPermission();
            return;
        }
        if (!AppConfig.isBankCheckDue()) {
            requestNotificationPermission();
            return;
        }
        QuestionBankSync sync = QuestionBankSync.getInstance();
        sync.setListener(new QuestionBankSync.SyncListener() {
            @Override
            public void onCountFetched(String bankName, ArrayList updatedChapters) {
                // runOnUiThread moves the dialog onto the main thread in case the sync reports
                // from another thread.
                runOnUiThread(() -> showUpdateDialog(bankName, updatedChapters));
            }

            private void showUpdateDialog(String bankName, ArrayList updatedChapters) {
                QuestionBankDialog dialog = new QuestionBankDialog(activity, bankName);
                dialog.showUpdateInfo(updatedChapters);
                // Only a true choice is stored; false leaves the auto-update setting unchanged.
                // This path does not request notification permission.
                dialog.setListener(autoUpdatePref -> {
                    if (autoUpdatePref) {
                        AppConfig.enableBankAutoUpdate();
                    }
                });
                dialog.show();
            }

            @Override
            public void onCountError(int count, String error) {
                requestNotificationPermission();
            }

            @Override
            public void onNoNewQuestions() {
                requestNotificationPermission();
            }
        });
        sync.start(true);
    }

    /**
     * Assumes the first fragment in the support manager is a NavHostFragment, and throws
     * ClassCastException otherwise. The loop returns the first child whose class equals tclz or is
     * a superclass of it, because the test is fc.isAssignableFrom(tclz). It returns null when
     * nothing matches or a list is empty.
     */
    public Fragment findFragment(Class tclz) {
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        if (!fragmentList.isEmpty()) {
            List<Fragment> list = ((NavHostFragment) fragmentList.get(0)).getChildFragmentManager().getFragments();
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Fragment f = list.get(i);
                    Class fc = f.getClass();
                    if (fc.isAssignableFrom(tclz)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * If the server's last version code is at or below the installed one (for example 118 ≤ 118),
     * the chain moves to the bank step. When a newer version exists, the 6-hour window only
     * requests permission. Otherwise a due check fetches after 750 ms, and a check that is not due
     * falls through to the bank step.
     */
    public final void checkVersionUpdate() {
        if (BeanStaticParam.get().getLastVersionCode() <= AppUtils.getVersionCode()) {
            loadQuestionBankUpdates();
        } else {
            if (UserSession.isWithinHours(6)) {
                requestNotificationPermission();
            } else {
                if (AppConfig.isVersionCheckDue()) {
                    handler.postDelayed(this::fetchVersion, 750);
                } else {
                    loadQuestionBankUpdates();
                }
            }
        }
    }

    public final void fetchVersion() {
        // VersionCallback resumes the chain from the response.
        TaskRunner.getInstance(this).execute(1, new VersionCallback(this));
    }

    public final void fetchCoupon(boolean fromCache) {
        // CouponCallback stores this flag as receive and sends its inverse to the server.
        TaskRunner.getInstance(this).execute(1, new CouponCallback(this, fromCache));
    }

    /**
     * Reads the status bar height as the top of the visible display frame. Only a positive value
     * is saved, so a measurement taken before layout saves nothing.
     */
    public final void updateStatusBarHeight() {
        View rootView = getWindow().getDecorView();
        rootView.buildDrawingCache();
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        rootView.destroyDrawingCache();
        if (statusBarHeight > 0) {
            AppPrefs.setStatusBarHeight(statusBarHeight);
        }
    }

    public final void showLatestBankDialog() {
        // Dismisses any loading dialog before showing the message; showLatestBankDialogAsync below
        // lets callers on other threads reach it.
        PLDialogLoadTxt.dismiss(this);
        new MessageDialog(this, "已经最新题库了", "快去刷题吧~").show();
    }

    public void showLatestBankDialogAsync() {
        runOnUiThread(this::showLatestBankDialog);
    }


}
