/*
 * Shows up to two coupons read from CacheManager under COUPON_1 and COUPON_2, the keys the coupon
 * claim screen writes. Without a first coupon the whole view hides; when every shown coupon has
 * run out of valid time, the items give way to a button that opens the coupon receive page.
 * setCheck picks a coupon from a price, preferring the second when its limit is met. Item clicks
 * and expiry callbacks keep one item checked and report clicks to the listener, and getBeanCoupon
 * returns the choice only while the view is visible and some coupon is available.
 */
package com.jk.module.base.module.member.view;

import app.navigation.PageRoute;

import app.user.CouponKeys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.BeanCoupon;

import app.util2.CacheManager;

public class ViewMemberCoupon
        extends ConstraintLayout {

    public final ViewMemberCouponItem itemOne, itemTwo;
    public final AppCompatTextView kefuButton;

    /**
     * selectedCoupon changes only in setCheck and the item click handlers; refreshCoupons leaves
     * it as it was.
     */
    public BeanCoupon couponOne, couponTwo, selectedCoupon;
    public OnCouponClickListener clickListener;

    public interface OnCouponClickListener {
        void onCouponSelected(BeanCoupon coupon);
    }

    public ViewMemberCoupon(Context context) {
        this(context, null);
    }

    public ViewMemberCoupon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void refreshCoupons() {
        couponOne = (BeanCoupon) CacheManager.getInstance().get(CouponKeys.COUPON_1);
        couponTwo = (BeanCoupon) CacheManager.getInstance().get(CouponKeys.COUPON_2);

        // Missing first coupon hides the view even if a second one is cached.
        if (couponOne == null) {
            setVisibility(GONE);
            return;
        }

        itemOne.set(couponOne);

        if (couponTwo != null) {
            itemTwo.set(couponTwo);

            // With two coupons the button replaces the items only when getValidTimeSec is zero or
            // less for both; if either still has time, both items stay visible.
            if (itemOne.getValidTimeSec() <= 0 && itemTwo.getValidTimeSec() <= 0) {
                kefuButton.setVisibility(VISIBLE);
                itemOne.setVisibility(GONE);
                itemTwo.setVisibility(GONE);
            } else {
                kefuButton.setVisibility(GONE);
                itemOne.setVisibility(VISIBLE);
                itemTwo.setVisibility(VISIBLE);
            }
        }else{
            if (itemOne.getValidTimeSec() <= 0) {
                kefuButton.setVisibility(VISIBLE);
                itemOne.setVisibility(GONE);
            } else {
                kefuButton.setVisibility(GONE);
                itemOne.setVisibility(VISIBLE);
            }

            // With one coupon the second item is always hidden.
            itemTwo.setVisibility(GONE);
        }

        this.setVisibility(VISIBLE);
    }

    /**
     * 获取当前生效的优惠券
     * */
    public BeanCoupon getBeanCoupon() {
        // A hidden view, including one with no cached coupon, yields null.
        if (this.getVisibility() != VISIBLE) {
            return null;
        }

        if (couponTwo != null) {
           if (! itemOne.isAvailable() && ! itemTwo.isAvailable())
               return null;
        } else {
            if (! itemOne.isAvailable())
                return null;
        }

        // May still be null when setCheck found no coupon whose limit the price meets and no item
        // was clicked.
        return selectedCoupon;
    }
    /**
     *
     * 不勾选 不满足 优惠券限制 的优惠券
     * @param money,当前选中的会员金额
     *
     * 1. 没有优惠券时, 不显示
     * 2. 如果 money 小于 优惠券1, money 小于 优惠券2, 不选中
     * 3. 如果 优惠券2 有效，选择优惠券2
     *      优惠券1 有效，选择优惠券1
     * */
    public void setCheck(double money){
        // Loads from the cache lazily; if the first coupon is still missing, refreshCoupons hides
        // the view and the check below returns.
        if(couponOne == null){
            refreshCoupons();
        }
        if ((ViewMemberCoupon.this.getVisibility()== VISIBLE) == false) {
            return;
        }

        // Each item is marked usable by its own limit; with money 98 and limits 50 and 100, item
        // one is usable and item two is not.
        itemOne.setEffective(money >= couponOne.getLimit_money_());

        if(couponTwo != null){
            itemTwo.setEffective(money >= couponTwo.getLimit_money_());

            // The second coupon is tested first, so it wins whenever both limits are met; in the
            // 98 example it fails, so coupon one is selected. If neither limit is met,
            // selectedCoupon is left unchanged.
            if(money >= couponTwo.getLimit_money_()){
                selectedCoupon = couponTwo;
                itemTwo.setCheck(true);
                if(itemOne.isAvailable()){
                    itemOne.setCheck(false);
                }
            }else if(money >= couponOne.getLimit_money_()){
                selectedCoupon = couponOne;
                itemOne.setCheck(true);
                if(itemTwo.isAvailable()){
                    itemTwo.setCheck(false);
                }
            }
        }else{
            if(money >= couponOne.getLimit_money_()){
                selectedCoupon = couponOne;
                itemOne.setCheck(true);
            }
        }
    }

    public void setOnClickCouponListener(OnCouponClickListener l) {
        clickListener = l;
    }

    public ViewMemberCoupon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.member_view_coupon, this);

        itemOne = findViewById(R.id.layout_coupon_1);
        itemTwo = findViewById(R.id.layout_coupon_2);
        kefuButton = findViewById(R.id.btn_jump_kf);
        // Opens the coupon receive page with the given title.
        kefuButton.setOnClickListener(v -> CommLayoutActivityBase.startWithTitle(PageRoute.COUPON_RECEIVE, "领取优惠券"));

        // When item one expires, the check moves to item two only if that coupon exists, is
        // available and still has time after recalculation.
        itemOne.setOnCouponItemListener(new ViewMemberCouponItem.OnCouponItemListener() {
            @Override
            public void onExpired() {
                //一张优惠券过期，选中另一张
                if (couponTwo != null
                        && itemTwo.isAvailable()
                        && itemTwo.getValidTimeSecAndReCalc() > 0) {
                    itemTwo.setCheck(true);
                }
            }

            @Override
            public void onClick() {
                if (itemOne.isAvailable()) {
                    itemOne.setCheck(true);
                    selectedCoupon = couponOne;
                    // Requires setOnClickCouponListener to have been called first, since
                    // clickListener starts as null.
                    clickListener.onCouponSelected(couponOne);
                    //一张优惠券被点击后，另一张取消选中
                    if (itemTwo.isAvailable()){
                        itemTwo.setCheck(false);
                    }
                }
            }
        });
        itemTwo.setOnCouponItemListener(new ViewMemberCouponItem.OnCouponItemListener() {
            @Override
            public void onExpired() {
                //一张优惠券过期，选中另一张
                if (itemOne.isAvailable() && itemOne.getValidTimeSecAndReCalc() > 0) {
                    itemOne.setCheck(true);
                }
            }

            @Override
            public void onClick() {
                if (itemTwo.isAvailable()) {
                    itemTwo.setCheck(true);
                    selectedCoupon = couponTwo;
                    clickListener.onCouponSelected(couponTwo);
                    //一张优惠券被点击后，另一张取消选中
                    if (itemOne.isAvailable()){
                        itemOne.setCheck(false);
                    }
                }
            }
        });
    }
}
