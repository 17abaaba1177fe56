/*
 * Holds one record with user and coach ids, a help image name and URL, a creation time, an error
 * reason and a pct value, in a Serializable bean whose private fields are read and written only
 * through getter and setter pairs. No method derives or checks a value, so each getter returns
 * exactly what its setter last stored.
 */
package com.teldevio.jkskl.proxy.model;

import java.io.Serializable;

public class BeanApplyProxy implements Serializable {
    /**
     * Primitive long, so an unset id_ reads as 0 rather than null.
     */
    private long id_;
    private String userId;
    private String helpImage;
    private String helpImageUrl;
    private String coachId;
    private String createTime;
    private String reasonErr;
    /**
     * Float that defaults to 0 when never set; the setter stores any value with no range check.
     */
    private float  pct;

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getHelpImage() {
        return helpImage;
    }

    public void setHelpImage(String helpImage) {
        this.helpImage = helpImage;
    }

    public String getHelpImageUrl() {
        return helpImageUrl;
    }

    public void setHelpImageUrl(String helpImageUrl) {
        this.helpImageUrl = helpImageUrl;
    }

    public long getId_() {
        return id_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReasonErr() {
        return reasonErr;
    }

    public void setReasonErr(String reasonErr) {
        this.reasonErr = reasonErr;
    }

    public float getPct() {
        return pct;
    }

    public void setPct(float pct) {
        this.pct = pct;
    }
}
