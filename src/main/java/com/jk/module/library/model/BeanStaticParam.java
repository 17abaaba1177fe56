/*
 * Holds the server-issued app configuration and turns its raw fields into feature decisions. The
 * static helpers read the shared instance through get(). When BaseApp has no instance, get()
 * returns a fresh all-default object, so every flag reads as off and every banner string is null.
 * Several switches are comma-separated strings indexed by vehicle type and subject, with the
 * vehicle read from LearnPrefs. Banner strings are joined, split into image and link pairs, and
 * prefixed with the OSS path from AppConfig.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jk.module.library.BaseApp;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.VehicleType;

import app.api.AppConfig;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 静态配置参数
 */

public class BeanStaticParam implements Serializable {
    /**
     * Never returns null. A missing shared instance yields a new object that is not stored here,
     * so values set on it are not seen by a later get().
     */
    public static BeanStaticParam get() {
        BeanStaticParam param = BaseApp.getStaticParam();
        return param == null ? new BeanStaticParam() : param;
    }
    /**
     * 最新版本号
     */
    private int lastVersionCode;
    /**
     * 上线状态
     */
    private String online;
    /**
     * 是否打开对他人点赞
     */
    private int enableComment;
    /**
     * 是否打开短视频
     * 逗号分隔的8个开关，依次为小车、客车、货车、摩托车的科目一和科目四，1=开
     */
    private String enableShortVideo;
    /**
     * 开通的功能
     * 逗号分隔的8个开关，依次为小车、客车、货车、摩托车的科目一和科目四，1=开
     */
    private String enableCourse;
    /**
     * 对他人评论点赞
     */
    private int enableCommentLive;
    /**
     * 使用教练代理功能
     */
    private int enableCoachProxy;

    /**
     * 输入银行卡后校验是否支持，以控制是否添加
     */
    private int checkBankTipsAdd;

    /**
     * 是否禁用在线课程
     */
    private int disabledLive;

    //学车系统动态显示的轮播图
    private String homeBanner;
    /**
     * Subject-specific banner lists for each vehicle type, in the same comma-separated image|link
     * format as homeBanner. getBannerHome uses the Km4 field only for kmType 4 and the Km1 field
     * for every other kmType.
     */
    private String homeBannerKm1Car;
    private String homeBannerKm4Car;

    private String homeBannerKm1Moto;
    private String homeBannerKm4Moto;

    private String homeBannerKm1Truck;
    private String homeBannerKm4Truck;

    private String homeBannerKm1Bus;
    private String homeBannerKm4Bus;

    /**
     * Banner list used on its own, without homeBanner, when kmType is 12.
     */
    private String homeBannerMF;
    //开机广告图片，逗号分隔，随机取一张
    private String splashImage;

    //开机广告显示时间
    private int adSplashHour;
    //首页banner显示时间
    private int adLearnBannerHour;
    /**
     * Read through getAdLearnRemoveHour, which substitutes 12 when this field is zero.
     */
    private int adLearnRemoveHour;
    //是否开启23科目
    private int enableKm23;
    //特殊显示Token的标记位
    private String tokenKey;

    /**
     * 0不显示，1，全都显示，2，视用户而定
     */
    private int kfOnline;


    public int getLastVersionCode() {
        return lastVersionCode;
    }

    public String getOnline() {
        return online;
    }

    public int getEnableComment() {
        return enableComment;
    }

    public String getEnableShortVideo() {
        return enableShortVideo;
    }

    public String getEnableCourse() {
        return enableCourse;
    }

    public int getEnableCommentLive() {
        return enableCommentLive;
    }

    public int getEnableCoachProxy() {
        return enableCoachProxy;
    }

    public int getEnableKm23() {
        return enableKm23;
    }

    public int getCheckBankTipsAdd() {
        return checkBankTipsAdd;
    }

    public int getDisabledLive() {
        return disabledLive;
    }

    /**
     * Zero, the value of an unset field, becomes 72. Any nonzero value, including a negative one,
     * is returned unchanged.
     */
    public int getAdSplashHour() {
        return adSplashHour == 0 ? 72 : adSplashHour;
    }

    /**
     * Same zero-to-72 default as getAdSplashHour.
     */
    public int getAdLearnBannerHour() {
        return adLearnBannerHour == 0 ? 72 : adLearnBannerHour;
    }

    public int getAdLearnRemoveHour() {
        return adLearnRemoveHour == 0 ? 12 : adLearnRemoveHour;
    }

    /**
     * Only exactly 1 counts as disabled; every other value leaves live courses enabled.
     */
    public boolean isDisabledLive() {
        return disabledLive == 1;
    }


