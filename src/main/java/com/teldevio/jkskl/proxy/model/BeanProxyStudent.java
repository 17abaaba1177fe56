/*
 * Holds one student record as a Serializable list item. It has a numeric id_, user and coach ids,
 * the wx-prefixed profile fields (union id, login time, nickname, sex, head URL), the last web
 * open time, and vip data made of a type, status, pay time, order id and vipExplan text. Every
 * member is a plain getter and setter pair with no derivation. itemType always returns 0, so all
 * students share one view type.
 */
package com.teldevio.jkskl.proxy.model;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanProxyStudent implements ItemType, Serializable {
    /**
     * Primitive long, so an unset id_ reads as 0.
     */
    private long id_;
    private String userId;
    private String coachId;
    private String wxUnionId;
    /**
     * Times, including wxLoginTime, lastOpenWebTime and payTime, are kept as strings with no
     * parsing or format check here.
     */
    private String wxLoginTime;
    private String wxNickName;
    private String wxSex;
    private String wxHeadUrl;
    private String lastOpenWebTime;
    /**
     * vipType and vipStatus are ints, so an absent value reads as 0 and cannot be told apart from
     * a real 0.
     */
    private int vipType;
    private String payTime;
    private String orderId;
    private int vipStatus;
    private String vipExplan;

    public long getId_() {
        return id_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getLastOpenWebTime() {
        return lastOpenWebTime;
    }

    public void setLastOpenWebTime(String lastOpenWebTime) {
        this.lastOpenWebTime = lastOpenWebTime;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public String getWxHeadUrl() {
        return wxHeadUrl;
    }

    public void setWxHeadUrl(String wxHeadUrl) {
        this.wxHeadUrl = wxHeadUrl;
    }

    public String getWxSex() {
        return wxSex;
    }

    public void setWxSex(String wxSex) {
        this.wxSex = wxSex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWxLoginTime() {
        return wxLoginTime;
    }

    public void setWxLoginTime(String wxLoginTime) {
        this.wxLoginTime = wxLoginTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipExplan() {
        return vipExplan;
    }

    public void setVipExplan(String vipExplan) {
        this.vipExplan = vipExplan;
    }

    @Override
    public int itemType() {
        return 0;
    }
}
