/*
 * Static accessors over the default shared preferences file, all going through the single
 * INSTANCE; every write commits synchronously through the BasePrefs put*2 helpers. It holds login
 * data such as token and userId, agreement and logout flags, developer switches, storage-service
 * credentials with an expiry value, a device identifier and the status bar height. Some keys pair
 * a flag with a timestamp, and a few helpers derive answers, such as expiry checks and parity
 * tests on userId digits.
 */
package app.prefs;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.util2.AppUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.http.model.BeanOssSecurityToken;

public class AppPrefs extends BasePrefs {
    /**
     * Created when the class loads, so BaseApp's application context must already be set when
     * AppPrefs is first used.
     */
    public static AppPrefs INSTANCE = new AppPrefs();

    @Override
    public String prefsName() {
        return PreferenceManager.getDefaultSharedPreferencesName(BaseApp.getAppContext());
    }

    public static boolean isAgreeProtocol() {
        return INSTANCE.getBoolean("isAgreeProtocol", false);
    }

    public static String getAccessKeyId() {
        return INSTANCE.getString2("AccessKeyId", "");
    }

    public static String getAccessKeySecret() {
        return INSTANCE.getString2("AccessKeySecret", "");
    }

    public static String getSecurityToken() {
        return INSTANCE.getString2("SecurityToken", "");
    }

    public static boolean isSecurityTokenExpired() {
        // A missing expiration reads as 0, so with no saved credentials this always reports
        // expired.
        return INSTANCE.getLong("SecurityTokenExpiration", 0) < System.currentTimeMillis();
    }

    public static boolean isPayTest() {
        return INSTANCE.getBoolean("dev_pref_pay_test", false);
    }

    public static boolean isPayTestMoney() {
        return INSTANCE.getBoolean("dev_pref_pay_test_money", false);
    }

    public static boolean isAlipaySandbox() {
        return INSTANCE.getBoolean("dev_pref_alipay_sandbox", false);
    }

    public static int getServerType() {
        // The value is kept as a string; an absent key parses as 0, and a non-numeric stored value
        // throws NumberFormatException.
        return Integer.parseInt(INSTANCE.getString2("pref_server_type", "0"));
    }

    public static boolean hasOaid() {
        return !TextUtils.isEmpty(INSTANCE.getString2("oaid", ""));
    }

    public static String getOaid() {
        return INSTANCE.getString2("oaid", "");
    }

    public static boolean isOssUseAliyun() {
        return INSTANCE.getBoolean("dev_pref_oss_use_aliyun", false);
    }

    public static boolean isVoluntarilyLogout() {
        return INSTANCE.getBoolean("VoluntarilyLogout", false);
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeightOrDefault(true);
    }

    public static int getStatusBarHeightOrDefault(boolean defaultHeight) {
        // A stored height wins; otherwise 28 dp converted to pixels, or 0 when defaultHeight is
        // false.
        return INSTANCE.getInt("statusBarHeights", defaultHeight ? AppUtils.dipToPx(28) : 0);
    }

    public static String getToken() {
        return INSTANCE.getString2("token", "");
    }

    public static String getUserId() {
        return INSTANCE.getString2("userId", "");
    }

    public static void clearExpiredOssFlag() {
        long lastModified = INSTANCE.getLong("dev_pref_oss_use_aliyun_time", 0);
        // Only a flag that carries a timestamp (greater than 0) is cleared, and only after more
        // than 24 hours (86,400,000 ms); both keys are reset together.
        if (lastModified > 0 && System.currentTimeMillis() - lastModified > 24 * 60 * 60 * 1000) {
            INSTANCE.putBoolean2("dev_pref_oss_use_aliyun", false);
            INSTANCE.putLong2("dev_pref_oss_use_aliyun_time", 0);
        }
    }

    public static void setAgreeProtocol(boolean isAgree) {
        INSTANCE.putBoolean2("isAgreeProtocol", isAgree);
    }

    public static void saveSecurityToken(BeanOssSecurityToken body) {
        INSTANCE.putString2("AccessKeyId", body.getAccessKeyId());
        INSTANCE.putString2("AccessKeySecret", body.getAccessKeySecret());
        INSTANCE.putString2("SecurityToken", body.getSecurityToken());
        // The expiration written here is the value isSecurityTokenExpired later compares with the
        // current time.
        INSTANCE.putLong2("SecurityTokenExpiration", body.getExpirationToLocalSec());
    }

    public static void setOaid(String oaid) {
        INSTANCE.putString2("oaid", oaid);
    }

    public static void setStatusBarHeight(int height) {
        INSTANCE.putInt2("statusBarHeights", height);
    }

    public static void setToken(String token) {
        INSTANCE.putString2("token", token);
    }

    public static void setOssUseAliyun(boolean isUseAliyun) {
        INSTANCE.putBoolean2("dev_pref_oss_use_aliyun", isUseAliyun);
        // Turning the flag on stamps the current time so clearExpiredOssFlag can expire it;
        // turning it off writes 0, which that method skips.
        INSTANCE.putLong2("dev_pref_oss_use_aliyun_time", isUseAliyun ? System.currentTimeMillis() : 0);
    }

    public static void setUserId(String userId) {
        INSTANCE.putString2("userId", userId);
    }

    public static void setVoluntarilyLogout(boolean voluntarilyLogout) {
        INSTANCE.putBoolean2("VoluntarilyLogout", voluntarilyLogout);
    }

    public static void clearUpdateTimes() {
        // Both times are set to empty strings rather than removed from the file.
        INSTANCE.putString2("updateDBModifyTime", "");
        INSTANCE.putString2("updateDBChapterTime", "");
    }

    public static boolean isUserIdThirdDigitEven() {
        return isUserIdDigitEven(3);
    }

    public static boolean isUserIdFourthDigitEven() {
        return isUserIdDigitEven(4);
    }

    /**
     * 判断 userId 倒数第 digit 位数字是否为偶数，解析失败按 0 处理
     */
    public static boolean isUserIdDigitEven(int digit) {
        boolean even = false;
        String userId = getUserId();
        // A userId that is empty or 8 characters or fewer returns false without parsing.
        if (!TextUtils.isEmpty(userId) && userId.length() > 8) {
            // Takes the single character that is digit-th from the end, so digit must lie between
            // 1 and the length: for userId "1234567890" and digit 3, substring(7, 8) is "8", which
            // is even.
            String sub = userId.substring(userId.length() - digit, userId.length() - (digit - 1));
            int values = 0;
            try {
                values = Integer.parseInt(sub);
            } catch (Exception ignore) {
            }
            // A non-digit character fails to parse and stays 0, so it counts as even.
            even = values % 2 == 0;
        }
        return even;
    }
}
