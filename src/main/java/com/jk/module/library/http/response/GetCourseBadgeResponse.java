/*
 * Response envelope whose data field holds a list of BeanCourseBadge; data stays null until
 * setData is called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanCourseBadge;

import java.util.ArrayList;

public class GetCourseBadgeResponse extends BaseResponse {

    private ArrayList<BeanCourseBadge> data;

    public ArrayList<BeanCourseBadge> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCourseBadge> data) {
        this.data = data;
    }
}
