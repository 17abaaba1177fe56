/*
 * Keeps the signed-in user's profile in a "user" preferences file: coach id, name, phone, avatar,
 * sex, creation time and a third-party id. Login state comes from a non-empty coachId, and
 * anonymity from having neither a phone nor a third-party id. clearAll wipes this file and then
 * marks the logout as voluntary in AppPrefs. Display names and creation time are derived from the
 * stored strings on every call, with nothing written back.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util2.AppUtils;
import app.util2.TimeUtils;

import java.util.Date;

public class UserPrefs extends BasePrefs {
    public static UserPrefs INSTANCE = new UserPrefs();

    @Override
    public String prefsName() {
        return "user";
    }

    public static void setAvatar(String avatar) {
        INSTANCE.putString2("avatar", avatar);
    }

    public static void setCoachId(String id) {
        INSTANCE.putString2("coachId", id);
    }

    public static void setName(String name) {
        INSTANCE.putString2("name", name);
    }

    public static void setPhone(String phone) {
        INSTANCE.putString2("phone", phone);
    }

    public static void setSex(String sex) {
        INSTANCE.putString2("sex", sex);
    }

    public static void clearAll() {
        INSTANCE.edit().clear().commit();
        // Written after the clear, into the separate AppPrefs file, so the flag survives this
        // wipe.
        AppPrefs.setVoluntarilyLogout(true);
    }

    public static String getAvatar() {
        return INSTANCE.getString2("avatar", "");
    }

    public static String getCoachId() {
        return INSTANCE.getString2("coachId", "");
    }

    public static String getCreateTime() {
        return INSTANCE.getString2("createTime", "");
    }

    /**
     * 返回创建时间，单位为秒
     */
    public static long getCreateTimeMillis() {
        long createTime = 0;
        String createTimeStr = getCreateTime();
        // Only a 19-character string in the yyyy-MM-dd HH:mm:ss layout is parsed; other lengths,
        // an empty value or a failed parse give 0.
        if (!TextUtils.isEmpty(createTimeStr) && createTimeStr.length() == 19) {
            Date date = TimeUtils.parseDate(createTimeStr, "yyyy-MM-dd HH:mm:ss");
            if (date == null) {
                return 0;
            }
            // Integer division drops the millisecond remainder.
            createTime = date.getTime() / 1000;
        }
        return createTime;
    }

    public static String getName() {
        return INSTANCE.getString2("name", "");
    }

    public static String getDisplayName() {
        String name = getName();
        // An empty name or the placeholder "学员" is replaced by the masked phone when one is saved,
        // otherwise by the placeholder plus six digits from AppUtils.randomDigits; that result is
        // not stored.
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, "学员")) {
            String phone = getPhone();
            if (TextUtils.isEmpty(phone)) {
                name = "学员" + AppUtils.randomDigits(6);
            } else {
                name = AppUtils.maskPhone(phone);
            }
        } else {
            // A real name that matches a mobile number pattern is masked as well, so raw numbers
            // are never shown.
            if (AppUtils.isChinaMobileNumber(name)) {
                name = AppUtils.maskPhone(name);
            }
        }
        return name;
    }

    public static String getPhone() {
        return INSTANCE.getString2("phone", "");
    }

    public static String getSex() {
        return INSTANCE.getString2("sex", "");
    }

    public static String getThirdWxId() {
        return INSTANCE.getString2("third_wxId", "");
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getCoachId());
    }

    /**
     * 没有电话，同时没有微信绑定
     */
    public static boolean isAnonymous() {
        return TextUtils.isEmpty(getPhone()) && TextUtils.isEmpty(getThirdWxId());
    }

    public static void saveProfile(String name, String phone, String avatar, String sex) {
        // All four fields go through one editor and a single commit, unlike the per-field setters,
        // which commit one key each.
        SharedPreferences.Editor editor = INSTANCE.edit();
        editor.putString("name", name);
        editor.putString("phone", phone);
        editor.putString("avatar", avatar);
        editor.putString("sex", sex);
        editor.commit();
    }
}
