/*
 * Background task for the coupon step of BaseMainActivity's startup chain. It fetches coupons and
 * shows a receive dialog when any come back. An empty list or failed response continues to the
 * version check, and a request error goes to the notification permission request.
 */
package com.jk.module.base.module.main;

import app.api.BaseApi;
import app.coupon.CouponReceiveDialog;

import app.vip.VipSource;

import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.http.response.GetCouponResponse;
import com.jk.module.library.model.BeanStaticParam;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.TaskCallback;

public class CouponCallback implements TaskCallback {
    public final BaseMainActivity activity;
    /**
     * True when checkCouponStatus found no cached coupon. It is sent inverted to getCoupon and
     * passed on as the dialog's hasUsedBefore.
     */
    public final boolean receive;

    public CouponCallback(BaseMainActivity activity, boolean receive) {
        this.activity = activity;
        this.receive = receive;
    }

    @Override
    public Object doInBackground(int requestId, String tag) throws ApiException {
        return BaseApi.getCoupon(!receive);
    }

    @Override
    public void onError(int requestId, int requestCode, Object error) {
        BaseMainActivity.requestNotificationPermissionFrom(activity);
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        GetCouponResponse resp = (GetCouponResponse) response;
        if (resp.isSucc()) {
            // If the activity is null or finishing, nothing further happens and the chain stops
            // here.
            if (BaseMainActivity.getActivity(activity) != null && !BaseMainActivity.getActivity(activity).isFinishing()) {
                ArrayList coupons = resp.getData();
                if (coupons != null && !coupons.isEmpty()) {
                    activity.runOnUiThread(() -> showCouponDialog(coupons, receive));
                } else {
                    BaseMainActivity.checkVersionUpdateFrom(activity);
                }
            }
        } else {
            BaseMainActivity.checkVersionUpdateFrom(activity);
        }
    }

    public final void showCouponDialog(ArrayList coupons, boolean hasUsedBefore) {
        new CouponReceiveDialog(BaseMainActivity.getActivity(activity), coupons, hasUsedBefore, this::onCouponDialogDone).show();
    }

    /**
     * When the dialog completes, course mode opens the VIP page with the home source; otherwise
     * the subclass's onMainReady runs.
     */
    public final void onCouponDialogDone(Object[] callback) {
        if (BeanStaticParam.isEnableCourse()) {
            OpenVipActivity.launchDefault(VipSource.home);
        } else {
            activity.onMainReady();
        }
    }
}
