/*
 * Wraps one BeanProxyStatistics object as the data payload of a BaseResponse; getData returns it
 * as stored, or null when unset.
 */
package com.jk.module.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.proxy.model.BeanProxyStatistics;

import java.io.Serializable;

public class GetProxyStatisticsResponse extends BaseResponse implements Serializable {

    private BeanProxyStatistics data;

    public BeanProxyStatistics getData() {
        return data;
    }

    public void setData(BeanProxyStatistics data) {
        this.data = data;
    }
}
