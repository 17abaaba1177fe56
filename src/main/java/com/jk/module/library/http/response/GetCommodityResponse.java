/*
 * Response holding a list of BeanCommodity items plus a separate long, locTime.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanCommodity;

import java.io.Serializable;
import java.util.List;

public class GetCommodityResponse extends BaseResponse implements Serializable {

    private List<BeanCommodity> data;
    /**
     * A standalone long that stays 0 until setLocTime runs. Nothing in this class derives it from
     * data.
     */
    private long locTime;

    public List<BeanCommodity> getData() {
        return data;
    }

    public long getLocTime() {
        return locTime;
    }

    public void setData(List<BeanCommodity> data) {
        this.data = data;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }
}
