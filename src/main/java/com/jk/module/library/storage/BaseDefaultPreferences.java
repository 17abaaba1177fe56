/*
 * Holds app-wide values in the default SharedPreferences file through static accessors on the
 * single sPref instance: the agreement flag, status bar height, user id and token, OSS
 * credentials, developer switches, oaid and device MAC. Each setter commits at once. The userId
 * stored here is the same key that BasePreferences reads to pick the per-user learn file.
 * isABUser_A derives its A/B split from one digit of that id.
 */
package com.jk.module.library.storage;

import app.util2.AppUtils;

import android.text.TextUtils;

import com.jk.module.library.http.model.BeanOssSecurityToken;

public class BaseDefaultPreferences extends BasePreferences {

    /**
     * Created when the class loads, so BaseApp.getAppContext() must already return a context the
     * first time any static accessor here is used.
     */
    public static BaseDefaultPreferences sPref = new BaseDefaultPreferences();

    protected BaseDefaultPreferences() {
    }

    public static final String isAgreeProtocol = "isAgreeProtocol";

    public static boolean isAgreeProtocol() {
        return sPref.getBooleanValue(isAgreeProtocol, false);
    }

    public static void setAgreeProtocol(boolean f) {
        sPref.setBooleanValue(isAgreeProtocol, f);
    }

    @SuppressWarnings("SameParameterValue")
    private static final String statusBarHeights = "statusBarHeights";

    /**
     * @return 返回状态栏高度
     */
    public static int getStatusBarHeights() {
        return getStatusBarHeights(true);
    }


    /**
     * @param isDef true 未保存时默认返回 28 对应的像素值，false 默认返回 0
     * @return 返回状态栏高度
     */
    public static int getStatusBarHeights(boolean isDef) {
        // Unset with isDef true falls back to AppUtils.dipToPx(28). Unset with isDef false gives
        // 0.
        return sPref.getIntValue(statusBarHeights, isDef ? AppUtils.dipToPx(28) : 0);
    }

    public static void setStatusBarHeights(int statusBarHeights) {
        sPref.setIntValue(BaseDefaultPreferences.statusBarHeights, statusBarHeights);
    }

    @Override
    protected String getFileName() {
        // Null makes the BasePreferences constructor fall back to
        // PreferenceManager.getDefaultSharedPreferences. That is the file BaseLearnPreferences
        // reads the userId key from.
        return null;
    }

    private static final String userId = "userId";

    /**
     * Stored under key "userId", which BasePreferences(true) reads from this same default file to
     * name the per-user learn file. BaseLearnPreferences.sPref picks that name only once, when it
     * is created.
     */
    public static void setUserId(String userId) {
        sPref.setStringValue(BaseDefaultPreferences.userId, userId);
    }

    public static String getUserId() {
        return sPref.getStringValue(userId, "");
    }

    private static final String VoluntarilyLogout = "VoluntarilyLogout";

    public static void setVoluntarilyLogout(boolean VoluntarilyLogout) {
        sPref.setBooleanValue(BaseDefaultPreferences.VoluntarilyLogout, VoluntarilyLogout);
    }

    /**
     * @return 返回是否为主动登出
     */
    public static boolean isVoluntarilyLogout() {
        return sPref.getBooleanValue(VoluntarilyLogout, false);
    }

    private static final String token = "token";

    public static void setToken(String token) {
        sPref.setStringValue(BaseDefaultPreferences.token, token);
    }

    public static String getToken() {
        return sPref.getStringValue(token, "");
    }

    private static final String AccessKeyId = "AccessKeyId";
    private static final String AccessKeySecret = "AccessKeySecret";
    private static final String SecurityToken = "SecurityToken";
    private static final String SecurityTokenExpiration = "SecurityTokenExpiration";

    /**
     * Each field goes in its own commit, four in all, so a reader between them can see a mix of
     * old and new credentials. The expiration is stored exactly as getExpirationToLocalSec returns
     * it.
     */
    public static void setOSS(BeanOssSecurityToken ossSecurityToken) {
        sPref.setStringValue(AccessKeyId, ossSecurityToken.getAccessKeyId());
        sPref.setStringValue(AccessKeySecret, ossSecurityToken.getAccessKeySecret());
        sPref.setStringValue(SecurityToken, ossSecurityToken.getSecurityToken());
        sPref.setLongValue(SecurityTokenExpiration, ossSecurityToken.getExpirationToLocalSec());
    }

    public static String getAccessKeyId() {
        return sPref.getStringValue(AccessKeyId, "");
    }

