/*
 * Loads coupons from the server when the view is created and waits until at least 1200 ms after
 * the request started before showing either up to two coupon images or a failure message. The
 * action button's label is the state switch: showCoupons sets it to "一键领取", so a click with that
 * label claims and any other label retries the request. Claiming stamps the coupons with one
 * receive time, writes them to CacheManager under COUPON_1 and COUPON_2, posts a bus event and
 * finishes the activity 800 ms later.
 */
package com.jk.module.base.module.member.coupon;

import app.user.CouponKeys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetCouponResponse;
import com.jk.module.library.model.BeanCoupon;
import com.welrotro.pldialog.PLToast;

import app.util2.BusEvent;
import app.util2.CacheManager;
import app.util2.ImageLoader;

import app.api.BaseApi;

import java.util.ArrayList;

import app.http.ApiException;

/**
 * CouponReceiveFragment 类
 * Coupon's receiver.
 */
public class CouponReceiveFragment extends BaseFragment {

    public View layoutCoupon;
    public AppCompatImageView couponImage1;
    public AppCompatImageView couponImage2;
    public AppCompatButton actionButton;
    public TextView errorText;

    /**
     * Raw list of BeanCoupon, replaced on each successful load; showCoupons runs only after
     * onSuccess has found it non-null and non-empty, so index 0 exists there.
     */
    public ArrayList coupons;
    /**
     * Tags the coupon request so doInBackground, onSuccess and onError can tell it apart from
     * requests they hand to the base class.
     */
    public final int requestCode = 18;
    /**
     * Set only in onViewCreated; a retry from onReceiveClick does not reset it, so a retried
     * result usually passes the 1200 ms check and shows at once.
     */
    public long requestStartTime;

    // Show the received coupons.
    private void showCoupons() {
        errorText.setVisibility(View.GONE);
        errorText.setText("");
        actionButton.setText("一键领取");
        couponImage1.setVisibility(View.VISIBLE);
        ImageLoader.load(couponImage1, ((BeanCoupon) coupons.get(0)).getImg_(), R.mipmap.default_img);
        // The second image is made visible only when a second coupon exists; with one coupon it
        // keeps its earlier visibility, which is GONE after showFailureState.
        if (coupons.size() >= 2){
            couponImage2.setVisibility(View.VISIBLE);
            ImageLoader.load(couponImage2, ((BeanCoupon) coupons.get(1)).getImg_(), R.mipmap.default_img);
        }
        layoutCoupon.setVisibility(View.VISIBLE);
    }

    // Close the page.
    private void exitPage() {
        requireActivity().finish();
    }

    // Receive and saved coupon.
    private void onReceiveClick(View view) {
        // Only the label set by showCoupons leads to the claim branch; the label set by
        // showFailureState falls through to the retry branch.
        if(TextUtils.equals(actionButton.getText().toString(), "一键领取")){
            // One timestamp for both coupons, so their receive times are equal.
            long timeCurrent = System.currentTimeMillis();
            BeanCoupon beanCoupon1 = (BeanCoupon)coupons.get(0);
            beanCoupon1.setReceiveTime(timeCurrent);
            CacheManager.getInstance().put(CouponKeys.COUPON_1, beanCoupon1);

            if(coupons.size() >= 2){
                BeanCoupon beanCoupon2 = (BeanCoupon)coupons.get(1);
                beanCoupon2.setReceiveTime(timeCurrent);
                CacheManager.getInstance().put(CouponKeys.COUPON_2, beanCoupon2);
            }else{
                // 只有一张时，清除第二张
                CacheManager.getInstance().remove(CouponKeys.COUPON_2);
            }

            // Event code 141 is posted only after the cache writes, so a receiver that reads the
            // cache sees the new coupons.
            BusEvent.post2(141);
            PLToast.showSucc(context, "领取成功");
            postDelayedIfAdded(this::exitPage, 800L);
        }else{
            // Retry reuses the same request code, so the result returns through onSuccess or
            // onError and then updateResult.
            errorText.setText("重新获取中，请稍候...");
            loadData(requestCode);
        }
    }

    public static CouponReceiveFragment newInstance() {
        CouponReceiveFragment fragment = new CouponReceiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int requestCode, String key) throws ApiException {
        // Only request 18 calls BaseApi.getCoupon(true); any other code goes to the base class.
        if (requestCode == this.requestCode) {
            return BaseApi.getCoupon(true);
        } else {
            return super.doInBackground(requestCode, key);
        }
    }

    @Override
    public void onError(int requestCode, int retCut, Object result) {
        // Every failure of the coupon request ends in the failure state, subject to the same
        // minimum delay as a success.
        if (requestCode == this.requestCode) {
            updateResult(true);
        } else {
            super.onError(requestCode, retCut, result);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == this.requestCode) {
            GetCouponResponse commentResponse = (GetCouponResponse) result;
            boolean isError = true;
            if(commentResponse.isSucc()){
                // When the fragment is detached it returns before touching views, which also skips
                // super.onSuccess for this request.
                if(context == null || !isAdded()) {
                    return;
                }
                coupons = commentResponse.getData();
                // A successful response with null or empty data still counts as an error.
                isError = coupons == null || coupons.isEmpty();
                updateResult(isError);
            }else{
                // Error occur, need retried.
                updateResult(true);
            }
        }
        // Runs for every request code, including 18 once its result has been shown or scheduled.
        super.onSuccess(requestCode, result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.member_coupon_receive_fragment, container, false);

        layoutCoupon = rootView.findViewById(R.id.layout_coupon);
        couponImage1 = rootView.findViewById(R.id.img_coupon_1);
        couponImage2 = rootView.findViewById(R.id.img_coupon_2);
        actionButton = rootView.findViewById(R.id.btn_fixed);
        errorText = rootView.findViewById(R.id.tv_error);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionButton.setOnClickListener(v -> onReceiveClick(v));

        requestStartTime = System.currentTimeMillis();
        loadData(requestCode);
    }

    /**
     * Elapsed time decides the path: a reply after 300 ms posts showResult with a 900 ms delay,
     * while a reply after 1500 ms shows at once; exactly 1200 ms posts with a delay of 0.
     */
    public final void updateResult(final boolean isError){
        final int delayTime = 1200;
        final int delayStart = (int) (System.currentTimeMillis() - requestStartTime);
        if(delayStart > delayTime){
            if(isError){
                showFailureState();
            } else {
                showCoupons();
            }
        } else {
            postDelayedIfAdded(() -> showResult(isError), delayTime - delayStart);
        }
    }

    /**
     * Hides both images but keeps the container visible, so only the error text and the retry
     * label are shown.
     */
    public final void showFailureState(){
        errorText.setVisibility(View.VISIBLE);
        errorText.setText("优惠券生成失败，点击刷新重试");
        actionButton.setText("重新获取");
        couponImage1.setVisibility(View.GONE);
        couponImage2.setVisibility(View.GONE);
        layoutCoupon.setVisibility(View.VISIBLE);
    }

    public final void showResult(boolean isError) {
        if(isError){
            showFailureState();
        } else {
            showCoupons();
        }
    }

}
