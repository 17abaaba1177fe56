/*
 * Holds the app's static settings: server and object-storage base addresses, storage folder
 * prefixes, upload helpers, random avatar and name pickers, and a small persisted state store.
 * Every address builder passes through localServer, so the "app.server" system property can
 * redirect all of them at once. The random-name helpers read the bundled username.txt asset line
 * by line on every call. STATE backs the flag, counter and timestamp accessors, which pair a
 * getter or isXxxDue check with a setter or markXxx call that stores the current time.
 */
package app.api;

import android.net.Uri;

import app.prefs.AppPrefs;
import app.prefs.BasePrefs;
import app.prefs.LearnPrefs;
import app.util2.AppUtils;
import app.util2.Logger;

import com.jk.module.library.BaseApp;

import app.http.ApiException;
import app.http.OssUploader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class AppConfig {

    //阿里的
    public static final String OSS_ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    public static final String OSS_BUCKET_NAME = "YOUR_OSS_BUCKET_NAME";

    public static final String OSS_PATH_S = "https://oss.vendor.example/";

    // 用户头像上传路径
    public static final String OSS_FILENAME_ALBUM = "jk/userHead/";

    //教练上传的图片路径
    public static final String OSS_FILENAME_DC = "jk/coach/diploma/image/";//驾驶资格
    public static final String OSS_FILENAME_AW = "jk/coach/award/image/";//获奖证书
    public static final String OSS_FILENAME_EN = "jk/coach/entryNotice/image/";//入门通知书

    public static final String OSS_FILENAME_FEEDBACK = "jk/feedback/";//反馈意见

    public static final String TEST_PHONE_PREFIX = "1380000000";//测试用的手机号前缀

    /**
     * For the female voice every "m" in url becomes "w", which also turns ".mp3" into ".wp3", so
     * the second replace restores the extension: "m12.mp3" becomes "w12.wp3" and then "w12.mp3".
     */
    public static String getOssPathSkill(String url) {
        if (LearnPrefs.isPlaySkillAudioWomen()) {
            return AppConfig.getOSSPath() + "jk/skill/" + url.replace("m", "w").replace(".wp3", ".mp3");
        } else {
            return AppConfig.getOSSPath() + "jk/skill/" + url;
        }
    }


    public static final int pageSize20 = 20;
    public static final int pageSize10 = 10;


    /**
     * 获取服务器路径
     */
    public static String getServerUrl(int serverType, String servername) {
        // Type 1 selects the test host, 2 a LAN host and anything else the production host;
        // servername is appended as the path before localServer may swap the host.
        if (serverType == 1) {
            return localServer("https://test.devhost.example/" + servername);
        } else if (serverType == 2) {
            return localServer("http://192.168.123.9/" + servername);
        } else {
            return localServer("https://api.vendor.example/" + servername);
        }
    }

    /**
     * 获取 OSS Path
     */
    public static String getOSSPath() {
        if (AppPrefs.isOssUseAliyun()) {
            return localServer("http://bucket.oss.example/");
        } else {
            return localServer(OSS_PATH_S);
        }
    }


    /**
     * The stored name is ossName plus the current millisecond time plus postfix, so "head_" with
     * ".jpg" becomes "head_<millis>.jpg" and repeated uploads never reuse a name.
     */
    public static void ossUploadOne(int ossType, Uri uri, String uploadUrl, String ossName, String postfix) throws ApiException {
        //去掉重名的
        ossName = ossName + System.currentTimeMillis() + postfix;

        //上传
        OssUploader oos = new OssUploader();
        oos.upload(ossType, uri, uploadUrl, ossName);
    }


    /**
     * Unlike the Uri overload, this one passes ossName through unchanged, so the caller must make
     * it unique.
     */
    public static void ossUploadOne(int ossType, File file, String uploadUrl, String ossName) throws ApiException {
        OssUploader oos = new OssUploader();
        oos.upload(ossType, file, uploadUrl, ossName);
    }

    /**
     * 生成随机头像
     */
    public static String getRandomHead() {
        // The random number picks a numbered image, e.g. 42 gives the storage base followed by
        // "jk/userHeadR/42.jpg".
        int index = AppUtils.randomInt(1, 3500);
        StringBuilder builder = null;
        builder = new StringBuilder();
        builder.append(getOSSPath());
        builder.append("jk/userHeadR/");
        builder.append(index);
        builder.append(".jpg");

        return builder.toString();
    }


    /**
     * 生成随机名字
     */
    public static String getRandomName() {
        // Reads lines until the counter equals the random index and returns that line. If the
        // asset has fewer lines, readLine returns null first and null is returned; if opening or
        // reading throws, the error is logged and the last assigned value ("" when nothing was
        // read) is returned.
        String result = "";
        int index = AppUtils.randomInt(1, 3500);
        int i = 0;
        try (InputStream is = BaseApp.getAppContext().getAssets().open("username.txt");
             InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(isr)) {

            while ((result = br.readLine()) != null) {
                i++;
                if (i == index) {
                    break;
                }
            }
        } catch (IOException e) {
            Logger.logError("Exception", e);
        }

        return result;
    }


    /**
     * 生成随机名字
     */
    public static List<String> getRandomName(int num) {
        List<String> list = new ArrayList<>();

        String result = "";
        int index = AppUtils.randomInt(1, 3500 - num);
        int i = 0;
        try (InputStream is = BaseApp.getAppContext().getAssets().open("username.txt");
             InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(isr)) {

            while ((result = br.readLine()) != null) {
                i++;
                if (i >= index && i < index + num) {
                    list.add(result);
                } else if (i >= index + num) {
                    break;
                }
            }
        } catch (IOException e) {
            Logger.logError("Exception", e);
        }

        return list;
    }

    public static String getOssPathReadSanli(int index) {
        return AppConfig.getOSSPath() + "jk/read/sanli/" + index + ".mp3";
    }

    /**
     * Setting: the system property "app.server" (scheme://host[:port]) replaces scheme and host of
     * the server and OSS addresses, so the app can be pointed at a server on this machine.
     */
    public static String localServer(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return path < 0 ? server : server + url.substring(path);
    }

    /**
     * App-wide state kept between runs.
     */
    public static final BasePrefs STATE = new BasePrefs() {
        @Override
        public String prefsName() {
            return "app_config";
        }
    };

    public static void clearAll() {
        // Removes every key under "app_config", which returns all accessors below to their
        // defaults: initial pick needed, replies unread, every check due.
        STATE.edit().clear().commit();
    }

    public static boolean needsInitialPick() {
        // Defaults to true, so a fresh or cleared store reports that the initial pick is still
        // needed.
        return STATE.getBoolean("initialPick", true);
    }

    public static void setInitialPick(boolean value) {
        STATE.putBoolean2("initialPick", value);
    }

    /**
     * True until the unread replies were fetched once.
     */
    public static boolean hasNewReply() {
        return !STATE.getBoolean("repliesRead", false);
    }

    public static void markRepliesRead() {
        STATE.putBoolean2("repliesRead", true);
    }

    public static long getReplyCount() {
        return STATE.getLong("replyCount", 0);
    }

    public static void saveReplyCount(long count) {
        STATE.putLong2("replyCount", count);
    }

    private static boolean isDue(String key) {
        // Due when more than 24 hours (86,400,000 ms) have passed since the stored time; a missing
        // key reads as 0, so the first check is always due.
        return System.currentTimeMillis() - STATE.getLong(key, 0) > 24 * 3600 * 1000L;
    }

    public static boolean isVersionCheckDue() {
        return isDue("versionChecked");
    }

    public static void markVersionChecked() {
        STATE.putLong2("versionChecked", System.currentTimeMillis());
    }

    public static boolean isBankCheckDue() {
        return isDue("bankChecked");
    }

    public static void markBankChecked() {
        STATE.putLong2("bankChecked", System.currentTimeMillis());
    }

    public static void enableBankAutoUpdate() {
        STATE.putBoolean2("bankAutoUpdate", true);
    }

    public static String getModifyTime() {
        return STATE.getString2("modifyTime", "");
    }

    public static void setModifyTime(String time) {
        STATE.putString2("modifyTime", time);
    }

    public static String getChapterTime() {
        return STATE.getString2("chapterTime", "");
    }

    public static void setChapterTime(String time) {
        STATE.putString2("chapterTime", time);
    }

    public static long getCloseAdTime() {
        return STATE.getLong("closeAdTime", 0);
    }

    public static void saveCloseAdTime() {
        STATE.putLong2("closeAdTime", System.currentTimeMillis());
    }

}
