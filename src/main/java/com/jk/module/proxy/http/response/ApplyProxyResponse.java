/*
 * Wraps one BeanApplyProxy as the data payload of a BaseResponse, so the whole reply can be
 * serialized together.
 */
package com.jk.module.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.proxy.model.BeanApplyProxy;

import java.io.Serializable;

public class ApplyProxyResponse extends BaseResponse implements Serializable {

    private BeanApplyProxy data;

    public BeanApplyProxy getData() {
        return data;
    }

    public void setData(BeanApplyProxy data) {
        this.data = data;
    }
}
