/*
 * Carries profit data: the BeanResult payload pairs a list of BeanProfitList rows with one
 * BeanProfitTotal summary. Both come back through getData() and the nested getters, null until
 * set.
 */
package com.jk.module.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.proxy.model.BeanProfitList;
import com.jk.module.proxy.model.BeanProfitTotal;

import java.io.Serializable;
import java.util.ArrayList;

public class GetProfitResponse  extends BaseResponse implements Serializable {

    private BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }

    /**
     * Unlike the poster payload, both fields here are private, so access goes only through the
     * getters and setters, which store and return the same references.
     */
    public static class BeanResult implements Serializable{
        private ArrayList<BeanProfitList> list;
        private BeanProfitTotal total;

        public ArrayList<BeanProfitList> getList() {
            return list;
        }

        public BeanProfitTotal getTotal() {
            return total;
        }

        public void setList(ArrayList<BeanProfitList> list) {
            this.list = list;
        }

        public void setTotal(BeanProfitTotal total) {
            this.total = total;
        }
    }
}
