/*
 * Holds a user's id, creation time and several WeChat identifiers as plain strings, and derives a
 * binding state from one of them.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

public class BeanThirdUserInfo {
    private String create_time_;
    private String user_id_;
    private String wx_app_open_id_;
    private String wx_gzh_open_id;
    private String wx_union_id_;
    private String wx_xcx_open_id;

    public String getCreate_time_() {
        return create_time_;
    }

    public String getUser_id_() {
        return user_id_;
    }

    public String getWx_app_open_id_() {
        return wx_app_open_id_;
    }

    public String getWx_gzh_open_id() {
        return wx_gzh_open_id;
    }

    public String getWx_union_id_() {
        return wx_union_id_;
    }

    public String getWx_xcx_open_id() {
        return wx_xcx_open_id;
    }

    /**
     * Only the app open id counts. A user with only a union id, public-account id or mini-program
     * id still reads as unbound, and both null and an empty string mean unbound.
     */
    public boolean isBindWeixin(){
        return TextUtils.isEmpty(wx_app_open_id_) == false;
    }

    public void setCreate_time_(String create_time_) {
        this.create_time_ = create_time_;
    }

    public void setUser_id_(String user_id_) {
        this.user_id_ = user_id_;
    }

    public void setWx_app_open_id_(String wx_app_open_id_) {
        this.wx_app_open_id_ = wx_app_open_id_;
    }

    public void setWx_gzh_open_id(String wx_gzh_open_id) {
        this.wx_gzh_open_id = wx_gzh_open_id;
    }

    public void setWx_union_id_(String wx_union_id_) {
        this.wx_union_id_ = wx_union_id_;
    }

    public void setWx_xcx_open_id(String wx_xcx_open_id) {
        this.wx_xcx_open_id = wx_xcx_open_id;
    }
}
