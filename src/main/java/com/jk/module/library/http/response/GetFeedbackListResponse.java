/*
 * Response envelope whose data field holds a list of BeanAppFeedback; data stays null until
 * setData is called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanAppFeedback;

import java.util.ArrayList;

public class GetFeedbackListResponse extends BaseResponse {

    private ArrayList<BeanAppFeedback> data;

    public ArrayList<BeanAppFeedback> getData() {
        return data;
    }

    public void setData(ArrayList<BeanAppFeedback> data) {
        this.data = data;
    }
}
