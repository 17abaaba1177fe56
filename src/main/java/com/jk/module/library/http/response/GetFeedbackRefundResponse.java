/*
 * Response envelope whose data field holds a list of BeanAppFeedbackRefund; data stays null until
 * setData is called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanAppFeedbackRefund;

import java.util.ArrayList;

public class GetFeedbackRefundResponse extends BaseResponse {

    private ArrayList<BeanAppFeedbackRefund> data;

    public ArrayList<BeanAppFeedbackRefund> getData() {
        return data;
    }

    public void setData(ArrayList<BeanAppFeedbackRefund> data) {
        this.data = data;
    }
}
