/*
 * Describes one short video: counts, cover, duration, free flag, linked question ids, jump target
 * and like state. It derives display strings and full OSS addresses from those fields. Relative
 * url_ and cover_ values become full addresses by prefixing AppConfig.getOSSPath() and "jk/". It
 * is Serializable and implements ItemType with a constant type.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import app.util2.TimeUtils;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanVideoShort implements Serializable, ItemType {

    /**
     * 点赞数
     */
    private int count_dz_;
    /**
     * 分享数
     */
    private int count_share_;
    /**
     * 视频封面
     */
    private String cover_;
    /**
     * 时长
     */
    private int duration_;
    /**
     * 是否免费
     */
    private int free_;
    private int id_;
    /**
     * 地址
     */
    private String url_;
    /**
     * 标题
     */
    private String title_;
    /**
     * 问题ID，逗号分隔
     */
    private String question_ids_;
    /**
     * 问题标题
     */
    private String question_title_;
    /**
     * 是否已点赞
     */
    private boolean isHasDz;

    //对应视频跳转的页面
    private String jump_type_;
    //对应考试页面的车类型和科目
    private String car_type_sub_;

    /**
     * 构造，仅ID属性
     */
    public BeanVideoShort(int id_) {
        // All other fields keep Java defaults: zero counts, null strings and false for isHasDz.
        this.id_ = id_;
    }

    public BeanVideoShort() {

    }

    public BeanVideoShort(int id_, int free_, String url_, String title_, String cover_, int duration_, int count_dz_,
                          int count_share_, String question_title_, String question_ids_,
                          boolean isHasDz,String jump_type_,String car_type_sub_) {
        this.id_ = id_;
        this.free_ = free_;
        this.url_ = url_;
        this.title_ = title_;
        this.cover_ = cover_;
        this.duration_ = duration_;
        this.count_dz_ = count_dz_;
        this.count_share_ = count_share_;
        this.question_title_ = question_title_;
        this.question_ids_ = question_ids_;
        this.isHasDz = isHasDz;
        this.jump_type_ = jump_type_;
        this.car_type_sub_ = car_type_sub_;
    }

    public String getCar_type_sub_() {
        return car_type_sub_;
    }

    public int getCount_dz_() {
        return count_dz_;
    }

    public int getCount_share_() {
        return count_share_;
    }

    public String getCover_() {
        return cover_;
    }

    /**
     * Formatting is left to TimeUtils.formatSecondsClock; duration_ is passed in without
     * conversion.
     */
    public String getDurationString() {
        return TimeUtils.formatSecondsClock(duration_);
    }

    public int getDuration_() {
        return duration_;
    }

    public int getFree_() {
        return free_;
    }

    /**
     * 获取oss视频封面拼接的完整地址
     * 取第100毫秒视频当做缩略图
     */
    public String getFullCoverBySnapshot() {
        // Builds the thumbnail from the video file at url_, not from cover_. The query string asks
        // OSS video processing for a JPEG frame in place of the video itself.
        return AppConfig.getOSSPath() + "jk/" + url_ + "?x-oss-process=video/snapshot,t_100,f_jpg,m_fast";
    }

    /**
     * 获取oss封面拼接的完整地址
     */
    public String getFullCoverUrl() {
        return AppConfig.getOSSPath() + "jk/" + cover_;
    }


    /**
     * 获取oss视频播放路径
     */
    public String getFullUrl() {
        return AppConfig.getOSSPath() + "jk/" + url_;
    }


    public int getId_() {
        return id_;
    }

    public String getJump_type_() {
        return jump_type_;
    }

    /**
     * Counts comma-separated ids without checking them. "3,7,9" gives 共3题, while null, empty, or a
     * string of only commas such as ",," (which splits to no entries) gives an empty string.
     */
    public String getQuestionCount() {
        if (TextUtils.isEmpty(question_ids_)) return "";
        String[] array = question_ids_.split(",");
        final int size = array.length;
        if (size == 0) return "";
        return "共" + size + "题";
    }

    public String getQuestion_ids_() {
        return question_ids_;
    }

    public String getQuestion_title_() {
        // Returns title_ when question_title_ is null or empty, so the result is blank only when
        // both are.
        if(TextUtils.isEmpty(question_title_)) return title_;
        return question_title_;
    }

    public String getTitle_() {
        return title_;
    }

    public String getUrl_() {
        return url_;
    }

    public boolean isHasDz() {
        return isHasDz;
    }

    public void setCar_type_sub_(String car_type_sub_) {
        this.car_type_sub_ = car_type_sub_;
    }

    public void setCount_dz_(int count_dz_) {
        this.count_dz_ = count_dz_;
    }

    public void setCount_share_(int count_share_) {
        this.count_share_ = count_share_;
    }

    public void setCover_(String cover_) {
        this.cover_ = cover_;
    }

    public void setDuration_(int duration_) {
        this.duration_ = duration_;
    }

    public void setFree_(int free_) {
        this.free_ = free_;
    }

    public void setHasDz(boolean hasDz) {
        isHasDz = hasDz;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public void setJump_type_(String jump_type_) {
        this.jump_type_ = jump_type_;
    }

    public void setQuestion_ids_(String question_ids_) {
        this.question_ids_ = question_ids_;
    }

    public void setQuestion_title_(String question_title_) {
        this.question_title_ = question_title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public void setUrl_(String url_) {
        this.url_ = url_;
    }

    /**
     * Every video reports item type 0, whatever its fields hold.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
