/*
 * Wraps the common response with a single BeanApplyProxy payload in the public data field, which
 * can be read directly or through getData.
 */
package com.teldevio.jkskl.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.teldevio.jkskl.proxy.model.BeanApplyProxy;

public class ApplyProxyResponse extends BaseResponse {

    public BeanApplyProxy data;

    public BeanApplyProxy getData() {
        return data;
    }

    public void setData(BeanApplyProxy data) {
        this.data = data;
    }
}
