/*
 * Reads and writes the signed-in user's VIP state, registration time, ad-personalisation flag and
 * profile fields in the UserPrefs store through INSTANCE. VIP expiry and type are stored under
 * keys hashed by ErrorMessages.digest from a user id. The id given to updateVipExpire or
 * saveVipInfo must therefore match what AppPrefs.getUserId later returns, or getVipType,
 * getRawExpireTime and hasValidExpiry will not find the values. saveUserInfo writes the profile
 * and account fields and commits them together.
 */
package app.user;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanUserNiubi;

import app.http.ErrorMessages;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.util2.AppUtils;
import app.util2.CacheManager;
import app.util2.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 用户运行时状态：登录信息、VIP 到期时间/vip_type、是否关闭广告个性化、注册时间以及个人资料写入。
 */
public abstract class UserSession extends UserPrefs {

    public static String getExpireText() {
        String text;
        String textRaw = getRawExpireTime();
        // Only strings longer than four characters get their year parsed, and a year of 2040 or
        // later is shown as the permanent-use label, so "2099-12-31" becomes that label.
        if (textRaw.length() > 4) {
            int year = Integer.parseInt(textRaw.substring(0, 4));
            if (year >= 2040) {
                text = "永久使用";
            } else {
                text = textRaw;
            }
        } else {
            text = textRaw;
        }
        return text;
    }

    /**
     * 获取当前用户vip类型
     */
    public static int getVipType() {
        return INSTANCE.getInt(ErrorMessages.digest(AppPrefs.getUserId() + "_vipType"), 0);
    }

    public static String getRawExpireTime() {
        return INSTANCE.getString2(ErrorMessages.digest(AppPrefs.getUserId()), "");
    }

    public static boolean isAdPersonaliseClosed() {
        return INSTANCE.getBoolean("isCloseAdPersonalise", false);
    }

    /**
     * 注册时间是否在指定小时数以内（无注册时间时视为刚注册）
     */
    public static boolean isWithinHours(int hourCount) {
        boolean isFirstHourLogin = true; // 默认刚注册
        String createTime = INSTANCE.getString2("createTime", "");
        // A missing or empty creation time counts as being within any window.
        if (TextUtils.isEmpty(createTime)) {
            return true;
        }
        // If parsing fails the date is null and the result stays true.
        Date date = TimeUtils.parseDate(createTime, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            long loginTime = date.getTime();
            long regCurrentTime = System.currentTimeMillis();
            // hourCount * 3600 is computed as an int and then multiplied by 1000L as a long, so 24
            // hours gives 86,400,000 ms.
            if (regCurrentTime - loginTime >= hourCount * 60 * 60 * 1000L) {
                // 注册超过指定小时
                isFirstHourLogin = false;
            }
        }
        return isFirstHourLogin;
    }

    /**
     * VIP 到期时间是否晚于当前时间
     */
    public static boolean hasValidExpiry() {
        boolean hasExpn = false;
        String time = INSTANCE.getString2(ErrorMessages.digest(AppPrefs.getUserId()), null);
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        long resultTime = 0;
        try {
            // The date-only pattern parses to midnight local time, so the check is already false
            // on the expiry day itself.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = format.parse(time);
            // Any parse error leaves resultTime at 0, which reads as expired.
            resultTime = date != null ? date.getTime() : 0;
        } catch (Exception ignored) {
        }
        if (resultTime > System.currentTimeMillis()) {
            hasExpn = true;
        }
        return hasExpn;
    }

    public static boolean isFirstOrderExpired() {
        long firstOrderTime = INSTANCE.getLong("firstOrderPreTime", 0);
        // The result is true only if a first-order time was marked and more than two hours
        // (7,200,000 ms) have passed since; an unset value of 0 gives false.
        return firstOrderTime > 0 && System.currentTimeMillis() - firstOrderTime > 2 * 60 * 60 * 1000;
    }

    public static void setAdPersonaliseClosed(boolean adPersonaliseClosed) {
        INSTANCE.putBoolean2("isCloseAdPersonalise", adPersonaliseClosed);
    }

    public static void saveLoginDialogCloseTime() {
        INSTANCE.putLong2("loginDialogCloseTime", System.currentTimeMillis());
    }

    /**
     * 更新用户会员到期时间及其类型
     */
    public static String updateVipExpire(String uuid, ArrayList cmsInfo) {
        // 缓存列表并更新用户VIP到期时间
        BeanUserNiubi info;
        if (cmsInfo != null && !cmsInfo.isEmpty()) {
            CacheManager.getInstance().put("acache_key_niubi", cmsInfo);
            int len = cmsInfo.size();
            for (int i = 0; i < len; i++) {
                info = (BeanUserNiubi) cmsInfo.get(i);
                int vipType = info.getVip_type_();
                int enable = info.getEnable_();
                // The first enabled entry with vip_type 1, 11, 12 or 13 wins, and its on_date_ is
                // saved and returned. If no entry qualifies, nothing is saved and the stored VIP
                // data stays as it was.
                if (enable == 1 && (vipType == 1 || vipType == 11 || vipType == 12 || vipType == 13)) {
                    saveVipInfo(uuid, info.getOn_date_(), vipType);
                    return info.getOn_date_();
                }
            }
            return "";
        } else {
            // A null or empty list resets the expiry to empty and the type to 0.
            saveVipInfo(uuid, "", 0);
        }
        return "";
    }

    public static void saveVipInfo(String uuid, String onDate, int vipType) {
        INSTANCE.putString2(ErrorMessages.digest(uuid), onDate);
        INSTANCE.putInt2(ErrorMessages.digest(uuid + "_vipType"), vipType);
    }

    public static void markFirstOrderTime() {
        // 只记录第一次的时间
        long firstOrderTime = INSTANCE.getLong("firstOrderPreTime", 0);
        // Only the first call stores a time and later calls return early, so isFirstOrderExpired
        // counts its two hours from the first order.
        if (firstOrderTime > 0) {
            return;
        }
        INSTANCE.putLong2("firstOrderPreTime", System.currentTimeMillis());
    }

    /**
     * 保存用户基本信息
     */
    public static void saveUserInfo(BeanUserInfo beanUserInfo) {
        saveProfile(beanUserInfo.getNick_name_(), beanUserInfo.getPhone_(),
                beanUserInfo.getHead_img_url_(), beanUserInfo.getSex_());
        // The remaining account fields go through one editor, and commit writes them
        // synchronously.
        SharedPreferences.Editor edit = INSTANCE.edit();
        edit.putString("createTime", beanUserInfo.getCreate_time_());
        edit.putString("deviceId", beanUserInfo.getDevice_id_());
        edit.putString("city", beanUserInfo.getCity_());
        edit.putString("third_wxId", beanUserInfo.getThird_wxid_());
        edit.putString("coachId", AppUtils.nullToEmpty(beanUserInfo.getCoachId()));
        edit.commit();
        // 保存用户城市
        AppSettings.setCity(beanUserInfo.getCity_());
    }

    public static void showLoginState(TextView userName) {
        // Anonymous users see the login prompt; otherwise the nickname is shown, or the phone
        // number when the nickname is empty.
        if (UserPrefs.isAnonymous()) {
            userName.setText("点击登录");
        } else {
            String nickName = UserPrefs.getName();
            if (!TextUtils.isEmpty(nickName)) {
                userName.setText(nickName);
            } else {
                userName.setText(UserPrefs.getPhone());
            }
        }
    }
}
