/*
 * Carries poster data as a BaseResponse whose payload, BeanResult, holds two separate BeanPoster
 * lists: image posters and text copy. Callers reach either list through getData(), which is null
 * when no payload was set.
 */
package com.jk.module.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.proxy.model.BeanPoster;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPosterResponse extends BaseResponse implements Serializable {

    private BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }

    /**
     * Both lists are public fields and also have accessors; either can be null, and the setters
     * store the caller's list itself.
     */
    public static class BeanResult implements Serializable{
        public ArrayList<BeanPoster> list;//图片海报
        public ArrayList<BeanPoster> txt;//文案

        public ArrayList<BeanPoster> getList() {
            return list;
        }

        public ArrayList<BeanPoster> getTxt() {
            return txt;
        }

        public void setList(ArrayList<BeanPoster> list) {
            this.list = list;
        }

        public void setTxt(ArrayList<BeanPoster> txt) {
            this.txt = txt;
        }
    }
}
