/*
 * Wraps the common response with a BeanResult payload that pairs one BeanProfitTotal summary with
 * a list of BeanProfitList rows.
 */
package com.teldevio.jkskl.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.teldevio.jkskl.proxy.model.BeanProfitList;
import com.jk.module.proxy.model.BeanProfitTotal;

import java.util.ArrayList;

public class GetProfitResponse extends BaseResponse {

    public BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }


    /**
     * Unlike the poster payload, these fields are private, so other code reaches them only through
     * the getters. Both stay null until set.
     */
    public static class BeanResult {

        private BeanProfitTotal total;
        private ArrayList<BeanProfitList> list;

        public BeanProfitTotal getTotal() {
            return total;
        }

        public void setTotal(BeanProfitTotal total) {
            this.total = total;
        }

        public ArrayList<BeanProfitList> getList() {
            return list;
        }

        public void setList(ArrayList<BeanProfitList> list) {
            this.list = list;
        }
    }

}
