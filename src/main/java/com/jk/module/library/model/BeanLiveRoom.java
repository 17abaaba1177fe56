/*
 * A serializable live-room record holding a cover, a count, an id and three URLs. Its only logic
 * prefixes the room id for a room key and completes a relative image path with the OSS base path.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanLiveRoom implements Serializable {

    private String cover_;
    private int dz_count_;
    private long id_;
    private String url_;
    private String url_msg_;
    private String url_redpackage_;

    public String getCover_() {
        return cover_;
    }

    public int getDz_count_() {
        return dz_count_;
    }

    public long getId_() {
        return id_;
    }

    public long getLiveId() {
        return id_;
    }

    public String getLiveRoomId() {
        // The room key is the numeric id with a "live_" prefix, e.g. id 42 gives "live_42".
        return "live_" + id_;
    }

    public String getUrl_() {
        return url_;
    }

    public String getUrl_msg_() {
        return url_msg_;
    }

    /**
     * 加载全路径图片
     */
    public String getUrl_pay_image_full() {
        // A null or empty value, or one starting with "http", is returned unchanged; any other
        // value is treated as a relative path and prefixed with AppConfig.getOSSPath().
        if (!TextUtils.isEmpty(url_redpackage_)) {
            if (!url_redpackage_.startsWith("http")) {
                return AppConfig.getOSSPath() + url_redpackage_;
            }
        }
        return url_redpackage_;
    }

    public String getUrl_redpackage_() {
        return url_redpackage_;
    }


    public void setCover_(String cover_) {
        this.cover_ = cover_;
    }

    public void setDz_count_(int dz_count_) {
        this.dz_count_ = dz_count_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setUrl_(String url_) {
        this.url_ = url_;
    }

    public void setUrl_msg_(String url_msg_) {
        this.url_msg_ = url_msg_;
    }

    public void setUrl_redpackage_(String url_redpackage_) {
        this.url_redpackage_ = url_redpackage_;
    }
}
