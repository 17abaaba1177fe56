/*
 * Response envelope whose data field holds a list of BeanVideoShort; data stays null until setData
 * is called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanVideoShort;

import java.util.ArrayList;

public class GetVideoShortResponse extends BaseResponse {

    private ArrayList<BeanVideoShort> data;

    public ArrayList<BeanVideoShort> getData() {
        return data;
    }

    public void setData(ArrayList<BeanVideoShort> data) {
        this.data = data;
    }
}
