/*
 * Response envelope whose data field holds a list of BeanCourse; data stays null until setData is
 * called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanCourse;

import java.util.ArrayList;

public class GetCourseListResponse extends BaseResponse {

    private ArrayList<BeanCourse> data;

    public ArrayList<BeanCourse> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCourse> data) {
        this.data = data;
    }
}
