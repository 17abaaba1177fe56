/*
 * Response whose single payload bundles three parts in one BeanResult: a BeanStaticParam options
 * object, a BeanUserInfo and a list of BeanUserNiubi entries. All three are plain fields, read
 * together through getData once the response is filled.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanUserNiubi;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOption2Response extends BaseResponse {

    public static class BeanResult implements Serializable {
        private BeanStaticParam options;
        private BeanUserInfo userInfo;
        /**
         * Same element type as UserInfoResponse.BeanResult.userNiubi, but this class has no helper
         * to turn the list into a label.
         */
        private ArrayList<BeanUserNiubi> userNiubi;

        public BeanStaticParam getOptions() {
            return options;
        }

        public BeanUserInfo getUserInfo() {
            return userInfo;
        }

        public ArrayList<BeanUserNiubi> getUserNiubi() {
            return userNiubi;
        }

        public void setOptions(BeanStaticParam options) {
            this.options = options;
        }

        public void setUserInfo(BeanUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setUserNiubi(ArrayList<BeanUserNiubi> userNiubi) {
            this.userNiubi = userNiubi;
        }
    }

    /**
     * Null until setData runs, and getData returns it without a check.
     */
    private BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }
}
