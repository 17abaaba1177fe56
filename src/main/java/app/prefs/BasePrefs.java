/*
 * Base for preference stores: each subclass names a SharedPreferences file, and the constructor
 * opens it once in private mode, optionally adding the current userId so each user gets a separate
 * file. Reads pass straight through with the caller's defaults. Each put*2 method opens its own
 * editor, writes one key and commits synchronously on the calling thread.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jk.module.library.BaseApp;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 基础偏好设置类
 */
public abstract class BasePrefs {
    /**
     * 偏好设置名称,每个子类都应该提供唯一的名称
     */
    abstract public String prefsName();

    final public SharedPreferences prefs;

    public BasePrefs() {
        this(false);
    }

    /**
     * needCreateUserPrefs 为 true 时，偏好设置名称后追加当前 userId
     */
    public BasePrefs(boolean needCreateUserPrefs) {
        // prefsName() is a virtual call made during construction, so a subclass override runs
        // before that subclass's own fields are initialised and must not depend on them.
        String prefsName = prefsName();
        if (needCreateUserPrefs) {
            Context context = BaseApp.getAppContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            // userId is read directly from the default preferences file, the same file and key
            // AppPrefs.setUserId writes.
            String userId = sharedPreferences.getString("userId", "");
            // The suffix is fixed at construction: with no userId the name ends in a bare
            // underscore, for example "learn_bank_", and a later userId change does not reopen the
            // file.
            prefsName = prefsName + "_" + userId;
        }
        prefs = BaseApp.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public Map getAll() {
        return prefs.getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public Set<String> getStringSet(String key) {
        // A missing key yields a new empty HashSet rather than null.
        return prefs.getStringSet(key, new HashSet<>());
    }

    public String getString2(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean2(String key, boolean val) {
        edit().putBoolean(key, val).commit();
    }

    public void putInt2(String key, int val) {
        edit().putInt(key, val).commit();
    }

    public void putLong2(String key, long val) {
        edit().putLong(key, val).commit();
    }

    public void putStringSet2(String key, Set<String> val) {
        edit().putStringSet(key, val).commit();
    }

    public void putString2(String key, String val) {
        edit().putString(key, val).commit();
    }
}
