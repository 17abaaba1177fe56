/*
 * Describes a poster template for a list: an id, a type, a template image path and text, a share
 * count, a creation time, and a local save path that the six-argument constructor leaves null. Two
 * helpers prepare the template for display. One turns a relative image path into a full address
 * under the OSS base path. The other fills placeholders in the text with the coach's phone, name
 * and school from CoachPreferences.
 */
package com.teldevio.jkskl.proxy.model;

import com.jk.module.coach.storage.CoachPreferences;
import com.jk.module.library.http.BaseAction;
import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanPoster implements ItemType, Serializable {
    private long id_;
    private int type;
    private String templateUrl;
    private String templateTxt;
    private String localSavePath;
    private String createTime;
    private int shareTimes;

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

    public long getId_() {
        return id_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    /**
     * Null gives "". A path starting with "http" (which also covers https) is returned as is.
     * Anything else, such as "img/a.png", becomes BaseAction.getOSSPath() + "img/a.png".
     */
    public String getTemplateUrlFull() {
        if (templateUrl == null)
            return "";
        return (templateUrl.startsWith("http")) ? templateUrl : (BaseAction.getOSSPath() + templateUrl);
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTemplateTxt() {
        return templateTxt;
    }

    public void setTemplateTxt(String templateTxt) {
        this.templateTxt = templateTxt;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }


    /**
     * Expects templateTxt to be set, since contains is called on it directly. Each placeholder is
     * replaced at every occurrence, in the order phone, name, school. The result is prefixed with
     * two newlines, so "Call __phone__" with phone 123 becomes "\n\nCall 123".
     */
    public String getTemplateTxtReplace() {
        String temp = templateTxt;
        if (temp.contains("__phone__")) {
            temp = temp.replace("__phone__", CoachPreferences.getPhone());
        }
        if (temp.contains("__name__")) {
            temp = temp.replace("__name__", CoachPreferences.getName());
        }
        if (temp.contains("__school__")) {
            temp = temp.replace("__school__", CoachPreferences.getSchool());
        }
        return "\n\n" + temp;
    }


    @Override
    public int itemType() {
        return 0;
    }
}