    public String getSplashImage() {
        return splashImage;
    }

    public int getKfOnline() {
        return kfOnline;
    }

    /**
     * Mode 1 shows the button to everyone. Mode 2 splits users by
     * AppPrefs.isUserIdFourthDigitEven. Mode 0, or any other value, hides it.
     */
    public boolean isShowOnlineKFBtn() {
        if (kfOnline == 1) return true;
        if (kfOnline == 2) {
            return AppPrefs.isUserIdFourthDigitEven();
        }
        return false;
    }

    public String getHomeBanner() {
        return homeBanner;
    }

    public String getHomeBannerKm1Car() {
        return homeBannerKm1Car;
    }

    public String getHomeBannerKm4Car() {
        return homeBannerKm4Car;
    }

    public String getHomeBannerKm1Moto() {
        return homeBannerKm1Moto;
    }

    public String getHomeBannerKm4Moto() {
        return homeBannerKm4Moto;
    }

    public String getHomeBannerKm1Truck() {
        return homeBannerKm1Truck;
    }

    public String getHomeBannerKm4Truck() {
        return homeBannerKm4Truck;
    }

    public String getHomeBannerKm1Bus() {
        return homeBannerKm1Bus;
    }

    public String getHomeBannerKm4Bus() {
        return homeBannerKm4Bus;
    }

