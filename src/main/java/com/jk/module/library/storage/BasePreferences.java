/*
 * Wraps one SharedPreferences instance chosen at construction and offers typed get and set helpers
 * over it. The file comes from the subclass's getFileName: empty or null selects the app's default
 * preferences, otherwise a private named file, optionally suffixed with the stored userId. Every
 * setter opens its own editor and calls commit, a synchronous write, so several setters in a row
 * make separate commits. Callers needing one combined write take getEditor and commit it
 * themselves.
 */
package com.jk.module.library.storage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jk.module.library.BaseApp;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BasePreferences {

    private final SharedPreferences mSharedPreferences;

    /**
     * 获取默认 getDefaultSharedPreferences(BaseApp.getAppContext());
     */
    protected BasePreferences() {
        // getFileName runs before the subclass's field initializers and constructor body, so
        // overrides must return a value without using instance fields.
        String name = getFileName();
        if (TextUtils.isEmpty(name))
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext());
        else mSharedPreferences = BaseApp.getAppContext().getSharedPreferences(name,
                Activity.MODE_PRIVATE);
    }

    /**
     * @param isUserName 是否通过userName区分文件
     */
    @SuppressWarnings("SameParameterValue")
    protected BasePreferences(boolean isUserName) {
        String name = getFileName();
        if (TextUtils.isEmpty(name))
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext());
        else if (isUserName) {
            SharedPreferences user = PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext());
            // Reads "userId" from the default file, where BaseDefaultPreferences.setUserId writes
            // it. With no id stored, the name ends in a bare underscore, e.g. learn_bank_.
            name += "_" + user.getString("userId", "");
            mSharedPreferences = BaseApp.getAppContext().getSharedPreferences(name,
                    Activity.MODE_PRIVATE);
        } else
            mSharedPreferences = BaseApp.getAppContext().getSharedPreferences(name,
                    Activity.MODE_PRIVATE);
    }

    protected abstract String getFileName();

    protected boolean has(String key) {
        return mSharedPreferences.contains(key);
    }

    public SharedPreferences.Editor getEditor() {
        return mSharedPreferences.edit();
    }

    public String getStringValue(String key, String def) {
        return mSharedPreferences.getString(key, def);
    }

    public void setStringValue(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    /**
     * As with the other getters, a key stored under a different type makes SharedPreferences throw
     * ClassCastException.
     */
    public int getIntValue(String key, int def) {
        return mSharedPreferences.getInt(key, def);
    }

    public void setIntValue(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public float getFloatValue(String key, float def) {
        return mSharedPreferences.getFloat(key, def);
    }

    public void setFloatValue(String key, float value) {
        getEditor().putFloat(key, value).commit();
    }

    public void setLongValue(String key, long value) {
        getEditor().putLong(key, value).commit();
    }

    public long getLongValue(String key, long def) {
        return mSharedPreferences.getLong(key, def);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return mSharedPreferences.getBoolean(key, def);
    }

    public void setBooleanValue(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public void setStringSet(String key, Set<String> stringList) {
        getEditor().putStringSet(key, stringList).commit();
    }

    public Set<String> getStringSet(String key) {
        // A fresh empty HashSet is returned when the key is absent.
        return mSharedPreferences.getStringSet(key, new HashSet<>());
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

}
