/*
 * Builds the pay page. The constructor finds the views, wires coupon changes, sets the pay-type
 * switch, then loads commodities from the cache or from a background request. When a list arrives,
 * showCommodities inflates either the two-price or the three-price stub and refreshes the coupon
 * and bottom pay views. The adapter reads the current choice through getCurrCommodity,
 * getSelectedCoupon and isPayTypeChecked, and uses the null state of money2View and money3View to
 * tell whether loading has finished.
 */
package com.jk.module.base.module.video.adapter;

import app.util2.AppHelper;

import app.api.AppConfig;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.base.module.member.view.ViewMemberBottomPay;
import com.jk.module.base.module.member.view.ViewMemberCoupon;
import com.jk.module.base.module.member.view.ViewMemberMoney2;
import com.jk.module.base.module.member.view.ViewMemberMoney3;
import com.jk.module.base.module.member.view.ViewPayType;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.GetCommodityResponse;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;

import app.util2.CacheManager;

import java.util.ArrayList;
import java.util.List;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.TaskCallback;

import app.api.BaseApi;

import app.bank.sync.RemoteApi;

public class ViewHolderVideoPay extends RecyclerView.ViewHolder {
    public final ViewStub money2Stub;
    public final ViewStub money3Stub;
    public final ViewMemberCoupon couponView;
    public final ViewMemberBottomPay bottomPayView;
    public final ViewPayType payTypeView;

    /**
     * Both stay null until showCommodities inflates one of them; getCurrCommodity prefers
     * money2View when it is set.
     */
    public ViewMemberMoney2 money2View;
    public ViewMemberMoney3 money3View;

    public ViewHolderVideoPay(View itemView) {
        super(itemView);
        money2Stub = itemView.findViewById(R.id.viewStub_money2);
        money3Stub = itemView.findViewById(R.id.viewStub_money3);
        couponView = itemView.findViewById(R.id.mViewMemberCoupon);
        bottomPayView = itemView.findViewById(R.id.mViewMemberBottomPay);
        payTypeView = itemView.findViewById(R.id.mViewPayType);

        couponView.setOnClickCouponListener(beanCoupon -> onCouponChanged(beanCoupon));
        // The pay-type option is enabled only when AppHelper.needsStoreUpdate() returns false.
        payTypeView.setUsePayType(!AppHelper.needsStoreUpdate());
        // Loading starts as soon as each holder is created, so a cached response shows prices
        // without a network call.
        loadCommodities();
    }

    public static void setCommodityList(ViewHolderVideoPay homeViewHolder, List<BeanCommodity> list) {
        homeViewHolder.showCommodities(list);
    }

    private void loadCommodities() {
        // On a cache hit, the cached list is shown at once, and the response's loc time is passed
        // to checkDailyUpdate.
        GetCommodityResponse response = (GetCommodityResponse) CacheManager.getInstance().get("apiBase.phpjkBase.getCommodity");
        if (response != null) {
            showCommodities(response.getData());
            RemoteApi.getInstance().checkDailyUpdate(response.getLocTime());
            return;
        }
        // A failed request and an unsuccessful response both pass an empty list, so a price view
        // is still inflated.
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1,
                new TaskCallback() {
                    @Override
                    public Object doInBackground(final int what, final String tag) throws ApiException {
                        return BaseApi.getCommodity();
                    }

                    @Override
                    public void onError(int what, int resultCode, Object result) {
                        setCommodityList(ViewHolderVideoPay.this, new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(int what, final Object result) {
                        GetCommodityResponse response = (GetCommodityResponse) result;
                        if (response.isSucc()) {
                            setCommodityList(ViewHolderVideoPay.this, response.getData());
                        } else {
                            setCommodityList(ViewHolderVideoPay.this, new ArrayList<>());
                        }
                    }
                });
    }

    private void refreshPayView() {
        // Refreshes the coupons and checks them against the current commodity's money, then gives
        // the commodity and the coupon to the bottom pay bar.
        couponView.refreshCoupons();
        couponView.setCheck(getCurrCommodity().getMoney_());
        bottomPayView.setCommodity(getCurrCommodity(), couponView.getBeanCoupon());
    }

    private void showCommodities(List<BeanCommodity> list) {
        // A null or empty list goes to the three-price view.
        if (list == null || list.isEmpty()) {
            showMoney3(list);
        } else {
            int num = 0;
            // Counts the commodities whose id is at most 3. Example: ids 1, 2, 5 give num 2, which
            // selects showMoney2; ids 1, 2, 3 give num 3, which selects showMoney3.
            for (BeanCommodity beanCommodity : list) {
                if (beanCommodity.getId_() <= 3) {
                    num++;
                }
            }
            if (num <= 2) {
                showMoney2(list);
            } else {
                showMoney3(list);
            }
        }
        refreshPayView();
    }

    private void showMoney2(List<BeanCommodity> list) {
        // A ViewStub can be inflated only once, so showCommodities must run at most once per
        // holder.
        View view = money2Stub.inflate();
        money2View = view.findViewById(R.id.mViewMemberMoney2);
        money2View.setCommodities(list);
        money2View.setOnClickMoneyListener(beanCommodity -> onMoney2Click(beanCommodity));
    }

    private void showMoney3(List<BeanCommodity> list) {
        View view = money3Stub.inflate();
        money3View = view.findViewById(R.id.mViewMemberMoney3);
        money3View.setCommodities(list);
        money3View.setOnClickMoneyListener(beanCommodity -> onMoney3Click(beanCommodity));
    }

    public BeanCommodity getCurrCommodity() {
        // Falls back to money3View when money2View is null, so at least one of them must be
        // inflated before this is called.
        if (null != money2View) {
            return money2View.getCurrBeanCommodity();
        } else {
            return money3View.getCurrBeanCommodity();
        }
    }

    public BeanCoupon getSelectedCoupon() {
        return couponView.getBeanCoupon();
    }

    public ViewMemberBottomPay getBottomPayView() {
        return bottomPayView;
    }

    public boolean isPayTypeChecked() {
        return payTypeView.isUsePayType();
    }

    /**
     * on coupon changed
     */
    public final void onCouponChanged(BeanCoupon beanCoupon) {
        // The parameter is not used; the coupon is read back from couponView and repriced against
        // the current commodity.
        bottomPayView.setCommodity(getCurrCommodity(), couponView.getBeanCoupon());
    }

    /**
     * onMoney2Click and onMoney3Click behave the same way. Each checks the coupons against the
     * tapped commodity's money, then updates the bottom bar, passing a null coupon when there is
     * no coupon view.
     */
    public final void onMoney2Click(BeanCommodity beanCommodity) {
        if (couponView != null) {
            couponView.setCheck(beanCommodity.getMoney_());
        }
        if (bottomPayView != null) {
            bottomPayView.setCommodity(beanCommodity, couponView == null ? null : couponView.getBeanCoupon());
        }
    }

    public final void onMoney3Click(BeanCommodity beanCommodity) {
        if (couponView != null) {
            couponView.setCheck(beanCommodity.getMoney_());
        }
        if (bottomPayView != null) {
            bottomPayView.setCommodity(beanCommodity, couponView == null ? null : couponView.getBeanCoupon());
        }
    }
}