    public String getHomeBannerMF() {
        return homeBannerMF;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setAdLearnBannerHour(int adLearnBannerHour) {
        this.adLearnBannerHour = adLearnBannerHour;
    }

    public void setAdLearnRemoveHour(int adLearnRemoveHour) {
        this.adLearnRemoveHour = adLearnRemoveHour;
    }

    public void setAdSplashHour(int adSplashHour) {
        this.adSplashHour = adSplashHour;
    }

    public void setCheckBankTipsAdd(int checkBankTipsAdd) {
        this.checkBankTipsAdd = checkBankTipsAdd;
    }

    public void setDisabledLive(int disabledLive) {
        this.disabledLive = disabledLive;
    }

    public void setEnableCoachProxy(int enableCoachProxy) {
        this.enableCoachProxy = enableCoachProxy;
    }

    public void setEnableComment(int enableComment) {
        this.enableComment = enableComment;
    }

    public void setEnableCommentLive(int enableCommentLive) {
        this.enableCommentLive = enableCommentLive;
    }

    public void setEnableCourse(String enableCourse) {
        this.enableCourse = enableCourse;
    }

    public void setEnableKm23(int enableKm23) {
        this.enableKm23 = enableKm23;
    }

    public void setEnableShortVideo(String enableShortVideo) {
        this.enableShortVideo = enableShortVideo;
    }

    public void setHomeBanner(String homeBanner) {
        this.homeBanner = homeBanner;
    }

    public void setHomeBannerKm1Bus(String homeBannerKm1Bus) {
        this.homeBannerKm1Bus = homeBannerKm1Bus;
    }

    public void setHomeBannerKm1Car(String homeBannerKm1Car) {
        this.homeBannerKm1Car = homeBannerKm1Car;
    }

    public void setHomeBannerKm1Moto(String homeBannerKm1Moto) {
        this.homeBannerKm1Moto = homeBannerKm1Moto;
    }

    public void setHomeBannerKm1Truck(String homeBannerKm1Truck) {
        this.homeBannerKm1Truck = homeBannerKm1Truck;
    }

    public void setHomeBannerKm4Bus(String homeBannerKm4Bus) {
        this.homeBannerKm4Bus = homeBannerKm4Bus;
    }

    public void setHomeBannerKm4Car(String homeBannerKm4Car) {
        this.homeBannerKm4Car = homeBannerKm4Car;
    }

    public void setHomeBannerKm4Moto(String homeBannerKm4Moto) {
        this.homeBannerKm4Moto = homeBannerKm4Moto;
    }

    public void setHomeBannerKm4Truck(String homeBannerKm4Truck) {
        this.homeBannerKm4Truck = homeBannerKm4Truck;
    }

    public void setHomeBannerMF(String homeBannerMF) {
        this.homeBannerMF = homeBannerMF;
    }

    public void setKfOnline(int kfOnline) {
        this.kfOnline = kfOnline;
    }

    public void setLastVersionCode(int lastVersionCode) {
        this.lastVersionCode = lastVersionCode;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    /**
     * A client whose version code is below lastVersionCode gets true whatever enableComment says.
     * For example, installed 120 with lastVersionCode 125 returns true even when enableComment is
     * 0. Otherwise only enableComment == 1 enables comments.
     */
    public static boolean isEnableComment() {
        BeanStaticParam param = get();
        if (AppUtils.getVersionCode() < param.lastVersionCode) return true;
        return param.enableComment == 1;
    }


    /**
     * Uses the online string of the shared config; the two-argument overload shows how kmType
     * selects a flag character.
     */
    public static boolean isOnlineStore(int kmType) {
        return isOnlineStore(get().getOnline(), kmType);
    }

    /**
     * Picks one entry at random from the comma-separated splashImage list, and returns null when
     * that list is null or empty.
     */
    public static String getSplashAdImageUrl() {
        BeanStaticParam param = get();
        String images = param.getSplashImage();
        if (TextUtils.isEmpty(images)) return null;
        String[] array = images.split(",");
        final int size = array.length;
        // Splitting can still yield no entries: "," splits to an empty array, so this guard must
        // come before indexing.
        if (size <= 0) return null;
        // Subtracting one converts the result of AppUtils.randomInt(1, size) into a zero-based
        // index. With three images, the index is 0 to 2 provided that call returns 1 to size.
        int index = AppUtils.randomInt(1, size) - 1;
        String url = array[index];
        // Entries starting with http are used as complete URLs; any other entry is a relative key
        // and gets the OSS base path in front.
        if (url.startsWith("http")) return url;
        return AppConfig.getOSSPath() + url;

    }


    /**
     * kmType 12 never has short videos, whatever the switch string says.
     */
    public static boolean isEnableShortVideo(int kmType) {
        if (kmType == 12) return false;


        String enable = get().getEnableShortVideo();
        if (TextUtils.isEmpty(enable)) return false;
        String[] array = enable.split(",");
        // Any count other than exactly 8 switches means off, which keeps the fixed indices below
        // in range.
        if (array.length != 8) return false;
        boolean isOpen = false;


        // Subject-1 switches sit at indices 0 to 3 in car, bus, truck, motorcycle order, and
        // subject-4 switches at 4 to 7. Example: "0,0,0,0,1,0,0,0" for a car at kmType 4 reads
        // array[4], which is "1", so the result is true; at kmType 1 it reads array[0] and returns
        // false.
        VehicleType vehicleType = LearnPrefs.getCarTypeEnum();
        if (vehicleType == VehicleType.bus) {
            isOpen = TextUtils.equals(kmType == 4 ? array[5] : array[1], "1");
        } else if (vehicleType == VehicleType.truck) {
            isOpen = TextUtils.equals(kmType == 4 ? array[6] : array[2], "1");
        } else if (vehicleType == VehicleType.motor) {
            isOpen = TextUtils.equals(kmType == 4 ? array[7] : array[3], "1");
        } else {
            // Any vehicle type other than bus, truck or motor, null included, uses the car slots.
            isOpen = TextUtils.equals(kmType == 4 ? array[4] : array[0], "1");
        }
        return isOpen;
    }

    public static boolean isCheckBankTipsAdd() {
        return BeanStaticParam.get().checkBankTipsAdd == 1;
    }

    /**
     * Same rule as isEnableComment: an out-of-date client gets true; otherwise enableCommentLive
     * must be 1.
     */
    public static boolean isEnableCommentLive() {
        BeanStaticParam param = get();
        if (AppUtils.getVersionCode() < param.lastVersionCode) return true;
        return param.enableCommentLive == 1;
    }

    /**
     * Reads the subject from LearnPrefs rather than taking it as a parameter. Subjects 12, 2 and 3
     * never have courses.
     */
    public static boolean isEnableCourse() {
        int kmType = LearnPrefs.getKmType();
        if (kmType == 12 || kmType == 2 || kmType == 3) {
            return false;
        }
        String enable = get().getEnableCourse();
        // Unlike isEnableShortVideo, a missing or malformed switch string defers to
        // AppHelper.isCarTrainingMode() instead of returning false. The slot layout below matches
        // isEnableShortVideo.
        if (TextUtils.isEmpty(enable)) return AppHelper.isCarTrainingMode();
        String[] array = enable.split(",");
        if (array.length != 8) return AppHelper.isCarTrainingMode();
        boolean isOpen = false;
        VehicleType vehicleType = LearnPrefs.getCarTypeEnum();
        if (vehicleType == VehicleType.bus) {
            isOpen = TextUtils.equals(kmType == 4 ? array[5] : array[1], "1");
        } else if (vehicleType == VehicleType.truck) {
            isOpen = TextUtils.equals(kmType == 4 ? array[6] : array[2], "1");
        } else if (vehicleType == VehicleType.motor) {
            isOpen = TextUtils.equals(kmType == 4 ? array[7] : array[3], "1");
        } else {
            isOpen = TextUtils.equals(kmType == 4 ? array[4] : array[0], "1");
        }
        return isOpen;
    }

    public static boolean isEnableCoachProxy() {
        return get().enableCoachProxy == 1;
    }

    //是否打开23科目
    public static boolean isEnableKm23() {
        return get().enableKm23 == 1;
    }


    /**
     * Returns a two-element list, image URLs first and link strings second, whose entries match by
     * position. Returns null when no banner is configured or no entry parses. Example:
     * "a.jpg|/p1,b.jpg,c.jpg|/p3" gives images [base+a.jpg, base+c.jpg] and links [/p1, /p3];
     * b.jpg has no bar and is dropped.
     */
    public List<List<String>> getBannerHomeImageData(int kmType) {
        List<List<String>> data = new ArrayList<>();
        List<String> imageData = new ArrayList<>();
        List<String> linkData = new ArrayList<>();

        String strBanner = getBannerHome(kmType);
        if (TextUtils.isEmpty(strBanner)) return null;
        // Every image here is treated as relative to the OSS path; unlike splash images, no http
        // prefix is checked.
        String imageBaseUrl = AppConfig.getOSSPath();
        String[] array = strBanner.split(",");
        //图片和链接以竖线分隔
        for (String one : array) {
            if (!one.contains("|")) continue;
            String[] itemArray = one.split("\\|");
            // Skips entries with more than one bar, and entries whose split leaves a single part,
            // such as "a.jpg|" (the trailing empty string is removed). This keeps both lists the
            // same length.
            if (itemArray.length != 2) continue;
            //图片地址
            imageData.add(imageBaseUrl + itemArray[0]);
            //链接地址
            linkData.add(itemArray[1]);
        }
        // Returns null rather than an empty structure, so callers must check for null.
        if (imageData.isEmpty()) return null;
        data.add(imageData);
        data.add(linkData);
        return data;
    }

    /**
     * 通用轮播图，加上当前车型和科目对应的轮播图
     */
    private String getBannerHome(int kmType) {
        //kmType为12时使用固定字段
        if (kmType == 12) return homeBannerMF;
        String objectBanner = "";
        VehicleType vehicleType = LearnPrefs.getCarTypeEnum();
        if (vehicleType == VehicleType.bus) {
            objectBanner = kmType == 4 ? homeBannerKm4Bus : homeBannerKm1Bus;
        } else if (vehicleType == VehicleType.truck) {
            objectBanner = kmType == 4 ? homeBannerKm4Truck : homeBannerKm1Truck;
        } else if (vehicleType == VehicleType.motor) {
            objectBanner = kmType == 4 ? homeBannerKm4Moto : homeBannerKm1Moto;
        } else {
            objectBanner = kmType == 4 ? homeBannerKm4Car : homeBannerKm1Car;
        }
        // With no vehicle-specific banner, the general list is used alone. Otherwise the two lists
        // are joined with a comma so getBannerHomeImageData parses them as one.
        if (TextUtils.isEmpty(objectBanner)) return homeBanner;
        return homeBanner + "," + objectBanner;

    }

    /**
     * Each character of online is one flag indexed by kmType, and a string shorter than 10
     * characters counts as all off. Example: "0100100000" with kmType 4 reads index 4, which is
     * '1', so the result is true; kmType 2 reads '0' and gives false.
     */
    public static boolean isOnlineStore(String online, int kmType) {
        if (TextUtils.isEmpty(online)) return false;
        if (online.length() < 10) return false;
        return TextUtils.equals(online.substring(kmType, kmType + 1), "1");
    }

    /**
     * Prints only some of the fields. The three hour values go through their getters, so an unset
     * 0 appears as 72, 72 or 12.
     */
    @Override
    @NonNull
    public String toString() {
        return "lastVersionCode = " + getLastVersionCode() + "\n" +
                "online = " + getOnline() + "\n" +
                "enableShortVideo = " + getEnableShortVideo() + "\n" +
                "enableCourse = " + getEnableCourse() + "\n" +
                "enableComment = " + getEnableComment() + "\n" +
                "enableCommentLive = " + getEnableCommentLive() + "\n" +
                "enableCoachProxy = " + getEnableCoachProxy() + "\n" +
                "enableKm23 = " + getEnableKm23() + "\n" +
                "checkBankTipsAdd = " + getCheckBankTipsAdd() + "\n" +
                "disabledLive = " + getDisabledLive() + "\n" +
                "adSplashHour = " + getAdSplashHour() + "\n" +
                "adLearnBannerHour = " + getAdLearnBannerHour() + "\n" +
                "adLearnRemoveHour = " + getAdLearnRemoveHour() + "\n";
    }


}
