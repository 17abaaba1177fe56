/*
 * Response envelope whose data field holds a list of BeanCoupon; data stays null until setData is
 * called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanCoupon;

import java.util.ArrayList;

public class GetCouponResponse extends BaseResponse {

    private ArrayList<BeanCoupon> data;

    public ArrayList<BeanCoupon> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCoupon> data) {
        this.data = data;
    }
}
