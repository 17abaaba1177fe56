/*
 * Response envelope whose data field holds a list of BeanAppHelp; data stays null until setData is
 * called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanAppHelp;

import java.util.ArrayList;

public class GetHelpListResponse extends BaseResponse {

    private ArrayList<BeanAppHelp> data;

    public ArrayList<BeanAppHelp> getData() {
        return data;
    }

    public void setData(ArrayList<BeanAppHelp> data) {
        this.data = data;
    }
}
