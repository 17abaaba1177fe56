/*
 * Carries the data for a withdraw prompt: a BeanResult holding two integer money limits, two text
 * tips and a BeanProfitTotal, returned as the payload of a BaseResponse.
 */
package com.jk.module.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.proxy.model.BeanProfitTotal;

import java.io.Serializable;

public class GetWithdrawTipsResponse extends BaseResponse implements Serializable {

    private BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }

    public static class BeanResult implements Serializable{
        /**
         * The limits are ints, so they hold whole amounts only, while the amounts in
         * BeanProfitTotal are doubles; unset limits read as 0.
         */
        private int maxMoney;
        private int minMoney;
        /**
         * Both tips are plain strings, returned exactly as stored, and null when the payload
         * leaves them out.
         */
        private String tips1;
        private String tips2;
        private BeanProfitTotal total;

        public int getMaxMoney() {
            return maxMoney;
        }

        public int getMinMoney() {
            return minMoney;
        }

        public String getTips1() {
            return tips1;
        }

        public String getTips2() {
            return tips2;
        }

        public BeanProfitTotal getTotal() {
            return total;
        }

        public void setMaxMoney(int maxMoney) {
            this.maxMoney = maxMoney;
        }

        public void setMinMoney(int minMoney) {
            this.minMoney = minMoney;
        }

        public void setTips1(String tips1) {
            this.tips1 = tips1;
        }

        public void setTips2(String tips2) {
            this.tips2 = tips2;
        }

        public void setTotal(BeanProfitTotal total) {
            this.total = total;
        }
    }
}
