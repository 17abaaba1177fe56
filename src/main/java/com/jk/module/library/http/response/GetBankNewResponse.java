/*
 * Response whose payload is a plain list of BeanLearn records, null until setData runs.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanLearn;

import java.util.ArrayList;

/**
 * 获取题库更新数据
 */
public class GetBankNewResponse extends BaseResponse {

    private ArrayList<BeanLearn> data;

    public ArrayList<BeanLearn> getData() {
        return data;
    }

    public void setData(ArrayList<BeanLearn> data) {
        this.data = data;
    }
}
