/*
 * Carries one coupon: its amount, the minimum spend in limit_money_, a validity value and an image
 * path relative to the OSS root. getImgUrl_ turns that path into a full address, while getImg_
 * returns it unchanged.
 */
package com.jk.module.library.model;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanCoupon implements Serializable {
    private int id_;
    private String name_;
    private double money_;
    private double limit_money_;
    private int valid_time_;
    private String img_;
    /**
     * Not part of the constructor; it stays 0 until setReceiveTime is called.
     */
    private long receiveTime;

    public int getId_() {
        return this.id_;
    }

    public String getImgUrl_() {
        // Plain string concatenation, so a null img_ yields the OSS path followed by the text
        // null.
        return AppConfig.getOSSPath() + img_;
    }

    public String getImg_() {
        return this.img_;
    }

    public double getLimit_money_() {
        return this.limit_money_;
    }

    public double getMoney_() {
        return this.money_;
    }

    public String getName_() {
        return this.name_;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public int getValid_time_() {
        return this.valid_time_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public void setImg_(String img_) {
        this.img_ = img_;
    }

    public void setLimit_money_(double limit_money_) {
        this.limit_money_ = limit_money_;
    }

    public void setMoney_(double money_) {
        this.money_ = money_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setValid_time_(int valid_time_) {
        this.valid_time_ = valid_time_;
    }

    public BeanCoupon(int id_, String name_, double money_, double limit_money_,
                      int valid_time_, String img_) {
        this.id_ = id_;
        this.name_ = name_;
        this.money_ = money_;
        this.limit_money_ = limit_money_;
        this.valid_time_ = valid_time_;
        this.img_ = img_;
    }

    public BeanCoupon() {
    }
}
