/*
 * A serializable record of plain fields with matching getters and setters; no accessor validates
 * or converts anything, so values leave exactly as they were set.
 */
package com.jk.module.proxy.model;

import java.io.Serializable;

/**
 * @Description： 申请代理 ,提现返回
 **/
public class BeanApplyProxy implements Serializable {

    private String coachId;
    private String createTime;
    /**
     * helpImage and helpImageUrl are kept as two separate strings; nothing here derives one from
     * the other.
     */
    private String helpImage;
    private String helpImageUrl;
    /**
     * id_ is a primitive long, so a missing value reads as 0 rather than null.
     */
    private long id_;
    /**
     * pct is a float, so a value such as 0.1 is held only approximately.
     */
    private float pct;
    private String reasonErr;
    private String userId;

    public String getCoachId() {
        return coachId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHelpImage() {
        return helpImage;
    }

    public String getHelpImageUrl() {
        return helpImageUrl;
    }

    public long getId_() {
        return id_;
    }

    public float getPct() {
        return pct;
    }

    public String getReasonErr() {
        return reasonErr;
    }

    public String getUserId() {
        return userId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHelpImage(String helpImage) {
        this.helpImage = helpImage;
    }

    public void setHelpImageUrl(String helpImageUrl) {
        this.helpImageUrl = helpImageUrl;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setPct(float pct) {
        this.pct = pct;
    }

    public void setReasonErr(String reasonErr) {
        this.reasonErr = reasonErr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
