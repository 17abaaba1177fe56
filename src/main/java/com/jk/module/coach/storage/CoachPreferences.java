/*
 * Stores the coach's name, phone and school in the "coach" preference store, so locally edited
 * values override the account data.
 */
package com.jk.module.coach.storage;

import com.jk.module.library.storage.BasePreferences;
import com.jk.module.library.storage.BaseUserPreferences;

public class CoachPreferences extends BasePreferences {

    public static CoachPreferences sPref = new CoachPreferences();

    private CoachPreferences() {
    }

    @Override
    protected String getFileName() {
        return "coach";
    }

    public static void clear() {
        sPref.getEditor().clear().commit();
    }

    public static String getName() {
        // Until setName is called, the name falls back to the account name from
        // BaseUserPreferences. getPhone works the same way, while the school defaults to an empty
        // string.
        return sPref.getStringValue("coachName", BaseUserPreferences.getName());
    }

    public static String getPhone() {
        return sPref.getStringValue("coachPhone", BaseUserPreferences.getPhone());
    }

    public static String getSchool() {
        return sPref.getStringValue("coachSchool", "");
    }

    public static void setName(String name) {
        sPref.setStringValue("coachName", name);
    }

    public static void setPhone(String phone) {
        sPref.setStringValue("coachPhone", phone);
    }

    public static void setSchool(String school) {
        sPref.setStringValue("coachSchool", school);
    }

}
