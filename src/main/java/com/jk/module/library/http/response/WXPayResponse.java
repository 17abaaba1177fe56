/*
 * Response envelope whose data field holds a single BeanWXPayAction; null until set.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanWXPayAction;

public class WXPayResponse extends BaseResponse {

    private BeanWXPayAction data;

    public BeanWXPayAction getData() {
        return data;
    }

    public void setData(BeanWXPayAction data) {
        this.data = data;
    }
}
