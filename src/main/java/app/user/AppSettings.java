/*
 * Keeps practice and exam switches in the "app_settings" prefs through the shared INSTANCE, which
 * every static accessor here reads or writes. Colour theme, text size and city go to
 * LearnPrefs.INSTANCE instead. Besides plain switches with their defaults, it holds three id sets
 * (free-trial unlocks, learned ids and answered ids), a home-tab code, a location string and learn
 * positions under "progress_" keys. Each of these groups has its own clear call, and reset wipes
 * the whole file.
 */
package app.user;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.prefs.BasePrefs;
import app.prefs.LearnPrefs;

/**
 * The learner's settings for practice and exams, per user. Text size, colour theme and city go to
 * the keys LearnPrefs reads them from.
 */
public class AppSettings extends BasePrefs {
    /**
     * The one object behind all static accessors; the getters and setters never build another.
     */
    public static AppSettings INSTANCE = new AppSettings();

    /** Free unlocks of a question's skill before VIP is needed. */
    public static final int FREE_TRIALS = 3;

    public AppSettings() {
        super(true);
    }

    @Override
    public String prefsName() {
        return "app_settings";
    }

    public static boolean isAutoNext() {
        return INSTANCE.getBoolean("autoNext", true);
    }

    public static void setAutoNext(boolean value) {
        INSTANCE.putBoolean2("autoNext", value);
    }

    public static boolean isAutoPushIfErr() {
        return INSTANCE.getBoolean("autoPushIfErr", false);
    }

    public static void setAutoPushIfErr(boolean value) {
        INSTANCE.putBoolean2("autoPushIfErr", value);
    }

    public static boolean isAudioRight() {
        return INSTANCE.getBoolean("audioRight", true);
    }

    public static void setAudioRight(boolean value) {
        INSTANCE.putBoolean2("audioRight", value);
    }

    public static boolean isAudioError() {
        return INSTANCE.getBoolean("audioError", true);
    }

    public static void setAudioError(boolean value) {
        INSTANCE.putBoolean2("audioError", value);
    }

    public static boolean isVibrateOnWrong() {
        return INSTANCE.getBoolean("vibrateOnWrong", true);
    }

    public static boolean isAutoRemoveError() {
        return INSTANCE.getBoolean("autoRemoveError", false);
    }

    public static void setAutoRemoveError(boolean value) {
        INSTANCE.putBoolean2("autoRemoveError", value);
    }

    /** Skills play by themselves after a wrong answer when the setting's 答错自动播放技巧 switch (autoPushIfErr) is on. */
    public static boolean isAutoPlaySkill() {
        return isAutoPushIfErr();
    }

    public static boolean isShowPlayBtn() {
        return INSTANCE.getBoolean("showPlayBtn", true);
    }

    public static void setShowPlayBtn(boolean value) {
        INSTANCE.putBoolean2("showPlayBtn", value);
    }

    public static boolean isShowHistory() {
        return INSTANCE.getBoolean("showHistory", true);
    }

    public static void setShowHistory(boolean value) {
        INSTANCE.putBoolean2("showHistory", value);
    }

    public static boolean isCombinedMode() {
        return INSTANCE.getBoolean("combinedMode", false);
    }

    public static boolean isExamOnlyGood() {
        return INSTANCE.getBoolean("examOnlyGood", false);
    }

    public static void setExamOnlyGood(boolean value) {
        INSTANCE.putBoolean2("examOnlyGood", value);
    }

    /** The 三力 pages read the 只看及格 switch under these two names. */
    public static boolean isExamHisScoreShow() {
        return isExamOnlyGood();
    }

    public static boolean isShowTestScoreCloud() {
        return isExamOnlyGood();
    }

    /**
     * 0: a subject tab, 1: the 学法减分 tab, 2: the 三力 tab.
     */
    public static void setHomeSpecialTab(int tab) {
        INSTANCE.putInt2("homeSpecialTab", tab);
    }

