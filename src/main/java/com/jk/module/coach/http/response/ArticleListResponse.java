/*
 * Wraps a list of BeanArticle records in a BaseResponse subtype. data stays null until setData is
 * called, and the getter returns the stored list itself, not a copy.
 */
package com.jk.module.coach.http.response;

import com.jk.module.coach.model.BeanArticle;
import com.jk.module.library.http.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListResponse extends BaseResponse implements Serializable {
    private ArrayList<BeanArticle> data;

    public ArrayList<BeanArticle> getData() {
        return data;
    }

    public void setData(ArrayList<BeanArticle> data) {
        this.data = data;
    }
}
