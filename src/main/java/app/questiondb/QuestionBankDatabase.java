/*
 * Reads a question bank stored as an encrypted SQLCipher database that is copied from the assets.
 * It is opened read-only with a key made by digesting a salt prefix joined to the database version
 * saved in BankCountStore. openDatabase caches the connection in openDatabases under the database
 * name. Each public query calls closeDatabase in a finally block, so each query opens and closes
 * its own connection. readQuestion turns each row selected with getColumns into a BeanLearn.
 */
package app.questiondb;

import android.content.Context;
import android.database.Cursor;

import com.jk.module.library.model.BeanLearn;

import app.bank.BankCountStore;
import app.http.ErrorMessages;
import app.util2.AppUtils;
import app.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 题库
 */
public class QuestionBankDatabase {
    private final Context context;
    private final String tag = QuestionBankDatabase.class.getSimpleName();

    public static String databaseName = "slcs";

    private Map<String, SQLiteDatabase> openDatabases = new HashMap<>();

    private static volatile QuestionBankDatabase instance;

    QuestionBankDatabase(Context context) {
        this.context = context;
    }

    public static QuestionBankDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (QuestionBankDatabase.class) {
                if (instance == null) {
                    instance = new QuestionBankDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get the column list of the question table.
     *
     * @return The name list joined by comma.
     */
    private static String getColumns() {
        // The order of these names fixes the cursor indexes that readQuestion reads, so change
        // both together.
        return "id,optionType,mediaUrl,question,optionA,optionB,optionC,optionD,answer,skill,skillAudioM";
    }

    /**
     * Overwrites any existing file. Errors are logged and not rethrown, and the elapsed time is
     * logged either way, so the caller gets no signal that the copy failed.
     */
    public void copyDatabaseFromAssets() {
        String outputFile = context.getDatabasePath(databaseName).getPath();
        Logger.logInfo(tag + "-copyAssetsToFilesystem", "Copy " + databaseName + " to " + outputFile);
        long startTime = System.currentTimeMillis();
        InputStream is = null;
        OutputStream de = null;
        try {
            is = context.getAssets().open(databaseName);
            de = new FileOutputStream(outputFile);

            // Copy 1K bytes at a time
            final byte[] buffer = new byte[1024];
            int length;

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
        }
        Logger.logInfo(tag + "-copyAssetsToFilesystem", "消耗时长----》" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Open database, warning: you need to close it yourself
     *
     * @return File.
     */
    private SQLiteDatabase openDatabase() {
        // A null context or a missing file returns null before any key is computed.
        if (context != null) {
            File filesDatabase = context.getDatabasePath(databaseName);
            if (!filesDatabase.exists()) {
                return null;
            }
        } else {
            return null;
        }

        // A cached connection is reused if a previous call left one open.
        if (openDatabases != null && openDatabases.get(databaseName) != null) {
            return openDatabases.get(databaseName);
        } else {
            SQLiteDatabase result;
            // The passphrase depends on the saved database version. If that version does not match
            // the key the file was built with, opening fails and null is returned.
            String key = ErrorMessages.digest("DB_KEY_SALT_" + BankCountStore.getDatabaseVersion());
            try {
                result = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getAbsolutePath(), key, null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                Logger.logError("Exception", e);
                return null;
            }
            if (openDatabases == null) {
                openDatabases = new HashMap<>();
            }
            openDatabases.put(databaseName, result);
            return result;
        }
    }

    /**
     * Closes the cached connection and removes it from the map, so the next openDatabase builds a
     * new one.
     */
    private void closeDatabase() {
        if (openDatabases != null && openDatabases.get(databaseName) != null) {
            SQLiteDatabase database = openDatabases.get(databaseName);
            if (database != null) {
                database.close();
            }
            openDatabases.remove(databaseName);
        }
    }

    /**
     * Expects the cursor on a row selected with getColumns(). Index 8 (answer) and indexes 0 and 1
     * are read as int, and the rest as strings.
     */
    private BeanLearn readQuestion(Cursor cursor) {
        return new BeanLearn(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10));
    }

    /**
     * Returns every question ordered by id, or an empty list when the database is unavailable.
     * There is no catch here, so a query error reaches the caller after the cursor and connection
     * are closed.
     */
    public ArrayList queryAllQuestions() {
        ArrayList questions = new ArrayList();
        SQLiteDatabase sqLiteDatabase = instance.openDatabase();
        if (sqLiteDatabase == null) {
            return questions;
        }
        try {
            String sql = "SELECT " + getColumns() + " FROM bank";
            sql += " ORDER BY id";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    questions.add(readQuestion(cursor));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } finally {
            closeDatabase();
        }

        return questions;
    }

    /**
     * @return All the question ids
     */
    public long[] queryAllQuestionIds() {
        // Returns null, not an empty array, when the database cannot be opened or the query throws
        // before the array is allocated.
        long[] allQuestionIds = null;
        SQLiteDatabase sqLiteDatabase = instance.openDatabase();

        if (sqLiteDatabase == null) {
            return null;
        }

        String sql;
        sql = "SELECT id FROM bank";
        Logger.logInfo(tag + "-selectAllOnlyQuestionIds", sql);

        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            Logger.logInfo(tag + "-selectAllOnlyQuestionIds", "共" + cursor.getCount() + "条记录");

            // The array is sized from getCount. With zero rows the loop body never runs and an
            // empty array is returned. Each int id is widened to long.
            allQuestionIds = new long[cursor.getCount()];
            cursor.moveToFirst();
            int i = 0;
            while (!cursor.isAfterLast()) {
                int temp = cursor.getInt(0);
                allQuestionIds[i] = temp;
                cursor.moveToNext();
                i++;
            }

            cursor.close();
        } catch (Exception e) {
            Logger.logError("Exception", e);
        } finally {
            closeDatabase();
        }

        return allQuestionIds;
    }

    /**
     * Builds a 20-question exam. Ids are split by optionType into 0 and 1, and other types are
     * ignored. Each list is shuffled and its first ten ids are kept. If either type has fewer than
     * ten ids, get throws inside the try, the error is logged and an empty list is returned.
     */
    public ArrayList queryRandomExamQuestions() {
        ArrayList questions = new ArrayList();

        SQLiteDatabase sqLiteDatabase = instance.openDatabase();
        if (sqLiteDatabase == null) {
            return questions;
        }
        ArrayList ids1 = new ArrayList();
        ArrayList ids2 = new ArrayList();

        String sql;

        sql = "SELECT id,optionType FROM bank";
        Logger.logInfo(tag + "-selectRandomExamQuestion", sql);
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            Logger.logInfo(tag + "-selectRandomExamQuestion", "共" + cursor.getCount() + "条记录");

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                int temp = cursor.getInt(0);
                int type = cursor.getInt(1);
                if (type == 0) {
                    ids1.add(temp);
                } else if (type == 1) {
                    ids2.add(temp);
                }
                cursor.moveToNext();
            }

            ArrayList shuffleIds1 = AppUtils.shuffle(ids1);
            ArrayList shuffleIds2 = AppUtils.shuffle(ids2);

            StringBuilder questionIds = new StringBuilder();
            StringBuilder questionIds2 = new StringBuilder();

            for (int i = 0; i < 10; i++) {
                questionIds.append(shuffleIds1.get(i)).append(",");
                questionIds2.append(shuffleIds2.get(i)).append(",");
            }

            // questionIds keeps its trailing comma and questionIds2 loses its last one. Joined,
            // they give 20 ids with single commas between them, such as "7,3,...,41".
            String selectIds = questionIds + questionIds2.substring(0, questionIds2.length() - 1);

            // The ORDER BY wraps the list in commas and sorts each row by where ",id," occurs in
            // it. Rows therefore come back in the shuffled order, not by id. With ",7,3," the row
            // with id 7 matches at position 1 and id 3 at position 3. The wrapping commas stop id
            // 3 from matching inside 13.
            sql = "SELECT " + getColumns() + " FROM bank WHERE id in (" + selectIds + ")";

            //默认id顺序
            sql += " ORDER BY INSTR('," + selectIds + ",',',' || id || ',')";
            Logger.logInfo(tag + "-selectRandomExamQuestion", sql);
            // The first cursor is closed before the variable is reused for the second query.
            cursor.close();
            cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                questions.add(readQuestion(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.logError("Exception", e);
        } finally {
            closeDatabase();
        }

        return questions;
    }
}
