/*
 * Keeps question-bank bookkeeping in the "db_bank" preferences file: per-vehicle bank counts under
 * "database_count_" keys, a version string shaped date_code, and an app version code.
 * loadBankCounts takes counts from the question database and overwrites the bank totals with the
 * stored per-vehicle counts. getBankCount then picks one of those totals by the learner's current
 * subject type. The version string is seeded from the bankVersion.json asset the first time it is
 * read.
 */
package app.bank;

import app.questiondb.QuestionDatabase;

import android.text.TextUtils;

import com.jk.module.db.model.BeanBankCount;
import com.jk.module.db.model.BeanBankVersion;
import com.jk.module.library.BaseApp;

import app.util2.AppUtils;
import app.util2.VehicleType;

import java.util.Iterator;
import java.util.Map;

import app.prefs.BasePrefs;
import app.prefs.LearnPrefs;

public class BankCountStore extends BasePrefs {

    /**
     * Shared instance through which every static method here reads and writes the preferences
     * file.
     */
    public static final BankCountStore instance = new BankCountStore();

    /**
     * Stores each entry through saveDatabaseCount, which adds the key prefix, so map keys are bare
     * names such as km1Car; a key already present is overwritten.
     */
    public static void putDatabaseCounts(Map<String, Integer> map) {
        Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            saveDatabaseCount(entry.getKey(), entry.getValue());
        }
    }

    public static void clearPreferences() {
        // Removes every key in this store, the version included, so the next getDatabaseVersion
        // seeds it again from the asset.
        instance.edit().clear().commit();
    }

    public static int getBankCount() {
        return getBankCountByType(LearnPrefs.getKmType());
    }

    public static int getBankCountByType(int kmType) {
        BeanBankCount bankCount = loadBankCounts(LearnPrefs.getCarTypeEnum(), LearnPrefs.getLearnCity());
        // Subject type 12 selects the mf count and 4 the km4 count; any other value falls back to
        // km1.
        if (kmType == 12) {
            return bankCount.getMfCount();
        } else if (kmType == 4) {
            return bankCount.getKm4Count();
        }
        return bankCount.getKm1Count();
    }

    public static BeanBankCount loadBankCounts(VehicleType vehicleType, String city) {
        // Starts from the database's per-city counts, then replaces the three bank totals with
        // stored counts for the vehicle type; a count never saved reads as 0.
        BeanBankCount beanBankCount = QuestionDatabase.getInstance(BaseApp.getAppContext()).countByCity(city, vehicleType);
        if (vehicleType == VehicleType.bus) {
            beanBankCount.km1BankCount = getDatabaseCount("km1Bus");
            beanBankCount.km4BankCount = getDatabaseCount("km4Bus");
            beanBankCount.mfBankCount = getDatabaseCount("mfBus");
        } else if (vehicleType == VehicleType.truck) {
            beanBankCount.km1BankCount = getDatabaseCount("km1Truck");
            beanBankCount.km4BankCount = getDatabaseCount("km4Truck");
            beanBankCount.mfBankCount = getDatabaseCount("mfTruck");
        } else if (vehicleType == VehicleType.motor) {
            beanBankCount.km1BankCount = getDatabaseCount("km1Moto");
            beanBankCount.km4BankCount = getDatabaseCount("km4Moto");
            beanBankCount.mfBankCount = getDatabaseCount("mfMoto");
        } else {
            beanBankCount.km1BankCount = getDatabaseCount("km1Car");
            beanBankCount.km4BankCount = getDatabaseCount("km4Car");
            beanBankCount.mfBankCount = getDatabaseCount("mfCar");
        }
        return beanBankCount;
    }

    public static BeanBankVersion loadBankVersion() {
        return (BeanBankVersion) AppUtils.parseJsonAsset("bankVersion.json", BeanBankVersion.class);
    }

    public static String getDatabaseVersion() {
        String version = instance.getString2("database_version", "");
        // When nothing is stored yet, the asset values are persisted as well as returned, so later
        // calls skip the asset read.
        if (TextUtils.isEmpty(version)) {
            BeanBankVersion bean = loadBankVersion();
            saveDatabaseVersion(bean.getDate(), bean.getCode());
            version = bean.getDate() + "_" + bean.getCode();
        }
        return version;
    }

    public static String getDatabaseDate() {
        String version = getDatabaseVersion();
        // The first eight characters are taken as the date; a shorter value such as "d_5" yields
        // an empty string instead of a substring error.
        if (!TextUtils.isEmpty(version) && version.length() >= 8) {
            return version.substring(0, 8);
        }
        return "";
    }

    public static int getEssenceAppVersion() {
        return instance.getInt("essence_app_version", 0);
    }

    public static int getDatabaseCount(String name) {
        return instance.getInt("database_count_" + name, 0);
    }

    public static void syncBankVersion() {
        BeanBankVersion bean = loadBankVersion();
        saveDatabaseVersion(bean.getDate(), bean.getCode());
    }

    public static void saveDatabaseVersion(String date, int count) {
        // Uses the same date, underscore, count shape that getDatabaseVersion builds when seeding.
        instance.putString2("database_version", date + "_" + count);
    }

    public static void saveEssenceAppVersion() {
        instance.putInt2("essence_app_version", AppUtils.getVersionCode());
    }

    public static void saveDatabaseCount(String name, int count) {
        instance.putInt2("database_count_" + name, count);
    }

    @Override
    public String prefsName() {
        return "db_bank";
    }
}
