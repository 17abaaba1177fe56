/*
 * Response whose payload holds user info and a list of BeanUserNiubi entries. getNiubiString
 * reduces that list to a single label string.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanUserNiubi;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse implements Serializable {

    public static class BeanResult implements Serializable {
        private BeanUserInfo userInfo;
        private ArrayList<BeanUserNiubi> userNiubi;

        /**
         * Scans userNiubi in list order for the first entry with enable_ 1 and vip type 1, 11, 12
         * or 13. Type 11 gives 实惠版, 12 gives 超值版, and 1 or 13 gives 永久版. Returns null for a null
         * or empty list, or when no entry matches. Example: for [type 12 with enable_ 0, type 13
         * with enable_ 1], the first entry is skipped and the result is 永久版.
         */
        public String getNiubiString() {
            String niubiStr = null;

            if (userNiubi != null && !userNiubi.isEmpty()) {
                for (BeanUserNiubi niubi : userNiubi) {
                    int vipType = niubi.getVip_type_();
                    if (niubi.getEnable_() == 1 &&
                            (vipType == 1 || vipType == 11 ||
                                    vipType == 12 || vipType == 13)) {
                        if (vipType == 11) {
                            niubiStr = "实惠版";
                        } else if (vipType == 12) {
                            niubiStr = "超值版";
                        } else {
                            niubiStr = "永久版";
                        }

                        // Stops at the first match, so a later matching entry never replaces an
                        // earlier one.
                        break;
                    }
                }
            }

            return niubiStr;
        }

        public BeanUserInfo getUserInfo() {
            return userInfo;
        }

        public ArrayList<BeanUserNiubi> getUserNiubi() {
            return userNiubi;
        }

        public void setUserInfo(BeanUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setUserNiubi(ArrayList<BeanUserNiubi> userNiubi) {
            this.userNiubi = userNiubi;
        }
    }

    private BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }
}
