/*
 * Describes one certificate template: its id and type, pixel size, filled and empty image paths,
 * and one placement string per element that can be drawn on it. Each getAttr getter parses its
 * string through BeanTemplateAttr.get on every call. That yields position, text size and color, or
 * null when the string is absent or malformed. The pixel getters split the "WxH" size string. The
 * URL getters prefix the stored paths with AppConfig.getOSSPath().
 */
package com.jk.module.coach.model;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanCertificateTemplate implements Serializable {
    private int id_;//模版ID
    private int type_;//模版类型
    private String pixel_;//尺寸
    private String url_;//模版地址
    private String url_empty_;//空模版地址

    //属性集合
    private String attr_tag_;//水印背景
    private String attr_school_;//驾校名称
    private String attr_coach_name_;//教练名称
    private String attr_coach_head_;//教练头像
    private String attr_phone_;//联系方式
    private String attr_date_;//落款时间
    private String attr_seal_;//印章
    private String attr_stu_name_;//学员名称
    private String attr_coach_desc_;//教练评语
    private String attr_qrcode_;//二维码
    private String attr_stu_desc_;//学员评语
    /**
     * Has a raw getter and setter but no parsed BeanTemplateAttr getter, unlike the placement
     * fields above. attr_tag_ likewise has only its raw accessors.
     */
    private String attr_content_;

    /**
     * Each parsed getter builds a new BeanTemplateAttr per call. It returns null when the field is
     * null, empty or not in x,y|size|#color form, so every caller must handle null.
     */
    public BeanTemplateAttr getAttrCoachDesc() {
        return BeanTemplateAttr.get(attr_coach_desc_);
    }

    public BeanTemplateAttr getAttrCoachHead() {
        return BeanTemplateAttr.get(attr_coach_head_);
    }

    public BeanTemplateAttr getAttrCoachName() {
        return BeanTemplateAttr.get(attr_coach_name_);
    }

    public BeanTemplateAttr getAttrDate() {
        return BeanTemplateAttr.get(attr_date_);
    }

    public BeanTemplateAttr getAttrPhone() {
        return BeanTemplateAttr.get(attr_phone_);
    }

    public BeanTemplateAttr getAttrQrcode() {
        return BeanTemplateAttr.get(attr_qrcode_);
    }

    public BeanTemplateAttr getAttrSchool() {
        return BeanTemplateAttr.get(attr_school_);
    }

    public BeanTemplateAttr getAttrSeal() {
        return BeanTemplateAttr.get(attr_seal_);
    }

    public BeanTemplateAttr getAttrStuDesc() {
        return BeanTemplateAttr.get(attr_stu_desc_);
    }

    public BeanTemplateAttr getAttrStuName() {
        return BeanTemplateAttr.get(attr_stu_name_);
    }

    public String getAttr_coach_desc_() {
        return attr_coach_desc_;
    }

    public String getAttr_coach_head_() {
        return attr_coach_head_;
    }

    public String getAttr_coach_name_() {
        return attr_coach_name_;
    }

    public String getAttr_content_() {
        return attr_content_;
    }

    public String getAttr_date_() {
        return attr_date_;
    }

    public String getAttr_phone_() {
        return attr_phone_;
    }

    public String getAttr_qrcode_() {
        return attr_qrcode_;
    }

    public String getAttr_school_() {
        return attr_school_;
    }

    public String getAttr_seal_() {
        return attr_seal_;
    }

    public String getAttr_stu_desc_() {
        return attr_stu_desc_;
    }

    public String getAttr_stu_name_() {
        return attr_stu_name_;
    }

    public String getAttr_tag_() {
        return attr_tag_;
    }

    public int getId_() {
        return id_;
    }

    /**
     * Expects pixel_ as width, lowercase x, then height: "800x600" gives height 600. A null
     * pixel_, a missing x or a non-numeric part throws instead of giving a default.
     */
    public int getPixelH() {
        return Integer.parseInt(pixel_.split("x")[1]);
    }

    /**
     * Takes the part before the first x, so "800x600" gives width 800.
     */
    public int getPixelW() {
        return Integer.parseInt(pixel_.split("x")[0]);
    }

    public String getPixel_() {
        return pixel_;
    }

    public int getType_() {
        return type_;
    }

    /**
     * url_ must hold a relative path, since this prefixes it with no empty or "http" check, unlike
     * BeanArticle.
     */
    public String getUrlFull() {
        return AppConfig.getOSSPath() + url_;
    }

    /**
     * Applies the same unconditional prefixing to url_empty_.
     */
    public String getUrlFullEmpty() {
        return AppConfig.getOSSPath() + url_empty_;
    }

    public String getUrl_() {
        return url_;
    }

    public String getUrl_empty_() {
        return url_empty_;
    }

    public void setAttr_coach_desc_(String attr_coach_desc_) {
        this.attr_coach_desc_ = attr_coach_desc_;
    }

    public void setAttr_coach_head_(String attr_coach_head_) {
        this.attr_coach_head_ = attr_coach_head_;
    }

    public void setAttr_coach_name_(String attr_coach_name_) {
        this.attr_coach_name_ = attr_coach_name_;
    }

    public void setAttr_content_(String attr_content_) {
        this.attr_content_ = attr_content_;
    }

    public void setAttr_date_(String attr_date_) {
        this.attr_date_ = attr_date_;
    }

    public void setAttr_phone_(String attr_phone_) {
        this.attr_phone_ = attr_phone_;
    }

    public void setAttr_qrcode_(String attr_qrcode_) {
        this.attr_qrcode_ = attr_qrcode_;
    }

    public void setAttr_school_(String attr_school_) {
        this.attr_school_ = attr_school_;
    }

    public void setAttr_seal_(String attr_seal_) {
        this.attr_seal_ = attr_seal_;
    }

    public void setAttr_stu_desc_(String attr_stu_desc_) {
        this.attr_stu_desc_ = attr_stu_desc_;
    }

    public void setAttr_stu_name_(String attr_stu_name_) {
        this.attr_stu_name_ = attr_stu_name_;
    }

    public void setAttr_tag_(String attr_tag_) {
        this.attr_tag_ = attr_tag_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public void setPixel_(String pixel_) {
        this.pixel_ = pixel_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }

    public void setUrl_(String url_) {
        this.url_ = url_;
    }

    public void setUrl_empty_(String url_empty_) {
        this.url_empty_ = url_empty_;
    }


}
