package app.questiondb;

import android.content.Context;
import android.util.Log;

import io.objectbox.BoxStore;

import java.util.Map;

/**
 * Dev tool (pref dev_pref_learn_show_db): shows what the learning database holds. It writes every
 * stored object of every entity to the log, under the tag "DatabaseBrowser".
 */
public class DatabaseBrowser {
    private final BoxStore boxStore;

    public DatabaseBrowser(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    public void start(Context context) {
        for (Class<?> entityClass : boxStore.getAllEntityClasses()) {
            Log.i("DatabaseBrowser", entityClass.getSimpleName() + ": " + boxStore.boxFor(entityClass).count());
            for (Map<String, Object> row : boxStore.boxFor(entityClass).rows()) {
                Log.i("DatabaseBrowser", "  " + row);
            }
        }
    }
}
