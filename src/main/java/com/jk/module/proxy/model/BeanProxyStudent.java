/*
 * Represents one student row in the proxy's list: mostly WeChat profile fields and VIP and order
 * data, stored as received. Three boolean helpers turn raw codes into flags for display: coach
 * status from coachId and coachPct, VIP from vipType and vipStatus, and the isXcx permission from
 * its int code.
 */
package com.jk.module.proxy.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

/**
 * @Description： 我的代理 我的学员item
 **/
public class BeanProxyStudent implements ItemType , Serializable {

    private String coachId;
    /**
     * coachPct is compared in isCoach against 0.1, so any value at or below 0.1 never counts.
     */
    private double coachPct;
    private long id_;
    private String lastOpenWebTime;
    private int isXcx;//是否允许小程序 1允许 其他不允许
    private String orderId;
    private String payTime;
    private String userId;
    private String vipExplan;
    private int vipStatus;//0已过期 1生效
    private int vipType;
    private String wxHeadUrl;
    private String wxLoginTime;
    private String wxNickName;
    private String wxSex;

    public String getCoachId() {
        return coachId;
    }

    public double getCoachPct() {
        return coachPct;
    }

    public long getId_() {
        return id_;
    }

    public int getIsXcx() {
        return isXcx;
    }

    public String getLastOpenWebTime() {
        return lastOpenWebTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipExplan() {
        return vipExplan;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getVipType() {
        return vipType;
    }

    public String getWxHeadUrl() {
        return wxHeadUrl;
    }

    public String getWxLoginTime() {
        return wxLoginTime;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getWxSex() {
        return wxSex;
    }

    /**
     * A student counts as a coach only when coachId is neither null nor empty, does not contain
     * 0000 anywhere, and coachPct is strictly above 0.1. Example: id C12 with pct 0.1 gives false,
     * with pct 0.15 gives true; id 100005 gives false whatever the pct.
     */
    public boolean isCoach() {
        if (TextUtils.isEmpty(coachId)) {
            return false;
        }
        if (coachId.contains("0000")) {
            return false;
        }
        return coachPct > 0.1;
    }

    /**
     * Both conditions must hold: vipType 2 with vipStatus 0 is false, and vipType 0 with vipStatus
     * 1 is false too.
     */
    public boolean isVip() {
        return vipType > 0 && vipStatus == 1;
    }

    /**
     * Only the value 1 gives true; getIsXcx still returns the raw int.
     */
    public boolean isXcx() {
        return isXcx == 1;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCoachPct(double coachPct) {
        this.coachPct = coachPct;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setIsXcx(int isXcx) {
        this.isXcx = isXcx;
    }

    public void setLastOpenWebTime(String lastOpenWebTime) {
        this.lastOpenWebTime = lastOpenWebTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipExplan(String vipExplan) {
        this.vipExplan = vipExplan;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setWxHeadUrl(String wxHeadUrl) {
        this.wxHeadUrl = wxHeadUrl;
    }

    public void setWxLoginTime(String wxLoginTime) {
        this.wxLoginTime = wxLoginTime;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public void setWxSex(String wxSex) {
        this.wxSex = wxSex;
    }

    /**
     * Every student reports item type 0.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
