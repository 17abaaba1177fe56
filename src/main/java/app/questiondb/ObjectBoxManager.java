/*
 * Holds one process-wide ObjectBox BoxStore, built from LearnDbSchema with a file named
 * objectbox_learn in the app database directory passed into the builder chain. getBoxStore returns
 * null until initObjectBox has run. A DatabaseBrowser is started on the store only when the
 * default preference dev_pref_learn_show_db is true.
 */
package app.questiondb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.schema.LearnDbSchema;

import io.objectbox.BoxStore;

import java.io.File;

/**
 * ObjectBox数据库管理
 */
public abstract class ObjectBoxManager {
    private static BoxStore boxStore;

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public static void initObjectBox(Context context) {
        File dbFile = context.getDatabasePath("objectbox_learn");
        boxStore = LearnDbSchema.buildSchema().f(dbFile).a();

        SharedPreferences defaultSharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        boolean showDbPref = defaultSharedPreferences.getBoolean("dev_pref_learn_show_db", false);
        if (showDbPref) {
            new DatabaseBrowser(boxStore).start(context.getApplicationContext());
        }
    }
}
