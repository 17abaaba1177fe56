/*
 * Stores one-time guide flags and per-list update times in the "cache_cleaner" prefs through the
 * shared INSTANCE. Each need/should check stays true until its matching mark call stores true, so
 * a guide shows until it has been marked once. clearAll empties the file, which brings back every
 * guide and forgets every stored time.
 */
package app.user;

import app.prefs.BasePrefs;

/**
 * Flags of the guides already shown and the newest times of course lists seen.
 */
public class CacheCleaner extends BasePrefs {
    public static CacheCleaner INSTANCE = new CacheCleaner();

    @Override
    public String prefsName() {
        return "cache_cleaner";
    }

    public static void clearAll() {
        // Wipes guide flags and update times together.
        INSTANCE.edit().clear().commit();
    }

    public static boolean shouldShowGuide() {
        return !INSTANCE.getBoolean("guide", false);
    }

    public static void markGuideShown() {
        INSTANCE.putBoolean2("guide", true);
    }

    public static boolean needLearnGuide() {
        return !INSTANCE.getBoolean("learnGuide", false);
    }

    public static void markLearnGuideShown() {
        INSTANCE.putBoolean2("learnGuide", true);
    }

    public static boolean needSettingGuide() {
        return !INSTANCE.getBoolean("settingGuide", false);
    }

    public static void markSettingGuideShown() {
        INSTANCE.putBoolean2("settingGuide", true);
    }

    public static boolean needSwipeGuide() {
        return !INSTANCE.getBoolean("swipeGuide", false);
    }

    public static void markSwipeGuideShown() {
        INSTANCE.putBoolean2("swipeGuide", true);
    }

    public static String getUpdateTime(String types) {
        // Keyed per types string, e.g. "updateTime_" followed by that string; a list never seen
        // reads as "".
        return INSTANCE.getString2("updateTime_" + types, "");
    }

    public static void putUpdateTime(String types, String time) {
        INSTANCE.putString2("updateTime_" + types, time);
    }
}