    public static boolean isHomeTabXfjf() {
        // Reads 0 when the tab was never set, so neither this nor isHomeTabSanli holds and the
        // subject tab applies.
        return INSTANCE.getInt("homeSpecialTab", 0) == 1;
    }

    public static boolean isHomeTabSanli() {
        return INSTANCE.getInt("homeSpecialTab", 0) == 2;
    }

    public static int getColorTheme() {
        // A theme never chosen reads as 1.
        return LearnPrefs.INSTANCE.getInt("themeColorType", 1);
    }

    public static void setColorTheme(int theme) {
        LearnPrefs.INSTANCE.putInt2("themeColorType", theme);
    }

    public static void setTextSize(int size) {
        LearnPrefs.INSTANCE.putInt2("themeTextSize", size);
    }

    public static void setCity(String city) {
        LearnPrefs.INSTANCE.putString2("learn_city", city);
    }

    public static void saveLocation(double latitude, double longitude) {
        // Stored as one text value joined by a comma, e.g. 31.2 and 121.5 become "31.2,121.5";
        // each double is written in Java's default decimal form.
        INSTANCE.putString2("location", latitude + "," + longitude);
    }

    public static int getFreeTrialCount() {
        // Trials left are 3 minus the ids unlocked so far, e.g. two unlocked ids leave 1.
        return FREE_TRIALS - INSTANCE.getStringSet("freeTrialIds").size();
    }

    public static boolean isSkillUnlocked(int id) {
        // Matches on the decimal string of id, the same form useFreeTrial stores.
        return INSTANCE.getStringSet("freeTrialIds").contains(String.valueOf(id));
    }

    /**
     * Unlocks the skill of question id with a free trial; false once the trials are used up.
     */
    public static boolean useFreeTrial(int id) {
        // Works on a copy, so the stored set changes only through the putStringSet2 call below.
        Set<String> ids = new HashSet<>(INSTANCE.getStringSet("freeTrialIds"));
        // An id already unlocked costs nothing and stays unlocked, even when all trials are spent;
        // e.g. with {5, 9, 12} stored, 9 gives true and 20 gives false.
        if (ids.contains(String.valueOf(id))) {
            return true;
        }
        if (ids.size() >= FREE_TRIALS) {
            return false;
        }
        ids.add(String.valueOf(id));
        // The new id is saved before true is returned, so the trial counts at once in
        // getFreeTrialCount.
        INSTANCE.putStringSet2("freeTrialIds", ids);
        return true;
    }

    public static Set<String> getLearnedIds() {
        // Returns a copy, so callers may change it without touching the stored set.
        return new HashSet<>(INSTANCE.getStringSet("learnedIds"));
    }

    public static Set<String> getAnsweredIds() {
        return new HashSet<>(INSTANCE.getStringSet("answeredIds"));
    }

    public static void clearAnswerHistory() {
        // Drops both history sets in one commit; free trials and learn positions stay.
        INSTANCE.edit().remove("learnedIds").remove("answeredIds").commit();
    }

    public static String getProgressKey(String name) {
        // E.g. the name "km1" gives the key "progress_km1", which clearLearnProgress later finds
        // by its prefix.
        return "progress_" + name;
    }

    public static int getLearnPosition(String key) {
        // A list never saved starts at position 0.
        return INSTANCE.getInt(key, 0);
    }

    public static void saveLearnPosition(String key, int position) {
        INSTANCE.putInt2(key, position);
    }

    public static void clearLearnProgress() {
        // Scans every key in the file and drops only those saved through getProgressKey; each
        // removal commits on its own.
        for (Object key : INSTANCE.getAll().keySet()) {
            if (((String) key).startsWith("progress_")) {
                INSTANCE.edit().remove((String) key).commit();
            }
        }
    }

    public static void reset() {
        // Clears everything in "app_settings", free trials and history included; the values kept
        // in LearnPrefs are left as they are.
        INSTANCE.edit().clear().commit();
    }
}
