/*
 * Wraps the common response with a single BeanProxyStatistics payload in the public data field.
 */
package com.teldevio.jkskl.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.teldevio.jkskl.proxy.model.BeanProxyStatistics;

public class GetProxyStatisticsResponse extends BaseResponse {

    public BeanProxyStatistics data;

    public BeanProxyStatistics getData() {
        return data;
    }

    public void setData(BeanProxyStatistics data) {
        this.data = data;
    }

}
