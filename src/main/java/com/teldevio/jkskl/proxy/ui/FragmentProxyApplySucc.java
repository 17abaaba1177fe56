/*
 * After a coach-proxy application is submitted, plays a Lottie animation and then reveals the
 * result content, which holds a help image and a consult button. The application object travels in
 * the fragment arguments under the key "BeanApplyProxy". createArguments writes it and
 * onViewCreated reads it back. Both the help image load and its click handler read that object.
 */
package com.teldevio.jkskl.proxy.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.WeChatServiceLauncher;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.ui.web.WebActivity;
import com.jk.module.proxy.model.BeanApplyProxy;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.view.ViewKF;

import app.api.AppConfig;

/**
 * 代理申请提交成功，动画加载页面
 */
public class FragmentProxyApplySucc extends BaseFragment {

    private BeanApplyProxy applyProxy = null;
    private View contentView;

    /**
     * With null args the fragment gets no arguments, so applyProxy stays null.
     */
    public static FragmentProxyApplySucc newInstance(Bundle args) {
        FragmentProxyApplySucc fragment = new FragmentProxyApplySucc();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    /**
     * Pair this with newInstance; the key written here must match the one read in onViewCreated.
     */
    public static Bundle createArguments(BeanApplyProxy apply) {
        Bundle args = new Bundle();
        args.putSerializable("BeanApplyProxy", apply);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_layout_apply_proxy_submit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            applyProxy = (BeanApplyProxy) arguments.getSerializable("BeanApplyProxy");
        }
        // 顶部客服
        ViewKF viewKF = view.findViewById(R.id.topKF);
        viewKF.getKFBtn().setText("咨询");
        viewKF.getKFBtn().setOnClickListener(this::onKfClick);
        // 软文图
        RoundedImageView roundedImageView = view.findViewById(R.id.help_image);
        // The image address is the OSS base path joined with the application's help image path;
        // the gray placeholder shows until it loads.
        Glide.with(roundedImageView.getContext())
                .load(AppConfig.getOSSPath() + applyProxy.getHelpImage())
                .placeholder(R.drawable.ic_nopic_square_gray)
                .into(roundedImageView);
        roundedImageView.setOnClickListener(this::onHelpImageClick);

        contentView = view.findViewById(R.id.content_layout);
        LottieAnimationView animationView = view.findViewById(R.id.animation_view);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The content is revealed both when the animation ends and when it is cancelled,
                // so the page never stays stuck on the animation.
                contentView.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                contentView.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onHelpImageClick(View v) {
        // Opens a web page at the OSS base path plus the application's help image link, which is a
        // different field from the image shown.
        WebActivity.openUrl(AppConfig.getOSSPath() + applyProxy.getHelpImageUrl());
    }

    /**
     * 微信客服
     */
    private void onKfClick(View v) {
        WeChatServiceLauncher.openCustomerService(context, true);
    }
}
