/*
 * Response whose payload is a list of BeanResult entries, each pairing an int count with a
 * creation-time string.
 */
package com.jk.module.library.http.response;

import java.util.ArrayList;

public class GetBankNewCountResponse extends BaseResponse {

    public static class BeanResult {
        private int count_;
        private String createTime;

        public int getCount_() {
            return count_;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCount_(int count_) {
            this.count_ = count_;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * A list rather than a single object, and it is null until setData is called.
     */
    private ArrayList<BeanResult> data;

    public ArrayList<BeanResult> getData() {
        return data;
    }

    public void setData(ArrayList<BeanResult> data) {
        this.data = data;
    }
}
