/*
 * Static helpers that turn the stored learning settings (vehicle type and subject number from
 * LearnPrefs), the coach id, the server choice and the app flavor into URLs, module keys, question
 * limits and the launch intent. Apart from the public idList string and the FeatureItem enum,
 * nothing is kept here, and every result is read from preferences again on each call, so a changed
 * preference shows up on the next call. getDefaultModuleKey and getMaxCount pass the stored
 * subject to getModuleKey and getMaxCountFor.
 */
package app.util2;

import android.content.Intent;
import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.EnumFlavor;

import app.api.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;

public abstract class AppHelper {

    /**
     * Doubles the value for mode 50; keeps it for mode 100. For any other mode it is
     * kept only when the vehicle is not a motorcycle and the subject is 1.
     */
    public static int scaleByVehicle(int originalScore, int vehicleSubject) {
        // The first argument is only compared against 50 and 100, and both of those cases return
        // before any preference is read.
        if (originalScore == 50)
            return vehicleSubject * 2;
        else if (originalScore == 100)
            return vehicleSubject;

        // Example: mode 0 with a car and subject 1 returns vehicleSubject unchanged, while the
        // same input with subject 4 returns twice the value.
        if (LearnPrefs.getCarTypeEnum() == VehicleType.motor)
            return vehicleSubject * 2;
        else if (LearnPrefs.getKmType() != 1)
            return vehicleSubject * 2;
        return vehicleSubject;
    }

    public static String getServerUrl() {
        // Server type 2 and 1 both add the ser=1 parameter; any other value, including an unset
        // one, selects the production host without it.
        int serverType = AppPrefs.getServerType();

        String coach_id = UserPrefs.getCoachId();
        // An empty or null coach id is replaced by a fixed default id, so the URL always carries
        // an id parameter.
        if (TextUtils.isEmpty(coach_id)) {
            coach_id = "99999";
        }

        if (serverType == 2) {
            return AppConfig.localServer("http://192.168.123.9/s.php?id=" + coach_id+"&ser=1");
        } else {
            if (serverType == 1) {
                return AppConfig.localServer("https://test.quizapp.example/s.php?id=" + coach_id+"&ser=1");
            } else {
                return AppConfig.localServer("https://m.quizapp.example/s.php?id=" + coach_id);
            }
        }
    }

    public static String getQrcodePath() {
        // Returns a relative path, and a coach without an id gets the shared default image instead
        // of an id-named file.
        String coach_id = UserPrefs.getCoachId();
        if (TextUtils.isEmpty(coach_id)) {
            return "jk/miniapp/qrcode/default.jpg";
        } else {
            return "jk/miniapp/qrcode/" + coach_id + ".jpg";
        }
    }

    public static String getExamNormUrl(int kmTd, VehicleType carType) {
        // Example: kmTd 2 gives a path that starts with km2, then the vehicle short name, then
        // ExamNorm.html. The rule and step pages below differ only in that suffix.
        String s = "/jk/html/k2k3/km" + kmTd + VehicleType.toShortName(carType) + "ExamNorm.html";
        return AppConfig.localServer("https://oss.quizapp.example" + s);
    }

    public static String getExamRuleUrl(int kmTd, VehicleType carType) {
        String s = "/jk/html/k2k3/km" + kmTd + VehicleType.toShortName(carType) + "ExamRule.html";
        return AppConfig.localServer("https://oss.quizapp.example" + s);
    }

    public static String getExamStepUrl(int kmTd, VehicleType carType) {
        String s = "/jk/html/k2k3/km" + kmTd + VehicleType.toShortName(carType) + "ExamStep.html";
        return AppConfig.localServer("https://oss.quizapp.example" + s);
    }

    public static String getDefaultModuleKey() {
        return getModuleKey(LearnPrefs.getKmType(), LearnPrefs.getCarTypeEnum());
    }

    /**
     * Subject 12 selects the mf prefix, subject 4 the km4 prefix, and every other subject the km1
     * prefix. Example: (4, bus) gives km4Bus. A vehicle type that matches none of the four
     * branches, null included, falls back to km1Car whatever the subject.
     */
    public static String getModuleKey(int kmTd, VehicleType carType) {
        if (carType == VehicleType.car) {
            if (kmTd == 12)
                return "mfCar";
            else {
                if (kmTd == 4) {
                    return "km4Car";
                } else {
                    return "km1Car";
                }
            }
        } else if (carType == VehicleType.bus) {
            if (kmTd == 12)
                return "mfBus";
            else {
                if (kmTd == 4) {
                    return "km4Bus";
                } else {
                    return "km1Bus";
                }
            }

        } else if (carType == VehicleType.truck) {
            if (kmTd == 12)
                return "mfTruck";
            else {
                if (kmTd == 4) {
                    return "km4Truck";
                } else {
                    return "km1Truck";
                }
            }

        } else if (carType == VehicleType.motor) {
            if (kmTd == 12)
                return "mfMoto";
            else {
                if (kmTd == 4) {
                    return "km4Moto";
                } else {
                    return "km1Moto";
                }
            }

        } else {
            return "km1Car";
        }
    }


    public static Intent getMainIntent() {
        // Activity class names are built as strings from the package name, so renaming or moving
        // MainActivity or LandMainActivity breaks this intent with no compile error.
        String packageName = BaseApp.getAppContext().getPackageName();
        Intent i = new Intent();

        // Builds for which isJkSklApp is true always open MainActivity, even on a tablet. Only the
        // other builds switch to the landscape activity on tablets.
        if(BaseApp.isJkSklApp()){
            i.setClassName(packageName, packageName + ".main.MainActivity");
        }else{
            if(AppUtils.isTablet()){
                i.setClassName(packageName, packageName + ".main." + "LandMainActivity");
            }else{
                i.setClassName(packageName, packageName + ".main." + "MainActivity");
            }
        }

        return i;
    }


