/*
 * Holds a user's profile: city, nickname, avatar URL, phone, sex, device id, WeChat id and coach
 * fields, with plain getters and setters. It is Serializable and also implements the recycler
 * ItemType interface.
 */
package com.jk.module.library.model;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanUserInfo implements Serializable, ItemType {
    /**
     * Every field is a String, including numeric-looking ones such as id_ and coachPct, so any
     * numeric use needs parsing by the caller.
     */
    private String city_;
    private String coachId;
    private String coachPct;
    private String create_time_;
    private String device_id_;
    private String head_img_url_;
    private String id_;
    private String nick_name_;
    private String phone_;
    private String sex_;
    private String third_wxid_;

    public String getCity_() {
        return city_;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachPct() {
        return coachPct;
    }

    public String getCreate_time_() {
        return create_time_;
    }

    public String getDevice_id_() {
        return device_id_;
    }

    public String getHead_img_url_() {
        return head_img_url_;
    }

    public String getId_() {
        return id_;
    }

    public String getNick_name_() {
        return nick_name_;
    }

    public String getPhone_() {
        return phone_;
    }

    public String getSex_() {
        return sex_;
    }

    public String getThird_wxid_() {
        return third_wxid_;
    }

    public void setCity_(String city_) {
        this.city_ = city_;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCoachPct(String coachPct) {
        this.coachPct = coachPct;
    }

    public void setCreate_time_(String create_time_) {
        this.create_time_ = create_time_;
    }

    public void setDevice_id_(String device_id_) {
        this.device_id_ = device_id_;
    }

    public void setHead_img_url_(String head_img_url_) {
        this.head_img_url_ = head_img_url_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setNick_name_(String nick_name_) {
        this.nick_name_ = nick_name_;
    }

    public void setPhone_(String phone_) {
        this.phone_ = phone_;
    }

    public void setSex_(String sex_) {
        this.sex_ = sex_;
    }

    public void setThird_wxid_(String third_wxid_) {
        this.third_wxid_ = third_wxid_;
    }

    /**
     * Returns the constant 0 for every user, so no profile field affects the reported item type.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
