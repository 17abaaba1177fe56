/*
 * Holds one poster template, image or text, with display helpers: one fills placeholders in the
 * template text, another turns a stored image path into a full URL. localSavePath is set only
 * through its setter, never by either constructor.
 */
package com.jk.module.proxy.model;

import com.welrotro.recyclerview.ItemType;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanPoster implements ItemType, Serializable {

    private String createTime;
    private long id_;
    private int type;
    private String templateUrl;//海报图片
    private String templateTxt;
    private int shareTimes;//分享次数

    //不是bean中数据
    private String localSavePath;

    public BeanPoster() {
    }

    public BeanPoster(long id_, int type, String templateUrl, String templateTxt, String createTime, int shareTimes) {
        this.id_ = id_;
        this.type = type;
        this.templateUrl = templateUrl;
        this.templateTxt = templateTxt;
        this.createTime = createTime;
        this.shareTimes = shareTimes;
    }
    public String getCreateTime() {
        return createTime;
    }

    public long getId_() {
        return id_;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getTemplateTxt() {
        return templateTxt;
    }

    /**
     * Placeholders are replaced in turn, phone, then name, then school, each at every occurrence,
     * and two newlines are put in front. Example: Call __name__ at __phone__ with name Li and
     * phone 123 gives two newlines then Call Li at 123. A null templateTxt throws, as does a null
     * argument whose placeholder is present; a name containing __school__ is itself replaced in
     * the third step.
     */
    public String getTemplateTxtReplace(String name, String phone, String school) {
        String txt = templateTxt;
        if (txt.contains("__phone__")) {
            txt = txt.replace("__phone__", phone);
        }
        if (txt.contains("__name__")) {
            txt = txt.replace("__name__", name);
        }
		if (txt.contains("__school__")) {
			txt = txt.replace("__school__", school);
		}
        return "\n\n" + txt;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    /**
     * Null gives an empty string; a value starting with http, which also covers https, is used as
     * is; otherwise AppConfig's OSS path is prefixed directly with no separator added, so a/b.png
     * becomes that path followed by a/b.png.
     */
    public String getTemplateUrlFull() {
        if (templateUrl == null) {
            return "";
        }
        if (templateUrl.startsWith("http")) {
            return templateUrl;
        }
        return AppConfig.getOSSPath() + templateUrl;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public void setTemplateTxt(String templateTxt) {
        this.templateTxt = templateTxt;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every poster reports item type 0.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
