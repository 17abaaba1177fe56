/*
 * Reads live-room switches from the "setting_store" prefs through the shared INSTANCE. fakeData is
 * only read here, lowMsg is read and written, and the countdown reads 300 seconds until a value is
 * stored.
 */
package app.user;

import app.prefs.BasePrefs;

/**
 * Settings of the live room.
 */
public class SettingStore extends BasePrefs {
    public static SettingStore INSTANCE = new SettingStore();

    @Override
    public String prefsName() {
        return "setting_store";
    }

    public static boolean isFakeDataEnabled() {
        return INSTANCE.getBoolean("fakeData", false);
    }

    public static boolean isLowMsgEnabled() {
        return INSTANCE.getBoolean("lowMsg", false);
    }

    public static void setLowMsgEnabled(boolean value) {
        INSTANCE.putBoolean2("lowMsg", value);
    }

    /**
     * Seconds the red-package offer counts down from.
     */
    public static int getCountdownSeconds() {
        return INSTANCE.getInt("countdownSeconds", 300);
    }
}
