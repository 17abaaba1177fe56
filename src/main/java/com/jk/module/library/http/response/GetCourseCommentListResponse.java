/*
 * Response envelope whose data field holds a list of BeanCourseComment; data stays null until
 * setData is called.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanCourseComment;

import java.util.ArrayList;

public class GetCourseCommentListResponse extends BaseResponse {

    private ArrayList<BeanCourseComment> data;

    public ArrayList<BeanCourseComment> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCourseComment> data) {
        this.data = data;
    }
}
