/*
 * Wraps the common response with a BeanResult payload that holds two BeanPoster lists, txt and
 * list.
 */
package com.teldevio.jkskl.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.teldevio.jkskl.proxy.model.BeanPoster;

import java.util.ArrayList;

public class GetPosterResponse extends BaseResponse {

    public BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }


    /**
     * Both lists are public and nothing initializes them, so either stays null unless the parsed
     * payload supplies it.
     */
    public static class BeanResult {
        public ArrayList<BeanPoster> txt;
        public ArrayList<BeanPoster> list;

        public ArrayList<BeanPoster> getTxt() {
            return txt;
        }

        public void setTxt(ArrayList<BeanPoster> txt) {
            this.txt = txt;
        }

        public ArrayList<BeanPoster> getList() {
            return list;
        }

        public void setList(ArrayList<BeanPoster> list) {
            this.list = list;
        }
    }

}
