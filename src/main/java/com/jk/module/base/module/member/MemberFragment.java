/*
 * Member page that shows membership service info, an optional user info header and an upgrade
 * payment panel for some VIP types. updateUpgradeView rebuilds the panel on every resume, on the
 * header's refresh callback and on EventBus event 122. The fragment registers with EventBus in
 * onResume and unregisters in onDestroy, so it keeps receiving events while paused. Payment
 * success events are passed to the current upgrade fragment.
 */
package com.jk.module.base.module.member;

import app.vip.VipSource;

import app.user.UserSession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.member.view.ViewMemberService2;
import com.jk.module.library.common.view.BaseFragment;

import app.util2.BusEvent;
import app.util2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>类说明：我的会员页</p>
 */
public class MemberFragment extends BaseFragment {

    public static final String TAG = "MemberFragment";
    public ViewMemberService2 memberService;
    public FrameLayout upgradeLayout;
    public AppCompatTextView upgradeTitle;//升级标题
    /**
     * Replaced by a new instance each time updateUpgradeView runs for VIP type 11 or 12; stays
     * null until then.
     */
    public PayUpgradeFragment upgradeFragment;//升级fragment
    /**
     * Set only when the arguments ask for the user info header; otherwise it stays null, and every
     * use checks for that.
     */
    public ViewUserInfo userInfoView;

    public static MemberFragment newInstance(Bundle args) {
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_member, container, false);
        memberService = ret.findViewById(R.id.mViewMemberService2);
        upgradeTitle = ret.findViewById(R.id.tv_upgrade_title);
        upgradeLayout = ret.findViewById(R.id.layout_upgrade);
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only in onResume, so a fragment destroyed before its first resume
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // Success reaches onPaySuccess only when an upgrade fragment exists.
        if (event.getCode() == 1080) {//支付成功
            if (upgradeFragment != null) upgradeFragment.onPaySuccess();
        } else if (event.getCode() == 1081) {//支付失败
            if (upgradeFragment != null) {
                if (event.getData() instanceof Integer) {
                    // A failure with data -2 is only logged; other failure values are ignored
                    // here.
                    if ((Integer) event.getData() == -2) {//取消支付
                        Logger.logDebug(TAG, "已取消支付");
                    }
                }
            }
        } else if (event.getCode() == 122) {
            if (userInfoView != null) {
                userInfoView.setTextDesc("会员有效期：" + UserSession.getExpireText());
            }
            updateUpgradeView();
        }
    }

    //刷新页面
    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here starts event delivery the first time the page is shown.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (userInfoView != null) {
            userInfoView.refreshDisplay();
        }
        updateUpgradeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        boolean isShowUserInfoView = args != null && args.getBoolean("extra_show_userInfo", false);
        if (isShowUserInfoView) {
            // ViewStub.inflate replaces the stub in the hierarchy, so the header is inflated once
            // for each view creation.
            View root = ((ViewStub) view.findViewById(R.id.viewStub_userInfo)).inflate();
            userInfoView = root.findViewById(R.id.mViewUserInfo);
            userInfoView.setTextDesc("会员有效期：" + UserSession.getExpireText());
            // A refresh from the header re-reads validity and rebuilds the upgrade panel.
            userInfoView.setOnRefreshListener(this::reload);
            userInfoView.getUserInfo();
        }
        memberService.setActivity(getActivity());
    }

    private void reload() {
        memberService.refreshValidity();
        updateUpgradeView();
    }

    //升级版视图
    public final void updateUpgradeView() {
        int vipType = UserSession.getVipType();
        // Types 11 and 12 get the upgrade panel; every other type hides its title and clears the
        // container.
        if (vipType == 11 || vipType == 12) {
            upgradeFragment = new PayUpgradeFragment();
            upgradeFragment.setAuthInfo(VipSource.userHome);
            // Replaces whatever is in layout_upgrade. commitAllowingStateLoss lets this run after
            // state is saved, for example when an event arrives while the page is paused.
            getChildFragmentManager().beginTransaction().replace(R.id.layout_upgrade, upgradeFragment).commitAllowingStateLoss();
            upgradeTitle.setVisibility(View.VISIBLE);
        } else {
            if (upgradeFragment != null) {
                getChildFragmentManager().beginTransaction().remove(upgradeFragment);
            }
            if (upgradeLayout.getChildCount() > 0) {
                upgradeLayout.removeAllViews();
            }
            upgradeTitle.setVisibility(View.GONE);
        }
    }
}