    public static String getAccessKeySecret() {
        return sPref.getStringValue(AccessKeySecret, "");
    }

    public static String getSecurityToken() {
        return sPref.getStringValue(SecurityToken, "");
    }

    /**
     * @return 返回 安全令牌是否过期 true 过期
     */
    public static boolean isSecurityTokenExpiration() {
        // Compares the stored expiration with System.currentTimeMillis(). With nothing stored, the
        // default 0 makes this true, so a missing token always counts as expired.
        return sPref.getLongValue(SecurityTokenExpiration, 0) < System.currentTimeMillis();
    }

    public static int getServerType() {
        // Stored as a string with default "0". A non-numeric value makes Integer.parseInt throw
        // NumberFormatException to the caller.
        String s = sPref.getStringValue("pref_server_type", "0");
        return Integer.parseInt(s);
    }

    private static final String dev_pref_pay_test = "dev_pref_pay_test";

    /**
     * 是否测试 支付
     */
    public static boolean isTestPay() {
        return sPref.getBooleanValue(dev_pref_pay_test, false);
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static final String dev_pref_alipay_sandbox = "dev_pref_alipay_sandbox";

    public static boolean isTestZFBSandbox() {
        return sPref.getBooleanValue(dev_pref_alipay_sandbox, false);
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static final String dev_pref_oss_use_aliyun = "dev_pref_oss_use_aliyun";


    public static boolean isUseOssDefaultAliyun() {
        return sPref.getBooleanValue(dev_pref_oss_use_aliyun, false);
    }

    public static void setUseOssDefaultAliyun(boolean value) {
        // Enabling stamps the current time so that resetUseOssDefaultAliyun can clear the flag
        // later. Disabling stores 0, which that method skips.
        sPref.setBooleanValue(dev_pref_oss_use_aliyun, value);
        sPref.setLongValue(dev_pref_oss_use_aliyun_time, value ? System.currentTimeMillis() : 0);
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static final String dev_pref_oss_use_aliyun_time = "dev_pref_oss_use_aliyun_time";

    public static void resetUseOssDefaultAliyun() {
        long aliyun_time = sPref.getLongValue(dev_pref_oss_use_aliyun_time, 0);
        // Only a nonzero stamp from setUseOssDefaultAliyun(true) is checked. Once more than 24 *
        // 60 * 60 * 1000 = 86,400,000 ms have passed, both the flag and the stamp are reset: a
        // flag set 25 hours ago is cleared, while one set 23 hours ago stays on.
        if (aliyun_time > 0) {
            //保留一天
            if (System.currentTimeMillis() - aliyun_time > 24 * 60 * 60 * 1000) {
                sPref.setBooleanValue(dev_pref_oss_use_aliyun, false);
                sPref.setLongValue(dev_pref_oss_use_aliyun_time, 0);
            }
        }
    }

    public static boolean isABUser_3_A() {
        return isABUser_A(3);
    }

    public static boolean isABUser_4_A() {
        return isABUser_A(4);
    }

    /**
     * 根据用户ID 判断是否AB用户
     *
     * @param position 取Userid 倒数第几位 判断 奇数或偶数来判断 A or B
     * @return 返回 true 是A用户 false B 用户
     */
    public static boolean isABUser_A(int position) {
        String userId = getUserId();
        if (TextUtils.isEmpty(userId) || userId.length() <= 8) return false;
        // Takes the single character position places from the end, so position must be between 1
        // and the id length. Example: userId "1234567890" with position 3 gives substring(7, 8) =
        // "8", which is even, so the user is A.
        String substring = userId.substring(userId.length() - position, userId.length() - (position - 1));

        // A non-digit character leaves i at 0, which counts as even and so as A. Ids of 8
        // characters or fewer have already returned B above.
        int i = 0;
        try {
            i = Integer.parseInt(substring);
        } catch (Exception ignored) {
        }

        return i % 2 == 0;
    }

    /**
     * 是否已保存 oaid
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static boolean isUploadOaid() {
        // True once any non-empty oaid has been stored with setOaid. An empty string counts as not
        // saved.
        String oaid = sPref.getStringValue("oaid", "");
        return !TextUtils.isEmpty(oaid);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static void setOaid(String oaid) {
        sPref.setStringValue("oaid", oaid);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static String getOaid() {
        return sPref.getStringValue("oaid", "");
    }

    public static String getDeviceMac() {
        return sPref.getStringValue("device_mac", "");
    }

    public static void setDeviceMac(String mac) {
        sPref.setStringValue("device_mac", mac);
    }

}
