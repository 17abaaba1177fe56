/*
 * Plain serializable holder for a WeChat user's ids, nickname, avatar url and sex. Every field is
 * set and read independently through its accessors; no method checks or combines them.
 */
package com.jk.module.library.model;

import java.io.Serializable;

/**
 * WeChat user info from an auth code; sex 1 = male, 2 = female.
 */
public class BeanWXUser implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * An int that stays 0 if never set, a value outside the 1 and 2 noted above. Nothing in this
     * class links it to gender, so the two can disagree.
     */
    private int sex;
    private String gender;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
