/*
 * Holds one issued certificate record: the student it was made for, the template and type used,
 * its state, and where its image lives remotely and locally. Only getOssUrlFull derives a value;
 * the rest are plain accessors. localSavePath is filled by the caller and sits alongside the
 * remote oss_url_.
 */
package com.jk.module.coach.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanCertificateHis implements Serializable, ItemType {
    private String id_;//记录ID
    private String coachId;//教练ID
    private String student_name_;//学员名称
    private int template_id_;//模版ID
    private int type_;//证书类型
    private String create_time_;//创建时间
    private int state_;//状态
    private String oss_url_;//OSS上路径
    private String localSavePath;//本地临时保存路径


    public String getCoachId() {
        return coachId;
    }

    public String getCreate_time_() {
        return create_time_;
    }

    public String getId_() {
        return id_;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    /**
     * Unlike BeanArticle.getCoverFull, an empty path yields null, not "", so callers must
     * null-check. A value starting with "http" is returned as is. Otherwise the getOSSPath()
     * prefix is added, so "cert/1.png" becomes that prefix plus "cert/1.png".
     */
    public String getOssUrlFull() {
        if (TextUtils.isEmpty(oss_url_))
            return null;

        if (oss_url_.startsWith("http"))
            return oss_url_;

        return AppConfig.getOSSPath() + oss_url_;
    }

    public String getOss_url_() {
        return oss_url_;
    }

    public int getState_() {
        return state_;
    }

    public String getStudent_name_() {
        return student_name_;
    }

    public int getTemplate_id_() {
        return template_id_;
    }

    public int getType_() {
        return type_;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCreate_time_(String create_time_) {
        this.create_time_ = create_time_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public void setOss_url_(String oss_url_) {
        this.oss_url_ = oss_url_;
    }

    public void setState_(int state_) {
        this.state_ = state_;
    }

    public void setStudent_name_(String student_name_) {
        this.student_name_ = student_name_;
    }

    public void setTemplate_id_(int template_id_) {
        this.template_id_ = template_id_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }

    /**
     * Every record reports item type 0, the same value BeanArticle returns.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
