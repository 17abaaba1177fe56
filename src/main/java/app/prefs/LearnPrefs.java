/*
 * Per-user study settings kept in a "learn_bank" file whose name gets the userId saved at
 * construction time. It stores the vehicle type as an ordinal, a subject number, a text-size step,
 * a voice choice and a theme mode, and derives display names, question limits and text sizes from
 * them. INSTANCE is created once, so the file stays tied to whichever userId was saved when the
 * class first loaded.
 */
package app.prefs;

import app.util2.TimeUtils;
import app.util2.VehicleType;

public class LearnPrefs extends BasePrefs {
    public static LearnPrefs INSTANCE = new LearnPrefs(true);

    @Override
    public String prefsName() {
        return "learn_bank";
    }

    public static void clearAll() {
        // Clears only this user's suffixed file.
        INSTANCE.edit().clear().commit();
    }

    public static void setCarType(VehicleType type) {
        // Stored by ordinal, so reordering VehicleType constants would change what saved values
        // mean.
        INSTANCE.putInt2("carType", type.ordinal());
    }

    public static void setKmType(int type) {
        INSTANCE.putInt2("kmType", type);
    }

    public static int getThemeTextSize() {
        return INSTANCE.getInt("themeTextSize", 0);
    }

    public static String getLearnCity() {
        return INSTANCE.getString2("learn_city", "");
    }

    public static int getLimitForKmType() {
        // 50 for motor or subject 4, otherwise 100; for example truck with kmType 1 gives 100.
        return getCarTypeEnum() == VehicleType.motor || getKmType() == 4 ? 50 : 100;
    }

    public static int getLimitForCarType() {
        return getCarTypeEnum() == VehicleType.motor ? 30 : 45;
    }

    public static int getCarTypeIndex() {
        return INSTANCE.getInt("carType", VehicleType.car.ordinal());
    }

    public static VehicleType getCarTypeEnum() {
        // An ordinal outside the range of VehicleType.values() throws
        // ArrayIndexOutOfBoundsException.
        return VehicleType.values()[getCarTypeIndex()];
    }

    public static int getCarTypeNumber() {
        // One-based form of the stored ordinal.
        return getCarTypeIndex() + 1;
    }

    public static String getCarTypeName() {
        VehicleType type = getCarTypeEnum();
        switch (type) {
            case car:
                return "小车";
            case bus:
                return "客车";
            case truck:
                return "货车";
            case motor:
                return "摩托车";
        }
        // Fallback for any VehicleType constant not listed in the switch.
        return "小车";
    }

    public static String getCarTypeDescription() {
        VehicleType type = getCarTypeEnum();
        switch (type) {
            case car:
                return "小车-C1/C2/C3";
            case bus:
                return "客车-A1/A3/B1";
            case truck:
                return "货车-A2/B2";
            case motor:
                return "摩托车-D/E/F";
        }
        return "小车-C1/C2/C3";
    }

    public static int getKmType() {
        return INSTANCE.getInt("kmType", 1);
    }

    public static String getKmTypeName() {
        return getKmTypeNameOf(INSTANCE.getInt("kmType", 1));
    }

    public static String getKmTypeNameOf(int type) {
        switch (type) {
            case 12:
                return "满分学习";
            case 4:
                return "科目四";
            case 3:
                return "科目三";
            case 2:
                return "科目二";
            case 1:
            default:
                break;
        }
        // Reached for 1 and for any unrecognised subject number, so unknown values read as the
        // first subject.
        return "科目一";
    }

    public static float computeTextSize(float baseSize) {
        return computeTextSize(getThemeTextSize(), baseSize);
    }

    public static float computeTextSize(int textSize, float baseSize) {
        // Each text-size step adds 2 to the base size: step 3 on a base of 16 gives 22.
        return textSize * 2 + baseSize;
    }

    public static void setPlaySkillAudioWomen(boolean women) {
        INSTANCE.putBoolean2("playSkillAudioWomen", women);
    }

    public static boolean isPlaySkillAudioWomen() {
        return INSTANCE.getBoolean("playSkillAudioWomen", false);
    }

    public static boolean isNightTheme() {
        //0:自动 1:白天， 2:黑夜
        int theme = INSTANCE.getInt("themeColorType", 1);
        if (theme == 2) {
            return true;
        }
        if (theme == 1) {
            return false;
        }
        // Any stored value other than 1 or 2, including 0, follows the clock: hours 22 through 23
        // and 0 through 5 count as night, so hour 5 is night and hour 6 is day.
        int hour = Integer.parseInt(TimeUtils.formatNow("HH"));
        return hour < 6 || hour >= 22;
    }

    public LearnPrefs(boolean needCreateUserPrefs) {
        super(needCreateUserPrefs);
    }
}