    public static int getMaxCount() {
        return getMaxCountFor(LearnPrefs.getKmType());
    }

    /**
     * The vehicle comes from preferences rather than a parameter. A motorcycle always gets 200
     * whatever km is, other vehicles get 600 for subject 12 and 500 otherwise.
     */
    public static int getMaxCountFor(int km) {
        int max = 0;
        VehicleType mEnum = LearnPrefs.getCarTypeEnum();
        if (mEnum == VehicleType.motor) {
            max = 200;
        } else {
            if (km != 12) {
                max = 500;
            } else {
                max = 600;
            }
        }
        return max;
    }


    public static String getPrivacyUrl() {
        if(BaseApp.isJkSklApp()) {
            // The current time is added as the t parameter so each call yields a distinct URL. The
            // protocol URL below has no such parameter.
            return AppConfig.getOSSPath() + "jk/html/jkskl/privacy.html?t=" + System.currentTimeMillis();
        }else{
            return AppConfig.getOSSPath() + "jk/html/privacy_android_yqjk.html?t=" + System.currentTimeMillis();
        }
    }

    public static String getProtocolUrl() {
        if(BaseApp.isJkSklApp()) {
            return AppConfig.getOSSPath() + "jk/html/protocol-skl.html";
        }else{
            return AppConfig.getOSSPath() + "jk/html/protocol.html";
        }
    }

    public static String getVipProtocolUrl() {
        if(BaseApp.isJkSklApp()) {
            return AppConfig.getOSSPath() + "jk/html/jkskl/protocol_vip.html?t=" + System.currentTimeMillis();
        }else{
            return AppConfig.getOSSPath() + "jk/html/protocol_yqjk_vip.html?t=" + System.currentTimeMillis();
        }
    }

    // True when this build is not older than the latest version and the store of this flavor is not marked online
    public static boolean needsStoreUpdate() {
        BeanStaticParam staticParam = BeanStaticParam.get();
        // Without the static parameters no update prompt is needed.
        if (staticParam == null) {
            return false;
        }

        int lastVersion = staticParam.getLastVersionCode();
        int ver = AppUtils.getVersionCode();
        // A build older than the latest version code returns false here, whatever the flavor.
        if (lastVersion <= ver) {
            // Each store is passed to isOnlineStore by its enum ordinal, so reordering the
            // EnumFlavor constants changes the value being checked.
            return EnumFlavor.isHuawei() && !BeanStaticParam.isOnlineStore(staticParam.getOnline(), EnumFlavor.huawei.ordinal())
                    || EnumFlavor.isMeizu() && !BeanStaticParam.isOnlineStore(staticParam.getOnline(), EnumFlavor.meizu.ordinal())
                    || EnumFlavor.isVivo() && !BeanStaticParam.isOnlineStore(staticParam.getOnline(), EnumFlavor.vivo.ordinal());
        } else {
            return false;
        }
    }

    public static boolean isCarTrainingMode() {
        VehicleType type = LearnPrefs.getCarTypeEnum();
        // A car counts in every subject, a bus or truck only in subject 1, and a motorcycle never.
        return (type == VehicleType.car) || (((type == VehicleType.bus) || (type == VehicleType.truck)) && (LearnPrefs.getKmType() == 1));
    }

    /**
     * Each constant carries a key, a display title and a version string. The fields are public and
     * not final, so any caller can change them on the shared constant.
     */
    public enum FeatureItem {
        //关闭广告
        disableAdvertising("disableAdvertising", "关闭广告", "1.5.0"),
        jumpQuestion("jumpQuestion", "再看看这个题目吧", "1.5.0"),
        //刷新题库
        refreshDB("refreshDB", "刷新题库", "1.5.3"),
        //版本更新
        updateApp("updateApp", "更新App", "1.5.3"),
        // 查看会员状态
        refreshMember("refreshMember", "查看会员状态", "1.5.3"),
        //领取优惠券
        sendCoupon("sendCoupon", "领取优惠券", "2.3.4");

        public String key, title, version;

        FeatureItem(String key, String title, String version) {
            this.key = key;
            this.title = title;
            this.version = version;
        }

        /**
         * Returns a new array on each call, in declaration order, so callers may modify it without
         * affecting the constants.
         */
        public static FeatureItem[] all() {
            return new FeatureItem[]{disableAdvertising, jumpQuestion,
                    refreshDB, updateApp, refreshMember, sendCoupon};
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }


    /**
     * A single comma-joined string of numeric ids with no trailing separator. It is public and not
     * final, so any class can replace it.
     */
    public static String idList = "18162," +
            "32933," +
            "18160," +
            "85271," +
            "85139," +
            "85277," +
            "85191," +
            "85192," +
            "17753," +
            "18446," +
            "17752," +
            "17713," +
            "18187," +
            "18188," +
            "18186," +
            "27587," +
            "33231," +
            "27627," +
            "27632," +
            "28949," +
            "17986," +
            "17662," +
            "17917," +
            "18168," +
            "18169," +
            "18170," +
            "18171," +
            "18319," +
            "18320," +
            "53355," +
            "18322," +
            "53353," +
            "18318," +
            "28944," +
            "28978," +
            "17963," +
            "28889," +
            "85330," +
            "17925," +
            "17932," +
            "17934," +
            "17929," +
            "18075," +
            "18076," +
            "18078," +
            "18079," +
            "17770," +
            "17881," +
            "18455," +
            "18451," +
            "17667," +
            "17673," +
            "17691," +
            "17775," +
            "17846";

}
