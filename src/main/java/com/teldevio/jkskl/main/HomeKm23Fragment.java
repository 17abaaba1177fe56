/*
 * Pager page for the second and third subjects. It reuses Km23VideoListFragment, passing kmType
 * and spanCount in the arguments bundle. While registered on EventBus, between onResume and
 * onDestroy, it reloads its list whenever a code 102 event carries a VehicleType.
 */
package com.teldevio.jkskl.main;

import android.os.Bundle;

import com.jk.module.base.module.km23.Km23VideoListFragment;

import app.util2.BusEvent;
import app.util2.Logger;
import app.util2.VehicleType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeKm23Fragment extends Km23VideoListFragment {

    public static final String TAG = HomeKm23Fragment.class.getSimpleName();

    public HomeKm23Fragment(){

    }

    public static HomeKm23Fragment newInstance(int kmType){
        // spanCount defaults to 1.
        return newInstance(kmType, 1);
    }

    public static HomeKm23Fragment newInstance(int kmType, int spanCount) {
        HomeKm23Fragment fragment = new HomeKm23Fragment();
        Bundle args = new Bundle();
        args.putInt("kmType", kmType);
        args.putInt("spanCount", spanCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        // 更新界面
        if (isVisible() || isAdded())
        {
            Logger.logDebug(TAG, "["+getClass().getSimpleName()+"][EventBUS]--->" + event.getCode());
            // The event data must be a VehicleType for the cast. Car maps to subjectCode C1, motor
            // maps to D, and every other type maps to an empty code. The inherited fields are
            // updated before loadData(18), so the reload uses the new values.
            if (event.getCode() == 102) {
                vehicleType = (VehicleType) event.getData();
                if (vehicleType == VehicleType.car){
                    subjectCode = "C1";
                }else if (vehicleType == VehicleType.motor){
                    subjectCode = "D";
                }else{
                    subjectCode = "";
                }
                loadData(18);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
