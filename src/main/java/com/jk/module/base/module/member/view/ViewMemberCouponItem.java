/*
 * Shows one coupon as a card with a per-second expiry countdown, in a checked, unchecked or
 * unusable look. After a listener is attached, set fills the texts and calls startCountdown, which
 * works out the seconds left from the coupon's receive time and validity and either starts the
 * Chronometer or expires the card. Each tick runs onCountdownTick, which counts down and calls
 * expire at zero. Both expire and setEffective(false) go through setUnUse, which greys the card
 * and stops the ticks.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanCoupon;

import app.util2.AppUtils;
import app.util2.TimeUtils;

public class ViewMemberCouponItem extends ConstraintLayout {

    public View bgView;
    public View halfOvalTopView;
    public View halfOvalBottomView;
    public AppCompatImageView lineView;
    public AppCompatImageView checkImage;
    public TextView titleText;
    public TextView moneyText;
    public TextView moneyUnitText;
    public Chronometer validTimeChronometer;
    public BeanCoupon coupon;
    /**
     * Seconds left. startCountdown and getValidTimeSecAndReCalc recompute it from the clock, and
     * each tick lowers it by one.
     */
    public int validTimeSec;
    /**
     * Must be set before the card is clicked or expires, because both paths call it directly.
     */
    public OnCouponItemListener listener;

    /**
     * 是否有效
     */
    public boolean effective = true;
    /**
     * 过期优惠券
     */
    public boolean expired;

    public ViewMemberCouponItem(Context context) {
        super(context);
        init(null);
    }

    public ViewMemberCouponItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewMemberCouponItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void onItemClick(View v) {
        listener.onClick();
    }

    /**
     * Sends each Chronometer tick to onCountdownTick and each click on the card to onItemClick;
     * attrs is not read.
     */
    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.member_view_coupon_item, this);

        bgView = findViewById(R.id.view_bg);
        halfOvalTopView = findViewById(R.id.view_halfoval_top);
        halfOvalBottomView = findViewById(R.id.view_halfoval_bottom);
        lineView = findViewById(R.id.line_v);
        checkImage = findViewById(R.id.img_check);
        titleText = findViewById(R.id.tv_title);
        moneyText = findViewById(R.id.tv_money);
        moneyUnitText = findViewById(R.id.tv_money_unit);
        validTimeChronometer = findViewById(R.id.tv_valid_time);
        validTimeChronometer.setOnChronometerTickListener(this::onCountdownTick);

        this.setOnClickListener(this::onItemClick);
    }

    /**
     * 在有效且未过期状态，表示优惠券当前可用
     */
    public boolean isAvailable() {
        return effective && !expired;
    }

    /**
     * The zero check comes before the decrement, so from 2 the ticks show 1, then 0, and the next
     * tick expires the card. The text is overwritten with the time left, replacing the elapsed
     * time the Chronometer would show.
     */
    public final void onCountdownTick(Chronometer chronometer) {

        if (validTimeSec == 0) {
            expire();
        } else {
            validTimeSec--;
            chronometer.setText("即将到期 " + TimeUtils.formatHms(validTimeSec));
        }

    }

    /**
     * Greys the card with an expiry notice, which also stops the ticks, then tells the listener.
     */
    public void expire() {
        this.expired = true;
        setUnUse("该优惠券已过期");
        listener.onExpired();
    }

    public void startCountdown() {
        if (coupon != null) {
            // The valid time in minutes is turned into milliseconds, the receive time is added,
            // now is subtracted, and the result is turned into seconds. Example: 30 minutes valid
            // and received 10 minutes ago gives 1,800,000 - 600,000 = 1,200,000 ms, so 1200
            // seconds.
            this.validTimeSec = (int) (coupon.getValid_time_() * 60 * 1000 + coupon.getReceiveTime() - System.currentTimeMillis()) / 1000;
            if (this.validTimeSec <= 0) {
                //过期
                expire();
            } else {
                validTimeChronometer.start();
                // A card that had expired but has time left again is revived. setEffective(true)
                // restores the check mark and red countdown and calls startCountdown again, which
                // now sees expired as false and goes no further.
                if (expired) {
                    this.expired = false;
                    setEffective(true);
                }
            }
        }
    }

    public int getValidTimeSec() {
        return this.validTimeSec;
    }

    /**
     * Only stores and returns the value; the Chronometer and the expired flag are left alone.
     */
    public int getValidTimeSecAndReCalc() {
        if (coupon == null) {
            return 0;
        }
        this.validTimeSec = (int) (coupon.getValid_time_() * 60 * 1000 + coupon.getReceiveTime() - System.currentTimeMillis()) / 1000;
        return this.validTimeSec;
    }

    /**
     * The coupon must not be null; the countdown starts, or the card expires, right away.
     */
    public void set(BeanCoupon coupon) {
        this.coupon = coupon;
        titleText.setText(coupon.getName_());
        moneyText.setText("-" + AppUtils.formatDecimal(coupon.getMoney_()));
        startCountdown();
    }

    /**
     * Changes colours only. Check mark visibility, the countdown and the flags are untouched, so
     * calling this after setUnUse replaces the grey look while the notice text stays.
     */
    public void setCheck(boolean isCheck_) {
        if (isCheck_) {
            bgView.setBackgroundResource(R.drawable.bg_coupon_pre);
            halfOvalTopView.setBackgroundResource(R.drawable.bg_coupon_pre_halfoval_bottom);
            halfOvalBottomView.setBackgroundResource(R.drawable.bg_coupon_pre_halfoval_top);
            moneyText.setTextColor(getContext().getResources().getColor(R.color.material_red));
            moneyUnitText.setTextColor(getContext().getResources().getColor(R.color.material_red));
            titleText.setTextColor(getContext().getResources().getColor(R.color.yq_text_333));

            ColorStateList nColorStateList = AppCompatResources.getColorStateList(getContext(), R.color.yq_colorGold);
            ImageViewCompat.setImageTintList(lineView, nColorStateList);
            ImageViewCompat.setImageTintList(checkImage, nColorStateList);
        } else {
            bgView.setBackgroundResource(R.drawable.bg_coupon_nor);
            halfOvalTopView.setBackgroundResource(R.drawable.bg_coupon_nor_halfoval_bottom);
            halfOvalBottomView.setBackgroundResource(R.drawable.bg_coupon_nor_halfoval_top);
            moneyText.setTextColor(getContext().getResources().getColor(R.color.yq_text_666));
            moneyUnitText.setTextColor(getContext().getResources().getColor(R.color.yq_text_666));
            titleText.setTextColor(getContext().getResources().getColor(R.color.yq_text_666));

            ColorStateList nColorStateList = AppCompatResources.getColorStateList(getContext(), R.color.yq_divider);
            ImageViewCompat.setImageTintList(lineView, nColorStateList);
            ImageViewCompat.setImageTintList(checkImage, nColorStateList);
        }
    }

    /**
     * true shows the check mark, turns the countdown red and recomputes it, which may expire the
     * card at once. false greys the card with a not-usable notice and makes isAvailable false.
     */
    public void setEffective(boolean effective_) {
        this.effective = effective_;
        if (effective_) {

            checkImage.setVisibility(VISIBLE);

            validTimeChronometer.setTextColor(getContext().getResources().getColor(R.color.material_red));

            startCountdown();
        } else {
            setUnUse("不可使用");
        }
    }

    public void setOnCouponItemListener(OnCouponItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stopping the Chronometer keeps the next tick from overwriting the notice. The flags are left
     * as they are.
     */
    public void setUnUse(String notice) {
        bgView.setBackgroundResource(R.drawable.bg_coupon_nor);
        halfOvalTopView.setBackgroundResource(R.drawable.bg_coupon_nor_halfoval_bottom);
        halfOvalBottomView.setBackgroundResource(R.drawable.bg_coupon_nor_halfoval_top);
        moneyText.setTextColor(getContext().getResources().getColor(R.color.yq_divider));
        moneyUnitText.setTextColor(getContext().getResources().getColor(R.color.yq_divider));
        titleText.setTextColor(getContext().getResources().getColor(R.color.yq_divider));
        ColorStateList nColorStateList = AppCompatResources.getColorStateList(getContext(), R.color.yq_divider);
        ImageViewCompat.setImageTintList(lineView, nColorStateList);
        checkImage.setVisibility(GONE);
        validTimeChronometer.setText(notice);
        validTimeChronometer.setTextColor(getContext().getResources().getColor(R.color.yq_divider));
        validTimeChronometer.stop();
    }

    public interface OnCouponItemListener {
        void onClick();

        void onExpired();
    }
}
