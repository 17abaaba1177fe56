/*
 * Stores the learner's exam choices and display settings in a file named learn_bank plus an
 * underscore and the userId from the default preferences, so each user id gets its own file. The
 * suffix is fixed when sPref is created at class load, and a later setUserId does not switch this
 * instance to another file. Subject and car type are stored as ints and turned into labels,
 * question counts and exam length by the helpers here.
 */
package com.jk.module.library.storage;

import app.util2.TimeUtils;

import com.jk.module.library.common.utils.EnumCarType;

/**
 * 当前学车保存选择的信息，包含学习科目，车型等
 */
public class BaseLearnPreferences extends BasePreferences {

    public static BaseLearnPreferences sPref = new BaseLearnPreferences(true);

    protected String getFileName() {
        return "learn_bank";
    }

    public BaseLearnPreferences() {
    }

    private BaseLearnPreferences(boolean isUserName) {
        super(isUserName);
    }

    public static void clear() {
        // Wipes only the file of the user id captured when sPref was built. Files belonging to
        // other user ids remain.
        sPref.getEditor().clear().commit();
    }

    public static final String KEY_PROVINCE = "learn_province";

    /**
     * 当前选中的省份
     */
    public static String getProvinceChoose() {
        return sPref.getStringValue(KEY_PROVINCE, "全国");
    }

    public static final String KEY_KM_TYPE = "kmType";

    public static int getLearnKMType() {
        return sPref.getIntValue(KEY_KM_TYPE, 1);
    }

    public static void setLearnKMType(int kmType) {
        sPref.setIntValue(KEY_KM_TYPE, kmType);
    }

    public static String getLearnKMTypeToString() {
        return getLearnKMTypeToString(sPref.getIntValue(KEY_KM_TYPE, 1));
    }

    /**
     * 请使用 {@link EnumCarType#ordinal()}
     */
    public static final String KEY_CAR_TYPE = "carType";

    public static void setLearnCarType(EnumCarType carType) {
        // Saves the enum ordinal, so reordering EnumCarType changes the meaning of values already
        // saved.
        sPref.setIntValue(KEY_CAR_TYPE, carType.ordinal());
    }

    public static int getLearnCarType() {
        return sPref.getIntValue(KEY_CAR_TYPE, EnumCarType.car.ordinal());
    }

    /**
     * 返回 车型序号 + 1
     */
    public static int getLearnCarTypeReal() {
        return getLearnCarType() + 1;
    }

    public static EnumCarType getLearnCarTypeEnum() {
        // An ordinal saved outside the current values() range throws
        // ArrayIndexOutOfBoundsException.
        return EnumCarType.values()[getLearnCarType()];
    }

    public static String getLearnCarTypeToString() {
        EnumCarType et = getLearnCarTypeEnum();
        if (et == EnumCarType.bus) return "客车";
        if (et == EnumCarType.truck) return "货车";
        if (et == EnumCarType.motor) return "摩托车";
        return "小车";
    }

    public static String getLearnCarTypeToString2() {
        EnumCarType et = getLearnCarTypeEnum();
        if (et == EnumCarType.bus) return "客车-A1/A3/B1";
        if (et == EnumCarType.truck) return "货车-A2/B2";
        if (et == EnumCarType.motor) return "摩托车-D/E/F";
        return "小车-C1/C2/C3";
    }

    public static String getLearnKMTypeToString(int type) {
        // 1, the default, and any unlisted value both fall through to 科目一.
        if (type == 12) return "满分学习";
        if (type == 4) return "科目四";
        if (type == 3) return "科目三";
        if (type == 2) return "科目二";
        return "科目一";
    }

    /**
     * @return 返回当前选择的考试题数量 摩托车或科目四50 其他100
     */
    public static int getExamQuestionCount() {
        // Example: car with subject 4 gives 50 and car with subject 1 gives 100, while motor gives
        // 50 for every subject.
        return getLearnCarTypeEnum() == EnumCarType.motor || getLearnKMType() == 4 ? 50 : 100;
    }

    public static int getExamLenToMin() {
        return getLearnCarTypeEnum() == EnumCarType.motor ? 30 : 45;
    }

    /**
     * 是否是 暗黑模式
     *
     * @return 返回 白天或者夜晚 6点到22点
     */
    public static boolean isThemeColorBlack() {
        // 1 (the default) is always light and 2 always dark. Any other value follows the clock,
        // dark from 22:00 through 05:59: hour 23 or 5 returns true, 6 or 21 returns false.
        int themeColorType = sPref.getIntValue("themeColorType", 1);
        if (themeColorType == 2) return true;
        if (themeColorType == 1) return false;
        int hour = Integer.parseInt(TimeUtils.formatNow("HH"));
        return hour < 6 || hour >= 22;
    }

    public static int getThemeTextSize() {
        return sPref.getIntValue("themeTextSize", 0);
    }

    public static float getThemeTextSize(float level0) {
        return getThemeTextSize(getThemeTextSize(), level0);
    }

    /**
     * @return 返回字号 level * 2 + level0
     */
    public static float getThemeTextSize(int level, float level0) {
        // Example: level 2 with base 14f gives 18f. The default level 0 returns the base
        // unchanged.
        return level * 2 + level0;
    }

    private static final String playSkillAudioWomen = "playSkillAudioWomen";

    /**
     * 设置成 播放 女声
     */
    public static void setPlaySkillAudioWomen(boolean isWomen) {
        sPref.setBooleanValue(playSkillAudioWomen, isWomen);
    }

    public static boolean isPlaySkillAudioWomen() {
        return sPref.getBooleanValue(playSkillAudioWomen, false);
    }

}
