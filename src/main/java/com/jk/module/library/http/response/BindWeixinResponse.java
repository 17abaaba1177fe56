/*
 * Response that adds one BeanResult payload to BaseResponse's fields. The payload carries a head
 * image URL, a nickname, a third-party wx id and a user id, each a plain string.
 */
package com.jk.module.library.http.response;

import java.io.Serializable;

public class BindWeixinResponse extends BaseResponse {

    /**
     * Serializable, so the payload can be written out on its own without the enclosing response.
     * The trailing-underscore field names are kept as they stand.
     */
    public static class BeanResult implements Serializable {

        private String head_img_url_;
        private String nick_name_;
        private String third_wxid_;
        private String userId;

        public String getHead_img_url_() {
            return head_img_url_;
        }

        public String getNick_name_() {
            return nick_name_;
        }

        public String getThird_wxid_() {
            return third_wxid_;
        }

        public String getUserId() {
            return userId;
        }

        public void setHead_img_url_(String head_img_url_) {
            this.head_img_url_ = head_img_url_;
        }

        public void setNick_name_(String nick_name_) {
            this.nick_name_ = nick_name_;
        }

        public void setThird_wxid_(String third_wxid_) {
            this.third_wxid_ = third_wxid_;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Stays null until setData runs, and getData returns it unchecked, so callers must handle
     * null.
     */
    private BeanResult data;

    public BeanResult getData() {
        return data;
    }

    public void setData(BeanResult data) {
        this.data = data;
    }
}
