/*
 * Response envelope whose data field holds a list of BeanClassify; data stays null until setData
 * is called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanClassify;

import java.util.ArrayList;

public class GetClassifyResponse extends BaseResponse {

    private ArrayList<BeanClassify> data;

    public ArrayList<BeanClassify> getData() {
        return data;
    }

    public void setData(ArrayList<BeanClassify> data) {
        this.data = data;
    }
}
