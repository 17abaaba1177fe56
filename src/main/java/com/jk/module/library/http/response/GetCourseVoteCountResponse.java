/*
 * Response envelope whose data field holds a list of BeanCourseVoteCount, the same element type as
 * GetCourseProgressResponse; null until set.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanCourseVoteCount;

import java.util.ArrayList;

public class GetCourseVoteCountResponse extends BaseResponse {

    private ArrayList<BeanCourseVoteCount> data;

    public ArrayList<BeanCourseVoteCount> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCourseVoteCount> data) {
        this.data = data;
    }
}
