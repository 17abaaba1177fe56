/*
 * Keeps a local SQLite copy of a comment database bundled in the app assets, and reads rows from
 * it or deletes rows from it. checkDatabaseFile copies the asset into the app database directory
 * when the file is missing. It also copies it when the app version code saved at the last
 * successful copy differs from the current one, and copyDatabaseFromAssets saves that version.
 * Each read opens a new read-only connection through openReadableDatabase and closes it before
 * returning, while deleteEssences opens its own read-write connection. Rows are matched by a
 * digest key built from a question id.
 */
package app.questiondb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jk.module.library.model.BeanCommentEssence;

import app.bank.BankCountStore;
import app.http.ErrorMessages;
import app.util2.AppUtils;
import app.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EssenceDatabase {
    private final Context context;
    private final String tag = EssenceDatabase.class.getSimpleName();

    /**
     * This one name is both the asset name and the file name in the database directory, so a
     * change renames both.
     */
    public static String databaseName = "essence";

    private static volatile EssenceDatabase instance;

    EssenceDatabase(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field gives each thread the same fully built instance.
     * Only the Context from the first call is kept.
     */
    public static EssenceDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EssenceDatabase.class) {
                if (instance == null) {
                    instance = new EssenceDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any mismatch, including a lower version, triggers a copy. Copying overwrites the file, so it
     * also brings back rows that deleteEssences removed.
     */
    void checkDatabaseFile() {
        if (!context.getDatabasePath(databaseName).exists()) {
            Logger.logWarn(tag + "-checkDBFile", "数据库不存在，直接复制");
            copyDatabaseFromAssets();
        } else {
            if (BankCountStore.getEssenceAppVersion() != AppUtils.getVersionCode()) {
                Logger.logWarn(tag + "-checkDBFile", "APP版本有更新，重新复制");
                copyDatabaseFromAssets();
            }
        }
    }

    /**
     * 复制到data/data目录
     */
    public void copyDatabaseFromAssets() {
        // FileOutputStream truncates an existing file, so each copy replaces the whole database
        // rather than merging into it.
        String outputFile = context.getDatabasePath(databaseName).getPath();
        Logger.logInfo(tag + "-copyAssetsToFilesystem", "复制 " + databaseName + " 到 " + outputFile);
        long startTime = System.currentTimeMillis();
        InputStream is = null;
        OutputStream de = null;
        try {
            is = context.getAssets().open(databaseName);
            de = new FileOutputStream(outputFile);

            // Copy 1K bytes at a time
            final byte[] buffer = new byte[1024];
            int length;

            // The loop ends when read returns -1 at end of stream. Each write uses only the bytes
            // actually read, so the last partial buffer adds no stray bytes.
            while ((length = is.read(buffer)) > 0) {
                de.write(buffer, 0, length);
            }
            is.close();
            de.close();
        } catch (Exception e) {
            Logger.logError("Exception", e);
            try {
                if (is != null) {
                    is.close();
                }
                if (de != null) {
                    de.close();
                }
            } catch (Exception ex) {
                Logger.logError("Exception", ex);
            }
            return;
        }

        // This runs only after the copy succeeded, so a failed copy is retried on the next
        // check.
        BankCountStore.saveEssenceAppVersion();
        Logger.logInfo(tag + "-copyAssetsToFilesystem", "消耗时长----》" + (System.currentTimeMillis() - startTime));
        Logger.logInfo(tag + "-copyAssetsToFilesystem", "存入该评论库时，当前App的版本号：" + AppUtils.getVersionCode());
        // Opens the newly copied file to log the version stored inside it.
        Logger.logInfo(tag + "-copyAssetsToFilesystem", "当前评论库的版本号：" + getVersion());
    }

    /**
     * ids is a comma-separated list of question ids. For example "12,34" becomes DELETE ... WHERE
     * key_ in ('<digest of 12>','<digest of 34>'). It returns without change when the context is
     * null, ids is empty or the file is missing. Errors are only logged.
     */
    public void deleteEssences(final String ids) {
        if (context == null || TextUtils.isEmpty(ids)) {
            return;
        }
        File outputFile = context.getDatabasePath(databaseName);
        if (!outputFile.exists()) {
            return;
        }

        long startTime = System.currentTimeMillis();
        // String.split drops trailing empty parts, so "12,34," still yields two ids.
        final String[] idsArray = ids.split(",");

        StringBuilder keys = new StringBuilder();
        for (String id : idsArray) {
            keys.append("'").append(ErrorMessages.digest("mailuo_" + id + "_yqjk")).append("',");
        }
        SQLiteDatabase database = null;
        try {
            // The substring cuts the trailing comma that the loop leaves after the last quoted
            // key.
            String sql = "DELETE FROM essence WHERE key_ in (" + keys.substring(0, keys.length() - 1) + ")";
            Logger.logDebug(tag, "[deleteEssence]", ">>>>>-----------" + sql);
            database = SQLiteDatabase.openDatabase(outputFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            database.execSQL(sql);
            Logger.logInfo(tag, "[deleteEssence]", ">>>>>-----------删除评论表消耗时长：" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            Logger.logError(tag, "[deleteEssence]", e);
        } finally {
            // Closing in finally releases the read-write connection on both success and error.
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns a raw list of BeanCommentEssence for one question. Pinned rows come first (top_
     * descending), then rows by count_ descending. The list is empty when the database is missing
     * or cannot be opened. If reading fails partway, the rows read so far are returned.
     */
    public ArrayList queryEssences(int questionId) {
        long start = System.currentTimeMillis();
        ArrayList essences = new ArrayList();

        SQLiteDatabase database = instance.openReadableDatabase();
        if (database == null) {
            return essences;
        }
        String key = ErrorMessages.digest("mailuo_" + questionId + "_yqjk");
        String sql = "SELECT id_, time_,content_,count_,top_ FROM essence " +
                " WHERE key_='" + key + "'";
        sql += " ORDER BY top_ DESC, count_ DESC";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            int index = 0;
            while (cursor.moveToNext()) {
                // The cursor indexes follow the SELECT list id_, time_, content_, count_, top_.
                // Reordering that list means changing these indexes too. index is the 0-based
                // position in the sorted result.
                BeanCommentEssence bean = new BeanCommentEssence(cursor.getInt(0), questionId, index,
                        cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4));
                index++;
                essences.add(bean);
            }
        } catch (Exception e) {
            // 查询出错时返回已读取的结果
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The connection is opened anew for each call, so it is closed here every time.
            database.close();
        }

        Logger.logDebug(tag, "【" + questionId + "】根据题目id取精华评论，共" + essences.size() + "条，消耗时长：" + (System.currentTimeMillis() - start) + "ms");
        return essences;
    }

    /**
     * Reads ver_ from the first row of the version table. It returns "无" when the file is missing,
     * cannot be opened, or the query or read throws. An empty table makes getString throw, because
     * moveToNext leaves the cursor off any row.
     */
    public String getVersion() {
        SQLiteDatabase database = instance.openReadableDatabase();
        if (database != null) {
            String ver;
            Cursor cursor = null;
            try {
                String sql = "SELECT ver_ FROM version";
                cursor = database.rawQuery(sql, null);
                cursor.moveToNext();
                ver = cursor.getString(0);
            } catch (Exception e) {
                return "无";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
            return ver;
        }
        return "无";
    }

    /**
     * Returns null when the context is null, the file does not exist or opening throws. Callers
     * treat null as having no data. Read-only mode keeps reads from changing the file.
     */
    private SQLiteDatabase openReadableDatabase() {
        if (context != null) {
            File database = context.getDatabasePath(databaseName);
            if (!database.exists()) {
                return null;
            }
            try {
                return SQLiteDatabase.openDatabase(database.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                Logger.logError("Exception", e);
                return null;
            }
        }
        return null;
    }
}
