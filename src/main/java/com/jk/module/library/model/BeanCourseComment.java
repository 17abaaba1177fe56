/*
 * Holds one comment on a course: who wrote it, its text and time, its like count in praise_, and
 * whether the current user liked it. It is a list item that always reports row type 0, and its
 * nickname getter masks names that are mobile numbers.
 */
package com.jk.module.library.model;

import com.welrotro.recyclerview.ItemType;

import app.util2.AppUtils;

import java.io.Serializable;

public class BeanCourseComment implements Serializable, ItemType {
    private String content_;
    private long course_id_;
    private String create_time_;
    private String head_img_url_;
    private long id_;
    /**
     * setLike changes only this flag and praise_ is a separate count, so a caller toggling a like
     * must update both to keep them consistent.
     */
    private boolean isLike;//是否点赞了这个评论
    private String nick_name_;
    private int praise_;//点赞数量
    private String user_id_;

    public String getContent_() {
        return content_;
    }

    public long getCourse_id_() {
        return course_id_;
    }

    public String getCreate_time_() {
        return create_time_;
    }

    public String getHead_img_url_() {
        return head_img_url_;
    }

    public long getId_() {
        return id_;
    }

    public String getNick_name_() {
        //当名字是手机号时进行脱敏
        if (AppUtils.isChinaMobileNumber(nick_name_)) {
            // Same masking rule as in BeanCourse: only names that look like mainland mobile
            // numbers are masked, and other names pass through.
            return AppUtils.maskPhone(nick_name_);
        }
        return nick_name_;
    }

    public int getPraise_() {
        return praise_;
    }

    public String getUser_id_() {
        return user_id_;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setCourse_id_(long course_id_) {
        this.course_id_ = course_id_;
    }

    public void setCreate_time_(String create_time_) {
        this.create_time_ = create_time_;
    }

    public void setHead_img_url_(String head_img_url_) {
        this.head_img_url_ = head_img_url_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setNick_name_(String nick_name_) {
        this.nick_name_ = nick_name_;
    }

    public void setPraise_(int praise_) {
        this.praise_ = praise_;
    }

    public void setUser_id_(String user_id_) {
        this.user_id_ = user_id_;
    }

    @Override
    public int itemType() {
        // Always 0, so every comment uses the same row layout.
        return 0;
    }
}
