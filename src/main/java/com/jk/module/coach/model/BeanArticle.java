/*
 * Holds one article entry: title, cover path, link, date, and like and share counts. It turns the
 * stored paths into absolute URLs. Cover and link values may be relative or may already start with
 * "http". The Full getters leave absolute values alone and prefix relative ones. The link also
 * gets the current coach id from UserPrefs appended at call time.
 */
package com.jk.module.coach.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import app.api.AppConfig;

import java.io.Serializable;

import app.prefs.UserPrefs;

public class BeanArticle implements Serializable, ItemType {
    private String id_;
    private String title_;
    private String cover_;
    private String url_;
    private String date_;
    private int like_;
    private int share_;

    /**
     * Yields "" rather than null for a null or empty cover. A relative value such as "img/a.jpg"
     * becomes the getOSSPath() prefix followed by "img/a.jpg".
     */
    public String getCoverFull() {
        if (TextUtils.isEmpty(cover_))
            return "";

        if (cover_.startsWith("http"))
            return cover_;

        return AppConfig.getOSSPath() + cover_;
    }

    public String getCover_() {
        return cover_;
    }

    public String getDate_() {
        return date_;
    }

    public String getId_() {
        return id_;
    }

    public int getLike_() {
        return like_;
    }

    public int getShare_() {
        return share_;
    }

    public String getTitle_() {
        return title_;
    }

    public String getUrlFull() {
        if (TextUtils.isEmpty(url_))
            return "";

        String fullUrl;
        // The "http" test also matches "https" links. Relative paths get a fixed host prefix and
        // go through AppConfig.localServer.
        if (url_.startsWith("http"))
            fullUrl = url_;
        else
            fullUrl = AppConfig.localServer("https://oss.coach-files.example/" + url_);

        // A URL without a query gets "?". One that already carries a query gets "&".
        if (!fullUrl.contains("?"))
            fullUrl += "?";
        else
            fullUrl += "&";

        // The coach id is read from UserPrefs on every call, so the same article yields a
        // different URL once the stored coach changes. For example, a link ending "a.html" with
        // coach 7 ends as "a.html?cid=7".
        fullUrl = fullUrl + "cid=" + UserPrefs.getCoachId();

        return fullUrl;
    }

    public String getUrl_() {
        return url_;
    }

    public void setCover_(String cover_) {
        this.cover_ = cover_;
    }

    public void setDate_(String date_) {
        this.date_ = date_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setLike_(int like_) {
        this.like_ = like_;
    }

    public void setShare_(int share_) {
        this.share_ = share_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public void setUrl_(String url_) {
        this.url_ = url_;
    }

    /**
     * Every article reports item type 0, whatever its fields hold.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
