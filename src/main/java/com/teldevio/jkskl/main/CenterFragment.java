/*
 * Hosts one child page in center_view and picks it again on every resume. In course mode it shows
 * the course page; otherwise it shows the member page when the user has a valid expiry, or the pay
 * page. It stays registered on the event bus from onResume until onDestroy. Events are forwarded
 * to the cached pay page, or trigger the selection again. After each selection it calls
 * MainActivity.postUpdateCourseItem, so it only works when hosted by MainActivity.
 */
package com.teldevio.jkskl.main;

import app.user.UserSession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.BusEvent;
import app.util2.Logger;

import com.jk.module.base.module.member.MemberFragment;
import com.jk.module.base.module.member.PayFragment;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.BeanStaticParam;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.course.CourseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CenterFragment extends BaseFragment {

    /**
     * Used as the log tag for pay-cancel messages.
     */
    public static final String TAG = CenterFragment.class.getSimpleName();

    /**
     * Child fragments are created lazily in switchFragment and kept across resumes. Pay events act
     * only on the cached payFragment, and only once it exists.
     */
    private MemberFragment memberFragment;
    private PayFragment payFragment;
    private CourseFragment courseFragment;

    public CenterFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            if (BeanStaticParam.isEnableCourse()) {
                // Course mode draws under the status bar with light-status-bar styling (dark
                // icons); other modes use a stable fullscreen layout instead.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a change to the course flag or the user's expiry since the last
        // visit swaps the child page.
        switchFragment(1);

        // onResume repeats while the registration lasts until onDestroy, and EventBus throws if
        // the same subscriber is registered twice; the check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void switchFragment(int showType) {
        // A detached fragment has no usable child manager for these transactions.
        if (isDetached()) {
            return;
        }

        if (BeanStaticParam.isEnableCourse()) {
            if (courseFragment == null) {
                courseFragment = new CourseFragment();
            }

            // The tag lookup stops the same child from being replaced again on each resume.
            // commitAllowingStateLoss lets the swap proceed even after state has been saved.
            if (getChildFragmentManager().findFragmentByTag(CourseFragment.TAG) == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.center_view, courseFragment, CourseFragment.TAG)
                        .commitAllowingStateLoss();
            }
        } else {
            // Example: a user with a valid expiry gets the member page built with
            // extra_show_userInfo true; without one, the pay page is shown in its place.
            if (UserSession.hasValidExpiry()) {
                if (memberFragment == null) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("extra_show_userInfo", true);
                    memberFragment = MemberFragment.newInstance(extras);
                }

                if (getChildFragmentManager().findFragmentByTag(MemberFragment.TAG) == null) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.center_view, memberFragment, MemberFragment.TAG)
                            .commitAllowingStateLoss();
                }

            } else {
                if (payFragment == null) {
                    payFragment = new PayFragment();
                }
                if (getChildFragmentManager().findFragmentByTag(PayFragment.TAG) == null) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.center_view, payFragment, PayFragment.TAG)
                            .commitAllowingStateLoss();
                }
            }
        }

        ((MainActivity) requireActivity()).postUpdateCourseItem();
    }

    /**
     * POSTING delivers on the thread that posted the event, so the payFragment calls below run on
     * that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + this.getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // Codes 141, 1080 and 1081 act only on an existing payFragment. Codes 120, 121, 130, 131
        // and 1000 run the page selection again.
        switch (event.getCode()) {

            case 141: {
                if (payFragment != null) {
                    payFragment.refreshCoupon();
                }
                break;
            }

            case 1080: {
                if (payFragment != null) {
                    payFragment.showPaySuccess();
                }
                break;
            }

            case 1081: {
                if (payFragment != null) {
                    // A -2 payload only adds a log line; the retry check below runs whatever the
                    // payload is.
                    if (event.getData() instanceof Integer) {
                        if (((Integer) event.getData()) == -2) {
                            Logger.logDebug(TAG, "已取消支付");
                        }
                    }
                    // The retry dialog opens only while the pay page's canRetry flag is set.
                    if (payFragment.canRetry) {
                        payFragment.showPayDialog(false, true);
                    }
                }
                break;
            }

            case 120:
            case 121:
            case 130:
            case 131:
            case 1000: {
                // In course mode the child is always the course page, so reselecting would change
                // nothing.
                if (!BeanStaticParam.isEnableCourse()) {
                    switchFragment(2);
                }
                break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Because unregistering happens here and not in onPause, events keep arriving while the
        // fragment is paused or stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Nothing from BaseFragment's onSaveInstanceState is written into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不调用super
    }

}
