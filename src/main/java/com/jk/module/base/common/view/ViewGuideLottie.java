/*
 * A vertical guide that pairs a Lottie animation and a tip text with a Chronometer used as a
 * seconds countdown. startGuide plays the animation and starts the chronometer, and each tick then
 * runs onCountdownTick. That method shows and decrements remainingSeconds until it reaches zero,
 * then stops and hides the timer and notifies the listener.
 */
package com.jk.module.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import androidx.annotation.RawRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jk.module.base.R;

/**
 * 动画引导图
 */
public class ViewGuideLottie extends LinearLayout {
    public final LottieAnimationView animationView;
    public final AppCompatTextView tipsView;
    public final Chronometer downTimer;
    /**
     * Counter shared across ticks. With the default 3, successive ticks display 3, 2, 1 and the
     * next tick finishes. Nothing here resets it, so a later startGuide finishes on its first
     * tick.
     */
    public int remainingSeconds = 3;
    public OnGuideListener listener;

    public ViewGuideLottie(Context context) {
        this(context, null);
    }

    public ViewGuideLottie(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public interface OnGuideListener {
        void onFinish();
    }

    public ViewGuideLottie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        inflate(getContext(), R.layout.view_guide_lottie, this);
        animationView = findViewById(R.id.mLottieAnimationView);
        tipsView = findViewById(R.id.tv_tips);
        downTimer = findViewById(R.id.mDownTime);

        // Chronometer writes its elapsed time before dispatching each tick, so setting the text
        // inside this listener replaces that time with the countdown digit.
        downTimer.setOnChronometerTickListener(this::onCountdownTick);
    }

    public final void onCountdownTick(Chronometer chronometer) {
        if (remainingSeconds == 0) {
            //停止倒计时
            chronometer.stop();
            //隐藏倒计时
            downTimer.setVisibility(GONE);
            //通知完成
            if (listener != null) {
                // With no listener set, reaching zero only stops and hides the timer.
                listener.onFinish();
            }
        } else {
            chronometer.setText(String.valueOf(remainingSeconds));
            remainingSeconds--;
        }
    }

    /**
     * 播放
     */
    public void startGuide() {
        animationView.playAnimation();
        //开启计时
        downTimer.start();
    }

    /**
     * 设置动画
     */
    public void setAnimation(@RawRes int rawRes) {
        animationView.setAnimation(rawRes);
    }

    /**
     * 运行完成回调
     */
    public void setOnGuideListener(OnGuideListener listener) {
        this.listener = listener;
    }


    public void setRepeatCount(int repeatCount) {
        animationView.setRepeatCount(repeatCount);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }


}
