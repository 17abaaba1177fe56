/*
 * Stores the signed-in user's profile (name, phone, avatar, sex, third-party id, coach id,
 * creation time) in the "user" preferences file and derives login state and a display name from
 * it. Login state depends on the phone or third-party id being non-empty. clear() both wipes this
 * file and marks a voluntary logout in the default file.
 */
package com.jk.module.library.storage;

import app.util2.TimeUtils;

import app.util2.AppUtils;

import android.content.SharedPreferences;
import android.text.TextUtils;


import java.util.Date;

public class BaseUserPreferences extends BasePreferences {

    public static BaseUserPreferences sPref = new BaseUserPreferences();

    protected String getFileName() {
        return "user";
    }

    protected BaseUserPreferences() {
    }

    public static void clear() {
        sPref.getEditor().clear().commit();
        // Written to the default preferences file, which the clear above leaves untouched, so the
        // flag survives the wipe.
        BaseDefaultPreferences.setVoluntarilyLogout(true);
    }

    public static final String USER_HEAD = "avatar";
    public static final String USER_NAME = "name";
    public static final String USER_PHONE = "phone";
    public static final String USER_SEX = "sex";
    public static final String THIRD_WXID = "third_wxId";
    public static final String COACH_ID = "coachId";

    public static void setBaseUser(String name, String phone, String avatar, String sex) {
        // All four fields go through one editor and one commit, unlike the single-field setters.
        SharedPreferences.Editor editor = sPref.getEditor();
        editor.putString(USER_NAME, name);
        editor.putString(USER_PHONE, phone);
        editor.putString(USER_HEAD, avatar);
        editor.putString(USER_SEX, sex);
        editor.commit();
    }

    public static String getName() {
        return sPref.getStringValue(USER_NAME, "");
    }

    public static void setName(String name) {
        sPref.setStringValue(USER_NAME, name);
    }

    public static String getPhone() {
        return sPref.getStringValue(USER_PHONE, "");
    }

    public static void setPhone(String phone) {
        sPref.setStringValue(USER_PHONE, phone);
    }

    public static String getHeadUrl() {
        return sPref.getStringValue(USER_HEAD, "");
    }

    public static void setHeadUrl(String name) {
        sPref.setStringValue(USER_HEAD, name);
    }

    public static void setSex(String sex) {
        sPref.setStringValue(USER_SEX, sex);
    }

    public static String getSex() {
        return sPref.getStringValue(USER_SEX, "男");
    }

    public static String getThirdWxId() {
        return sPref.getStringValue(THIRD_WXID, "");
    }

    public static void setCoachId(String coachId){
        sPref.setStringValue(COACH_ID, coachId);
    }

    public static String getCoachId() {
        return sPref.getStringValue(COACH_ID, "");
    }

    public static boolean isCoach() {
        return !TextUtils.isEmpty(getCoachId());
    }

    /**
     * 返回是否未登陆，既 电话号码和第三方id 都为空
     *
     * @return 是返回true
     */
    public static boolean isUnLogin() {
        // Counts as logged in as soon as either the phone or the third-party id is non-empty.
        return TextUtils.isEmpty(getPhone()) && TextUtils.isEmpty(getThirdWxId());
    }

    public static String getCreateTime(){
        return sPref.getStringValue("createTime","");
    }

    public static long getCreateTimeSec() {
        String createTime = getCreateTime();
        // Only text exactly 19 characters long, matching yyyy-MM-dd HH:mm:ss, is parsed. Empty
        // text, any other length or unparseable text give 0. The result is epoch seconds,
        // milliseconds divided by 1000.
        if(TextUtils.isEmpty(createTime) || createTime.length() !=19) return 0;
        Date date = TimeUtils.parseDate(createTime, "yyyy-MM-dd HH:mm:ss");
        if(date == null) return 0;
        return date.getTime()/1000;
    }

    /**
     * @return 屏蔽手机号码的姓名昵称， 如果姓名为空 返回屏蔽后的手机号， 手机也为空返回随机学员名
     */
    public static String getNameOrPhone() {
        String name = BaseUserPreferences.getName();
        // The placeholder name 学员 is treated the same as no name.
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, "学员")) {
            name = BaseUserPreferences.getPhone();
            if (TextUtils.isEmpty(name)) {
                // A new random six-digit suffix is drawn on each call, so repeated calls without
                // name or phone can return different names.
                return "学员" + AppUtils.randomDigits(6);
            }
            return AppUtils.maskPhone(name);
        }
        // A name that AppUtils recognises as a mobile number is masked as well.
        if (AppUtils.isChinaMobileNumber(name)) {
            return AppUtils.maskPhone(name);
        }
        return name;
    }

}
