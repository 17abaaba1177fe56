/*
 * Reads and rewrites an encrypted SQLite question bank in which questions (jk_bank) are linked to
 * chapters (jk_chapter) through jk_chapter_question, with cached per-chapter and per-bank counts.
 * The static update methods open their own read-write handle, apply changes in transactions and
 * close it; modifyQuestions then refreshes the bank counts through the singleton. The instance
 * query methods share one cached read-only handle from getDatabase and return an empty, zero or
 * null result when it is missing. Most SQL is built by buildQuery, which scopes rows to the km
 * type, vehicle type and learn city read from preferences. Exam and practice builders mix these
 * queries with learn records from LearnRepository and with error and collect records read through
 * ObjectBoxManager. The file must be in place, through ensureDatabase or copyAssetsToFilesystem,
 * before any query returns rows.
 */
package app.questiondb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.SparseIntArray;

import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.db.entity.EntityLearnCollect;
import com.jk.module.db.entity.EntityLearnError;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.db.entity.EntityLearnErrorInfo;
import com.jk.module.db.entity.EntityLearnCollectInfo;
import com.jk.module.db.model.BeanBankCount;
import com.jk.module.db.model.BeanBankVersion;
import com.jk.module.db.model.BeanChapterInfo;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.GetBankModifyResponse;
import com.jk.module.library.model.BeanClassify;
import com.jk.module.library.model.BeanClassifyShow;
import com.jk.module.library.model.BeanLearn;

import app.bank.BankCountStore;
import app.config.DebugConfig;
import app.util2.AppUtils;
import app.util2.AppHelper;
import app.util2.Logger;
import app.util2.TimeUtils;
import app.util2.VehicleType;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import app.http.ApiException;
import app.http.ErrorMessages;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * SQLite题库数据库操作类
 * 读写题目、章节题目关联表、题库计数表 
 */
public class QuestionDatabase {

    /**
     * Names both the bundled asset and the file under the app's database directory, so the asset
     * copy and every open refer to the same name.
     */
    public static String dbName = "base";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object. The
     * static update methods and every query reach the shared handle and context through this
     * field.
     */
    public static volatile QuestionDatabase instance;
    public final Context context;
    /**
     * Cached read-only handle opened lazily by getDatabase. closeDatabase closes it but keeps the
     * reference, and getDatabase notices this through isOpen.
     */
    public SQLiteDatabase database;

    public QuestionDatabase(Context context) {
        this.context = context;
    }

    /**
     * Inserts or replaces the given questions in jk_bank inside one transaction on a fresh
     * read-write handle. It then deletes EssenceDatabase entries for the same ids and returns
     * those ids joined by commas. It reads instance.context, so getInstance must have run first.
     * An open or insert failure is rethrown as ApiException, and the handle is closed in the
     * finally block either way.
     */
    public static String addQuestions(ArrayList<BeanLearn> learns) throws ApiException {
        Logger.logDebug("[DB]", "[addQuestion]", ">>>>>>>-----------开始，共" + learns.size() + "条");
        File file = BaseApp.getAppContext().getDatabasePath(dbName);
        if (!file.exists()) {
            throw new ApiException("数据库文件不存在");
        }
        long ts = System.currentTimeMillis();
        long time = System.currentTimeMillis();
        // The key is a digest of a fixed prefix plus the current database version from
        // BankCountStore. modifyQuestions and getDatabase derive it the same way, so all three
        // open the file with one key for a given version.
        String password = ErrorMessages.digest("DB_KEY_PREFIX_" + BankCountStore.getDatabaseVersion());
        SQLiteDatabase db;
        try {
            // Flag 0 opens the file read-write, unlike the cached read-only handle. That is why
            // this method opens and closes its own handle instead of using the shared one.
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), password, null, 0);
        } catch (Exception e) {
            throw new ApiException("打开数据库异常：" + e.getMessage());
        }
        Logger.logInfo("[DB]", "[addQuestion]", ">>>>>>>-----------打开数据库消耗时长：" + (System.currentTimeMillis() - time) + "ms");
        try {
            db.beginTransaction();
            for (BeanLearn learn : learns) {
                ContentValues values = learn.toContentValues();
                // id and createTime are put on top of toContentValues, so a replaced row keeps the
                // incoming id and creation time.
                values.put("id", learn.getId());
                values.put("createTime", learn.getCreateTime());
                //冲突时替换
                db.insertWithOnConflict("jk_bank", null, values, 5);
            }
            // Without this call, endTransaction in the finally block rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new ApiException("执行Insert异常：" + e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
        // For ids 3, 8 and 15 the builder ends as "3,8,15,", and cutting the last character gives
        // "3,8,15".
        StringBuilder ids = new StringBuilder();
        for (BeanLearn learn : learns) {
            ids.append(learn.getId()).append(",");
        }
        String cids = ids.substring(0, ids.length() - 1);
        // Runs only after the insert transaction has committed and the handle is closed, so
        // essence entries are removed only for questions that were stored.
        EssenceDatabase.getInstance(instance.context).deleteEssences(cids);
        Logger.logInfo("[DB]", "[addQuestion]", ">>>>>>>-----------总消耗时长：" + (System.currentTimeMillis() - ts) + "ms");
        return cids;
    }

    public static String getColumnNames() {
        return "id,label,difficulty,wrongRate,optionType" +
                ",mediaUrl,question,optionA,optionB,optionC,optionD" +
                ",answer,officialExpl,conciseExplain,skill,skillAnim" +
                ",skillQuestionKey,skillAnswerKey,skillAudioM,readPath";
    }

    /**
     * Applies a server change set in two independent steps on one read-write handle. First it
     * updates existing jk_bank rows from addQuestions. Then it replaces the question links of each
     * chapter in modifyQuestions and recounts those chapters. Either list may be null or empty,
     * which skips its step. A failure in the update or link step closes the handle and throws
     * ApiException, while a failure in the recount is only logged. On the success path it
     * refreshes bank counts and returns true.
     */
    public static boolean modifyQuestions(ArrayList<BeanLearn> addQuestions, ArrayList<GetBankModifyResponse.BeanResult.BeanChapterQuestion> modifyQuestions) throws ApiException {
        File file = BaseApp.getAppContext().getDatabasePath(dbName);
        if (!file.exists()) {
            throw new ApiException("数据库文件不存在");
        }
        long ts = System.currentTimeMillis();
        // ts measures the whole call; time is reset after each step, so every log line reports
        // only that step's duration.
        long time = System.currentTimeMillis();
        String password = ErrorMessages.digest("DB_KEY_PREFIX_" + BankCountStore.getDatabaseVersion());
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), password, null, 0);
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[modifyQuestion]", e);
            throw new ApiException("打开数据库异常：" + e.getMessage());
        }
        Logger.logInfo("[DB]", "[modifyQuestion]", ">>>>>>>-----------打开数据库消耗时长：" + (System.currentTimeMillis() - time) + "ms");
        time = System.currentTimeMillis();
        if (addQuestions != null && !addQuestions.isEmpty()) {
            // Records success so the finally block closes the handle only on failure. On success
            // the same handle stays open for the chapter step, or for the else branch that closes
            // it.
            boolean updated = false;
            try {
                Logger.logDebug("[DB]", "[modifyQuestion]", ">>>>>>>-----------开始修改题库，共" + addQuestions.size() + "条");
                db.beginTransaction();
                int len = addQuestions.size();
                for (int i = 0; i < len; i++) {
                    BeanLearn learn = addQuestions.get(i);
                    ContentValues values = learn.toContentValues();
                    values.put("createTime", learn.getCreateTime());
                    // Rows are matched by id and never inserted, so an id not yet in jk_bank
                    // changes nothing. Conflict mode 5 replaces on a constraint clash.
                    db.updateWithOnConflict("jk_bank", values, "id=?", new String[]{String.valueOf(learn.getId())}, 5);
                }
                db.setTransactionSuccessful();
                Logger.logInfo("[DB]", "[modifyQuestion]", ">>>>>>>-----------执行修改题库消耗时长：" + (System.currentTimeMillis() - time) + "ms");
                time = System.currentTimeMillis();
                updated = true;
            } catch (Exception e) {
                throw new ApiException("执行更新异常：" + e.getMessage());
            } finally {
                db.endTransaction();
                if (!updated) {
                    db.close();
                }
            }
        }
        if (modifyQuestions != null && !modifyQuestions.isEmpty()) {
            String cids;
            try {
                StringBuilder ids = new StringBuilder();
                for (GetBankModifyResponse.BeanResult.BeanChapterQuestion cq : modifyQuestions) {
                    // Every chapter id is parsed with Long.parseLong before anything is deleted. A
                    // non-numeric id therefore throws into the catch below while the chapter
                    // tables are still untouched.
                    ids.append(Long.parseLong(String.valueOf(cq.getId()).trim())).append(",");
                }

                cids = ids.substring(0, ids.length() - 1);

                db.beginTransaction();
                try {
                    Logger.logDebug("[DB]", "[modifyQuestion]", ">>>>>>>-----------删除jk_chapter_question的章节id：", cids);
                    // Deleting all links of the listed chapters first makes the inserts below a
                    // full replacement of each chapter's question list rather than a merge.
                    db.execSQL("DELETE FROM jk_chapter_question WHERE chapterId in (" + cids + ")");
                    Logger.logInfo("[DB]", "[modifyQuestion]", ">>>>>>>-----------删除jk_chapter_question的章节id，消耗时长：" + (System.currentTimeMillis() - time) + "ms");
                    time = System.currentTimeMillis();

                    Logger.logDebug("[DB]", "[modifyQuestion]", ">>>>>>>-----------开始修改章节题目表，共" + modifyQuestions.size() + "条");
                    for (GetBankModifyResponse.BeanResult.BeanChapterQuestion cq : modifyQuestions) {
                        long chapterId = Long.parseLong(String.valueOf(cq.getId()).trim());
                        // qIds is a comma-separated list. For chapter 7 with "101, 102", the loop
                        // inserts (7,101) and (7,102), trimming the space before parsing.
                        String[] questionIds = cq.getqIds().split(",");
                        for (String questionId : questionIds) {
                            // The positional VALUES depends on jk_chapter_question having two
                            // columns, chapterId then questionId, which is the order the DELETE
                            // and the joins elsewhere use.
                            db.execSQL("INSERT INTO jk_chapter_question VALUES (?,?)",
                                    new Object[]{chapterId, Long.parseLong(questionId.trim())});
                        }
                    }
                    // The delete and all inserts commit together. A parse or insert failure rolls
                    // them back, so the chapters keep their former links.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                Logger.logInfo("[DB]", "[modifyQuestion]", ">>>>>>>-----------执行修改章节题目表消耗时长：" + (System.currentTimeMillis() - time) + "ms");
                time = System.currentTimeMillis();
            } catch (Exception e) {
                // The handle is closed here because the recount below does not run after this
                // exception.
                db.close();
                throw new ApiException("执行异常：" + e.getMessage());
            }

            // Recounts only the changed chapters, tallying their joined questions by optionType 0,
            // 1 and 2. A chapter whose new links match no jk_bank row produces no group and keeps
            // its old counts.
            String sql = "SELECT a.chapterId,sum(case when b.optionType=0 then 1 else 0 end) as count0_,sum(case when b.optionType=1 then 1 else 0 end) as count1_,sum(case when b.optionType=2 then 1 else 0 end) as count2_ FROM jk_chapter_question a INNER JOIN jk_bank b ON a.questionId=b.id WHERE a.chapterId in (" + cids + ") GROUP BY a.chapterId";
            try (Cursor cursor = db.rawQuery(sql, null)) {
                // The cursor reads only jk_chapter_question and jk_bank, while the transaction
                // writes jk_chapter.
                db.beginTransaction();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ContentValues values = new ContentValues();
                    values.put("count0_", cursor.getInt(1));
                    values.put("count1_", cursor.getInt(2));
                    values.put("count2_", cursor.getInt(3));
                    // Conflict mode 1 rolls back on a constraint clash. The chapter id is read as
                    // an int and matched against id_ as a string argument.
                    db.updateWithOnConflict("jk_chapter", values, "id_=?", new String[]{String.valueOf(cursor.getInt(0))}, 1);
                    cursor.moveToNext();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logError("[DB]-Exception", "[modifyQuestion]", e);
            } finally {
                db.endTransaction();
                // Closes the handle after the recount whether or not it succeeded.
                db.close();
            }
            Logger.logInfo("[DB]", "[modifyQuestion]", ">>>>>>>-----------更新章节数量表消耗时长：" + (System.currentTimeMillis() - time) + "ms");
        } else {
            // Reached when there is no chapter step. The handle is still open at this point,
            // whether or not the first step ran, so it is closed here.
            db.close();
        }

        // Reads jk_bank_count through the singleton's shared read-only handle, not through the
        // handle closed above.
        QuestionDatabase.getInstance(BaseApp.getAppContext()).refreshQuestionCount();
        Logger.logInfo("[DB]", "[modifyQuestion]", ">>>>>>>-----------总消耗时长：" + (System.currentTimeMillis() - ts) + "ms");
        return true;
    }

    /**
     * Double-checked singleton. The context passed on the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    public static QuestionDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (QuestionDatabase.class) {
                if (instance == null) {
                    instance = new QuestionDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps one row laid out as the 20 columns of getColumnNames, then chapterId at index 20 and
     * cityName at index 21. Every query whose rows reach this method must keep that exact order
     * and those types.
     */
    public final BeanLearn cursorToLearn(Cursor cursor) {
        return new BeanLearn(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getDouble(3), cursor.getInt(4)
                , cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
                , cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16)
                , cursor.getString(17), cursor.getString(18), cursor.getString(19), cursor.getInt(20), cursor.getString(21));
    }

    /**
     * Runs a full-row query on the shared handle and converts each row with cursorToLearn. A
     * missing handle gives an empty list. An exception is logged, and rows read before it stay in
     * the list. logTag only labels the log lines.
     */
    public final ArrayList<BeanLearn> queryLearns(String sql, String logTag) {
        ArrayList<BeanLearn> learns = new ArrayList<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db != null) {
            Logger.logDebug("[DB]", "[" + logTag + "]", sql);
            try (Cursor cursor = db.rawQuery(sql, null)) {
                Logger.logInfo("[DB]", "[" + logTag + "]", "共" + cursor.getCount() + "条记录");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    learns.add(cursorToLearn(cursor));
                }
            } catch (Exception e) {
                Logger.logError("[DB]-Exception", "[" + logTag + "]", e);
            }
        }
        return learns;
    }

    /**
     * Rebuilds the counts held by BankCountStore as a map from column 1 to column 2 of every
     * jk_bank_count row. A missing handle leaves the stored counts unchanged, and a duplicate key
     * keeps the last row read.
     */
    public final void refreshQuestionCount() {
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return;
        }

        Logger.logDebug("[DB]", "[refreshQuestionCount]", "select * from jk_bank_count");

        Map<String, Integer> counts = new HashMap<>();
        // There is no catch here, so a query failure propagates to the caller, unlike the other
        // readers in this class.
        try (Cursor cursor = db.rawQuery("select * from jk_bank_count", null)) {
            while (cursor.moveToNext()) {
                counts.put(cursor.getString(1), cursor.getInt(2));
            }
        }
        BankCountStore.putDatabaseCounts(counts);
    }

    public ArrayList<BeanLearn> selectByIds(String ids) {
        return selectByIdList(ids, false);
    }

    /**
     * Loads questions for a comma-separated id list and returns them in the list's order. With
     * keepOptionType false, rows go through getBaseSelect, so only questions in chapters of the
     * current km type, vehicle type and city appear, once per matching chapter. With true, jk_bank
     * is read directly with no chapter scope. Null or empty ids give an empty list, and one
     * trailing comma is dropped.
     */
    public ArrayList<BeanLearn> selectByIdList(String ids, boolean keepOptionType) {
        if (android.text.TextUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }

        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        StringBuilder sql = new StringBuilder();
        if (keepOptionType) {
            sql.append("SELECT ")
                    .append(getColumnNames())
                    .append(",0,'' FROM jk_bank WHERE id in (")
                    .append(ids)
                    .append(") ");
        } else {
            sql.append(getBaseSelect())
                    .append(" AND a.id in (")
                    .append(ids)
                    .append(")");
        }
        // Sorts each row by the position of ",id," inside ",ids,". For ids "12, 5,30", REPLACE
        // removes the space to give ",12,5,30,". Id 12 is then found at position 1, id 5 at 4 and
        // id 30 at 6, so rows come back as 12, 5, 30.
        sql.append(" ORDER BY INSTR(',' || REPLACE('")
                .append(ids)
                .append("',' ','') || ',', ',' || id || ',')");
        return queryLearns(sql.toString(), "select");
    }

    /**
     * Groups the scoped questions by chapter, collecting each chapter's question ids and
     * per-optionType tallies. The LinkedHashMap keeps chapters in first-seen order, which follows
     * c.id_. If a read fails partway, the chapters built so far are returned.
     */
    public LinkedHashMap<Integer, BeanChapterInfo> selectChapterInfos() {
        LinkedHashMap<Integer, BeanChapterInfo> chapterInfos = new LinkedHashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db != null) {
            String sql = getSelectWithColumns("a.id, b.chapterId, c.name_, a.optionType") + " ORDER BY c.id_";
            Logger.logInfo("[DB]", "[selectAdapter]", sql);
            try (Cursor cursor = db.rawQuery(sql, null)) {
                Logger.logInfo("[DB]", "[selectAdapter]", "共" + cursor.getCount() + "条记录");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    int questionId = cursor.getInt(0);
                    int chapterId = cursor.getInt(1);
                    int optionType = cursor.getInt(3);

                    BeanChapterInfo chapterInfo = chapterInfos.get(chapterId);
                    if (chapterInfo == null) {
                        // The chapter name in column 2 is used only when a chapter is first seen.
                        chapterInfo = new BeanChapterInfo(chapterId, cursor.getString(2));
                    }
                    chapterInfo.questionIds.add(questionId);
                    if (optionType == 0) {
                        chapterInfo.count0_++;
                    } else if (optionType == 1) {
                        chapterInfo.count1_++;
                    } else if (optionType == 2) {
                        chapterInfo.count2_++;
                    }
                    chapterInfos.put(chapterId, chapterInfo);
                }
            } catch (Exception e) {
                Logger.logError("[DB]-Exception", "[selectAdapter]", e);
            }
            for (BeanChapterInfo info : chapterInfos.values()) {
                Logger.logDebug("[DB]", "[" + info.chapterId + "][" + info.name_ + "]-----> " + info.questionIds.size());
            }
        }
        return chapterInfos;
    }

    public TreeMap<Integer, ArrayList<BeanLearn>> selectAllByChapter() {
        return selectAllByChapterOrdered(null);
    }

    /**
     * Returns scoped questions grouped by chapter id in a TreeMap, each list in label order.
     * Questions whose ids appear in questionIds are taken out of their chapters and placed under
     * key -1, in the order of that list and with chapterId set to -1. That key sorts before any
     * non-negative chapter id.
     */
    public TreeMap<Integer, ArrayList<BeanLearn>> selectAllByChapterOrdered(String questionIds) {
        TreeMap<Integer, ArrayList<BeanLearn>> learns = new TreeMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return learns;
        }

        SparseIntArray positions = new SparseIntArray();
        ArrayList<BeanLearn> collectedLearns = new ArrayList<>();
        if (!android.text.TextUtils.isEmpty(questionIds)) {
            // Positions are 1-based and advance for every token, including tokens that fail to
            // parse or are not positive. For "7,x,3", id 7 gets 1, x is skipped and id 3 gets 3.
            String[] ids = questionIds.split(",");
            int position = 1;
            for (String id : ids) {
                int questionId = 0;
                try {
                    questionId = Integer.parseInt(id.trim());
                } catch (Exception ignored) {
                }
                if (questionId > 0) {
                    positions.put(questionId, position);
                }
                position++;
            }
        }

        String sql = getBaseSelect() + " ORDER BY b.chapterId,a.label";
        Logger.logDebug("[DB]", "[selectAll]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[selectAll]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                BeanLearn learn = cursorToLearn(cursor);
                int chapterId = learn.getChapterId();
                // SparseIntArray returns 0 for an absent key. Positions therefore start at 1, so
                // that 0 can mean "not listed".
                int position = positions.get(learn.getId());
                if (position > 0) {
                    // A question joined to several chapters gives one row per chapter, so the same
                    // question can be added here more than once.
                    learn.setChapterId(-1);
                    learn.setTmp2(position);
                    collectedLearns.add(learn);
                    continue;
                }
                if (learns.containsKey(chapterId)) {
                    learns.get(chapterId).add(learn);
                } else {
                    ArrayList<BeanLearn> arrayList = new ArrayList<>();
                    arrayList.add(learn);
                    learns.put(chapterId, arrayList);
                }
            }
            if (!collectedLearns.isEmpty()) {
                // Sorting by tmp2 restores the order of questionIds.
                collectedLearns.sort(java.util.Comparator.comparingInt(BeanLearn::getTmp2));
                learns.put(-1, collectedLearns);
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectAll]", e);
        }
        return learns;
    }

    public long[] getAllQuestionIds() {
        return getQuestionIds(LearnPrefs.getKmType());
    }

    public long[] getQuestionIds(int kmType) {
        return queryQuestionIds(kmType, false);
    }

    /**
     * Returns the ids of all scoped questions for the given km type, optionally ordered with the
     * highest wrongRate first. A missing handle returns null, and so does a failure before the
     * array is created. Otherwise the length equals the row count, with one entry per chapter
     * membership.
     */
    public long[] queryQuestionIds(int kmType, boolean orderByWrongRate) {
        long[] questionIds = null;
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return null;
        }

        String sql = getTypeSelect(kmType, "a.id,a.wrongRate");
        if (orderByWrongRate) {
            sql += " ORDER BY wrongRate DESC";
        }
        Logger.logDebug("[DB]", "[selectAllOnlyQuestionIds]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[selectAllOnlyQuestionIds]", "共" + cursor.getCount() + "条记录");
            questionIds = new long[cursor.getCount()];
            int position = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // The id is read with getInt and widened into the long array.
                questionIds[position] = cursor.getInt(0);
                position++;
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectAllOnlyQuestionIds]", e);
        }
        return questionIds;
    }

    public ArrayList<BeanLearn> selectByChapterId(int chapterId) {
        // A non-positive chapter id returns an empty list without running a query.
        if (chapterId <= 0) {
            return new ArrayList<>();
        }

        return queryLearns(getBaseSelect() + " AND b.chapterId=" + chapterId + " ORDER BY label", "selectByChapterId");
    }

    /**
     * condition is appended verbatim after AND, so it must be valid SQL over the aliases a, b and
     * c used by buildQuery.
     */
    public ArrayList<BeanLearn> selectByCondition(String condition) {
        if (android.text.TextUtils.isEmpty(condition)) {
            return new ArrayList<>();
        }

        return queryLearns(getBaseSelect() + " AND " + condition, "selectByCondition");
    }

    public ArrayList<BeanLearn> selectByIdenticalSkill(String skill) {
        if (android.text.TextUtils.isEmpty(skill)) {
            return new ArrayList<>();
        }

        // Keeps the text before the last "。", so "AB。CD。" becomes "AB。CD". The LIKE then matches
        // skills that start with that keyword.
        String keyword = skill.contains("。") ? skill.substring(0, skill.lastIndexOf("。")) : skill;
        StringBuilder sql = new StringBuilder();
        sql.append(getBaseSelect())
                .append(" AND a.skill like '")
                .append(keyword)
                .append("%'");
        sql.append(" ORDER BY a.skill");
        return queryLearns(sql.toString(), "selectByIdenticalSkill");
    }

    /**
     * Totals question counts per km label for chapters whose cityName contains city, split by
     * area_. Each UNION ALL branch uses the module key of km 1, 4 or 12 for the vehicle type and
     * sums count0_ to count2_ per area_. Rows with area_ 0 fill the city fields and rows with
     * area_ 1 fill the area fields; other values are ignored. An empty city or a missing handle
     * returns the bean unfilled.
     */
    public BeanBankCount countByCity(String city, VehicleType vehicleType) {
        BeanBankCount bankCount = new BeanBankCount();
        if (android.text.TextUtils.isEmpty(city)) {
            return bankCount;
        }
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return bankCount;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT area_,'1' as km,sum(count0_+count1_+count2_) as count_ FROM jk_chapter WHERE ")
                .append(AppHelper.getModuleKey(1, vehicleType))
                .append("=1 AND cityName like '%").append(city).append("%' GROUP BY 1");
        sql.append(" UNION ALL SELECT area_,'4' as km,sum(count0_+count1_+count2_) as count_ FROM jk_chapter WHERE ")
                .append(AppHelper.getModuleKey(4, vehicleType))
                .append("=1 AND cityName like '%").append(city).append("%' GROUP BY 1");
        sql.append(" UNION ALL SELECT area_,'12' as km,sum(count0_+count1_+count2_) as count_ FROM jk_chapter WHERE ")
                .append(AppHelper.getModuleKey(12, vehicleType))
                .append("=1 AND cityName like '%").append(city).append("%' GROUP BY 1 ");
        Logger.logDebug("[DB]", "[selectCityQuestionCount]", sql.toString());
        try (Cursor cursor = db.rawQuery(sql.toString(), null)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int area_ = cursor.getInt(0);
                // The km label is selected as a string literal and read with getInt, so '12'
                // arrives as 12.
                int km = cursor.getInt(1);
                int count_ = cursor.getInt(2);
                if (km == 1) {
                    if (area_ == 0) {
                        bankCount.km1CityCount = count_;
                    } else if (area_ == 1) {
                        bankCount.km1AreaCount = count_;
                    }
                } else if (km == 4) {
                    if (area_ == 0) {
                        bankCount.km4CityCount = count_;
                    } else if (area_ == 1) {
                        bankCount.km4AreaCount = count_;
                    }
                } else if (km == 12) {
                    if (area_ == 0) {
                        bankCount.mfCityCount = count_;
                    } else if (area_ == 1) {
                        bankCount.mfAreaCount = count_;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectCityQuestionCount]", e);
        }
        return bankCount;
    }

    /**
     * Joins the question ids of area_ 0 chapters that match the stored learn city for the given km
     * and vehicle type. Returns null when no city is set or there is no handle, "" when nothing
     * matches, and otherwise ids such as "5,9,12", without removing duplicates.
     */
    public String selectCityQuestionIds(int kmType, VehicleType vehicleType) {
        String city = LearnPrefs.getLearnCity();
        if (android.text.TextUtils.isEmpty(city)) {
            return null;
        }
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return null;
        }

        String sql = "SELECT a.questionId FROM jk_chapter_question a INNER JOIN jk_chapter b ON a.chapterId=b.id_ WHERE b.area_=0 AND " +
                AppHelper.getModuleKey(kmType, vehicleType) + "=1 AND cityName LIKE '%" + city + "%'";
        Logger.logInfo("[DB]", "[selectCityQuestionIds]", sql);
        StringBuilder questionIds = new StringBuilder();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[selectCityQuestionIds]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                questionIds.append(cursor.getInt(0)).append(",");
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectCityQuestionIds]", e);
        }
        return questionIds.length() > 0 ? questionIds.substring(0, questionIds.length() - 1) : "";
    }

    public ArrayList<BeanLearn> selectErrorProne(boolean limitSize) {
        // limitSize selects the count from AppHelper.getMaxCount; otherwise the count is fixed at
        // 100.
        int maxCount = limitSize ? AppHelper.getMaxCount() : 100;
        ArrayList<BeanLearn> learns = queryLearns(getBaseSelect() + " ORDER BY a.wrongRate DESC limit " + maxCount, "selectErrorProne");
        if (learns.isEmpty()) {
            return learns;
        }

        if (limitSize) {
            // With limitSize, the most error-prone questions are returned in label order. Without
            // it, they are shuffled below.
            learns.sort(java.util.Comparator.comparingInt(BeanLearn::getLabel));
            return learns;
        }

        // Removing a random index from what remains on each pass builds a random permutation. With
        // 3 items the calls are nextInt(3), then nextInt(2), then nextInt(1).
        ArrayList<BeanLearn> shuffled = new ArrayList<>(learns.size());
        Random random = new Random();
        do {
            shuffled.add(learns.remove(Math.abs(random.nextInt(learns.size()))));
        } while (!learns.isEmpty());
        return shuffled;
    }

    /**
     * Builds and stores a mock exam and returns its id, or 0 when there is no handle. Per-chapter
     * quotas for each optionType come from getOptionTypeExamSize, and scoped questions read in
     * random order fill those quotas. With excludeDoneQuestions, questions that have learn records
     * are held back per chapter and used only to top up quotas that unseen questions could not
     * fill. The chosen ids are saved as EntityExamQuestion rows.
     */
    public long selectExamRandom(boolean excludeDoneQuestions) {
        long ts = System.currentTimeMillis();
        VehicleType vType = LearnPrefs.getCarTypeEnum();
        int kmType = LearnPrefs.getKmType();
        // km types 2 and 3 are treated as 4, the same mapping getOptionTypeExamSize applies, so
        // the quotas and the questions refer to one km type.
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }

        int count;
        // count is the target exam size. It decides whether a top-up runs and whether optionType 2
        // questions are added.
        if (kmType == 4 || vType == VehicleType.motor) {
            count = 50;
        } else {
            count = 100;
        }

        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return 0;
        }

        HashSet<String> idAnswerSet = new HashSet<>();
        if (excludeDoneQuestions) {
            List<EntityLearnRecord> allList = LearnRepository.getInstance(this.context).getLearnRecordsByType(kmType);
            for (EntityLearnRecord record : allList) {
                idAnswerSet.add(record.getQuestionId() + "");
            }
            Logger.logDebug("[DB]", "[selectExamRandom]", "已做题的id：" + idAnswerSet);
        }

        HashMap<Integer, List<Integer>> option0IdMap = new HashMap<>();
        HashMap<Integer, List<Integer>> option1IdMap = new HashMap<>();
        HashMap<Integer, List<Integer>> option2IdMap = new HashMap<>();
        // Each BeanChapterInfo carries the exam quotas exam0_ to exam2_ and the lists
        // questionIds_0 to questionIds_2 filled below.
        HashMap<Integer, BeanChapterInfo> allChapterMap = getOptionTypeExamSize(db);

        int allQuestionCount = 0;

        String sql = getTypeSelect(kmType, "a.id,a.optionType,b.chapterId") + " ORDER BY RANDOM()";
        Logger.logDebug("[DB]", "[selectExamRandom]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[selectExamRandom]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int optionType = cursor.getInt(1);
                int chapterId = cursor.getInt(2);

                // Ids are compared as strings because the set holds the string forms of record
                // question ids.
                boolean isDone = excludeDoneQuestions && idAnswerSet.contains(id + "");

                BeanChapterInfo chapterInfo = allChapterMap.get(chapterId);
                // Rows in chapters that have no quota entry are dropped, done questions included.
                if (chapterInfo == null) {
                    continue;
                }

                if (isDone) {
                    if (optionType == 0) {
                        if (option0IdMap.containsKey(chapterId)) {
                            option0IdMap.get(chapterId).add(id);
                        } else {
                            List<Integer> option0Ids = new ArrayList<>();
                            option0Ids.add(id);
                            option0IdMap.put(chapterId, option0Ids);
                        }
                    } else if (optionType == 1) {
                        if (option1IdMap.containsKey(chapterId)) {
                            option1IdMap.get(chapterId).add(id);
                        } else {
                            List<Integer> option1Ids = new ArrayList<>();
                            option1Ids.add(id);
                            option1IdMap.put(chapterId, option1Ids);
                        }
                    } else if (optionType == 2) {
                        if (option2IdMap.containsKey(chapterId)) {
                            option2IdMap.get(chapterId).add(id);
                        } else {
                            List<Integer> option2Ids = new ArrayList<>();
                            option2Ids.add(id);
                            option2IdMap.put(chapterId, option2Ids);
                        }
                    }
                    continue;
                }

                // Rows arrive in RANDOM() order, so each chapter's quota takes the first matching
                // rows seen. A type-0 quota of 3 keeps the first three type-0 questions of that
                // chapter, and later ones are skipped.
                if (optionType == 0) {
                    if (chapterInfo.exam0_ > chapterInfo.questionIds_0.size()) {
                        allChapterMap.get(chapterId).questionIds_0.add(id);
                        allQuestionCount++;
                    }
                } else if (optionType == 1) {
                    if (chapterInfo.exam1_ > chapterInfo.questionIds_1.size()) {
                        allChapterMap.get(chapterId).questionIds_1.add(id);
                        allQuestionCount++;
                    }
                } else if (optionType == 2) {
                    if (chapterInfo.exam2_ > chapterInfo.questionIds_2.size()) {
                        allChapterMap.get(chapterId).questionIds_2.add(id);
                        allQuestionCount++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectExamRandom]", e);
        }

        Logger.logInfo("[DB]", "[selectExamRandom]", "模考题数：" + count + "," + "已取题数：" + allQuestionCount);

        //题目数量不够，补齐缺少的题目
        if (allQuestionCount < count) {
            // The top-up runs only when the total picked falls below count. Each chapter's missing
            // places are filled from the start of its held-back list, whose random order decides
            // which done questions return.
            for (BeanChapterInfo chapterInfo : allChapterMap.values()) {
                if (chapterInfo.exam0_ > chapterInfo.questionIds_0.size()) {
                    int needCount = chapterInfo.exam0_ - chapterInfo.questionIds_0.size();
                    // containsKey is checked first in the condition, so get is reached only for
                    // chapters that have held-back questions of this type.
                    for (int i = 0; option0IdMap.containsKey(chapterInfo.chapterId) && i < Math.min(needCount, option0IdMap.get(chapterInfo.chapterId).size()); i++) {
                        chapterInfo.questionIds_0.add(option0IdMap.get(chapterInfo.chapterId).get(i));
                    }
                }
                if (chapterInfo.exam1_ > chapterInfo.questionIds_1.size()) {
                    int needCount = chapterInfo.exam1_ - chapterInfo.questionIds_1.size();
                    for (int i = 0; option1IdMap.containsKey(chapterInfo.chapterId) && i < Math.min(needCount, option1IdMap.get(chapterInfo.chapterId).size()); i++) {
                        chapterInfo.questionIds_1.add(option1IdMap.get(chapterInfo.chapterId).get(i));
                    }
                }
                // Type-2 top-up runs only for chapters with a type-2 quota, which
                // getOptionTypeExamSize sets only when the paper has type-2 questions.
                if (chapterInfo.exam2_ > 0) {
                    if (chapterInfo.exam2_ > chapterInfo.questionIds_2.size()) {
                        int needCount = chapterInfo.exam2_ - chapterInfo.questionIds_2.size();
                        for (int i = 0; option2IdMap.containsKey(chapterInfo.chapterId) && i < Math.min(needCount, option2IdMap.get(chapterInfo.chapterId).size()); i++) {
                            chapterInfo.questionIds_2.add(option2IdMap.get(chapterInfo.chapterId).get(i));
                        }
                    }
                }
            }
        }

        EntityExam exam = new EntityExam();
        exam.setUserId(AppPrefs.getUserId());
        exam.setKmType(kmType);
        // The car type is stored as the enum ordinal plus 1.
        exam.setCarType(vType.ordinal() + 1);
        // examId comes from this store call and keys every EntityExamQuestion built below.
        long examId = ObjectBoxManager.getBoxStore().u(EntityExam.class).k(exam);

        List<EntityExamQuestion> examQuestions = new ArrayList<>();
        int allCount = 0;
        // All type-0 ids are added chapter by chapter, then all type-1 ids, then type 2. Chapter
        // order follows HashMap iteration, not chapter id.
        for (BeanChapterInfo chapterInfo : allChapterMap.values()) {
            for (int id : chapterInfo.questionIds_0) {
                examQuestions.add(new EntityExamQuestion(examId, id));
                allCount++;
            }
        }
        for (BeanChapterInfo chapterInfo : allChapterMap.values()) {
            for (int id : chapterInfo.questionIds_1) {
                examQuestions.add(new EntityExamQuestion(examId, id));
                allCount++;
            }
        }
        // allCount covers only types 0 and 1, so type-2 ids are added only when those fall short
        // of count. For km 4 the quotas give 20 + 20 = 40, which is below 50, so the type-2
        // questions are added.
        if (allCount < count) {
            for (BeanChapterInfo chapterInfo : allChapterMap.values()) {
                for (int id : chapterInfo.questionIds_2) {
                    examQuestions.add(new EntityExamQuestion(examId, id));
                }
            }
        }
        ObjectBoxManager.getBoxStore().u(EntityExamQuestion.class).l(examQuestions);

        //打印已做题的数量
        if (DebugConfig.DEBUG) {
            long[] questionIds = new long[examQuestions.size()];
            int questionIdCount = 0;
            for (EntityExamQuestion examQuestion : examQuestions) {
                questionIds[questionIdCount++] = examQuestion.getQuestionId();
            }
            List<EntityLearnRecord> allList = LearnRepository.getInstance(this.context).getLearnRecordsByIds(questionIds);
            Logger.logDebug("[DB]", "[selectExamRandom]", "共取" + examQuestions.size() + "题，其中【" + allList.size() + "】题做过");
        }

        Logger.logInfo("[DB]", "[selectExamRandom]", ">>>>>>> 消耗时长：" + (System.currentTimeMillis() - ts) + "ms");
        return examId;
    }

    /**
     * Takes a 1-based rank range "start-end" over scoped questions sorted with the highest
     * difficulty first, and returns their ids shuffled and comma-joined. "11-20" becomes LIMIT 10
     * OFFSET 10, which is ranks 11 through 20 inclusive. The range needs two integer parts. An
     * empty result or a missing handle returns "".
     */
    public String selectHardProblemIds(String exam) {
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return "";
        }

        String sql = getSelectWithColumns("a.id,a.difficulty") + " ORDER BY a.difficulty DESC";
        String[] range = exam.split("-");
        int start = Integer.parseInt(range[0]);
        String endText = range[1];
        int end = Integer.parseInt(endText);
        String pagedSql = sql + " LIMIT " + ((end - start) + 1) + " OFFSET " + (start - 1);
        Logger.logDebug("[DB]", "[selectHardProblem]", pagedSql);
        ArrayList<Integer> qidList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(pagedSql, null)) {
            Logger.logInfo("[DB]", "[selectHardProblem]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                qidList.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", e);
        }
        if (qidList.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        do {
            sb.append(qidList.remove(Math.abs(random.nextInt(qidList.size())))).append(",");
        } while (!qidList.isEmpty());
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Takes the 100 hardest scoped questions by difficulty, then wrongRate, and returns them in
     * random order using the same removal shuffle as selectErrorProne.
     */
    public ArrayList<BeanLearn> selectHardProblems() {
        ArrayList<BeanLearn> learns = queryLearns(getBaseSelect() + " ORDER BY difficulty DESC,wrongRate DESC limit 100", "selectHardProblem");
        if (learns.isEmpty()) {
            return learns;
        }

        ArrayList<BeanLearn> shuffled = new ArrayList<>(learns.size());
        Random random = new Random();
        do {
            shuffled.add(learns.remove(Math.abs(random.nextInt(learns.size()))));
        } while (!learns.isEmpty());
        return shuffled;
    }

    /**
     * Builds a practice id set: up to insertCount questions from the user's error records for the
     * current km and car type, plus the highest-wrongRate scoped questions outside them, for at
     * most limitCount in total, shuffled. For cars with 12 error records, the fill query uses
     * LIMIT 88 and the result has up to 100 ids. If the fill query returns nothing, "" comes back
     * even when error records exist.
     */
    public String selectInsightIds() {
        String ids = "";
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return ids;
        }

        int kmType = LearnPrefs.getKmType();
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }

        // The error query is built from the user id, km type and car-type number columns and
        // numberColumn, and is closed right after its results are read.
        Query<EntityLearnError> errorProneQuery = ObjectBoxManager.getBoxStore().u(EntityLearnError.class)
                .n(EntityLearnErrorInfo.userIdColumn.c(AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .a(EntityLearnErrorInfo.kmTypeColumn.a(kmType))
                        .a(EntityLearnErrorInfo.carTypeColumn.a(LearnPrefs.getCarTypeNumber()))
                )
                .C(EntityLearnErrorInfo.numberColumn)
                .b();
        int insertCount;
        int limitCount;
        VehicleType vType = LearnPrefs.getCarTypeEnum();
        if (vType == VehicleType.motor) {
            insertCount = 25;
            limitCount = 50;
        } else {
            insertCount = 50;
            limitCount = 100;
        }
        // find(0, insertCount) reads at most insertCount entries starting at offset 0.
        List<EntityLearnError> errorProneList = errorProneQuery.find(0, insertCount);
        errorProneQuery.close();

        StringBuilder sql = new StringBuilder();
        sql.append(getSelectWithColumns("a.id,a.wrongRate"));
        if (!errorProneList.isEmpty()) {
            StringBuilder errorProneIds = new StringBuilder();
            for (EntityLearnError errorProne : errorProneList) {
                errorProneIds.append(errorProne.getQuestionId()).append(",");
            }
            String cids = errorProneIds.substring(0, errorProneIds.length() - 1);
            sql.append(" AND a.id not in (").append(cids).append(")");
        }
        sql.append(" ORDER BY a.wrongRate DESC");
        // The limit shrinks by the number of error records, so the two sources together stay
        // within limitCount.
        sql.append(" LIMIT ").append(limitCount - errorProneList.size());
        Logger.logInfo("[DB]", "[selectInsightCustom]", sql.toString());
        ArrayList<Integer> qidList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql.toString(), null)) {
            Logger.logInfo("[DB]", "[selectInsightCustom]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                qidList.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectInsightCustom]", e);
        }
        if (qidList.isEmpty()) {
            return ids;
        }

        if (!errorProneList.isEmpty()) {
            for (EntityLearnError errorProne : errorProneList) {
                // Error ids are added after the fill query, so the shuffle below mixes both
                // sources.
                qidList.add((int) errorProne.getQuestionId());
            }
        }

        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        do {
            sb.append(qidList.remove(Math.abs(random.nextInt(qidList.size())))).append(",");
        } while (!qidList.isEmpty());
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Returns scoped questions that have no learn record, ordered by chapter then label. With no
     * records, every scoped question is returned.
     */
    public ArrayList<BeanLearn> selectNotDone() {
        StringBuilder sql = new StringBuilder();
        sql.append(getBaseSelect());
        String idAnswer = LearnRepository.getInstance(this.context).getLearnRecordIdString();
        if (!android.text.TextUtils.isEmpty(idAnswer)) {
            sql.append(" AND a.id not in (").append(idAnswer).append(")");
        }
        sql.append(" ORDER BY b.chapterId,a.label");
        return queryLearns(sql.toString(), "selectNotDone");
    }

    public ArrayList<BeanLearn> selectRandom() {
        return queryLearns(getBaseSelect() + " ORDER BY RANDOM()", "selectRandom");
    }

    /**
     * Builds a mixed practice list. It samples up to VALUE_ERROR_CHAPTER error-record questions
     * and VALUE_ERROR_PRONE collected questions at random, adds up to LIMIT_VALUE
     * highest-wrongRate scoped questions outside that sample, and draws LIMIT_VALUE random full
     * rows from the pool. Motorcycles use 20, 10 and 50; other vehicles use 40, 20 and 100. If the
     * wrongRate query returns nothing, the list is empty even when a sample exists.
     */
    public ArrayList<BeanLearn> selectSecret() {
        ArrayList<BeanLearn> learns = new ArrayList<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return learns;
        }

        VehicleType vType = LearnPrefs.getCarTypeEnum();
        int VALUE_ERROR_CHAPTER;
        int VALUE_ERROR_PRONE;
        int LIMIT_VALUE;
        if (vType == VehicleType.motor) {
            VALUE_ERROR_CHAPTER = 20;
            VALUE_ERROR_PRONE = 10;
            LIMIT_VALUE = 50;
        } else {
            VALUE_ERROR_CHAPTER = 40;
            VALUE_ERROR_PRONE = 20;
            LIMIT_VALUE = 100;
        }

        int kmType = LearnPrefs.getKmType();
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }
        int carType = LearnPrefs.getCarTypeNumber();

        // The HashSet merges ids that appear in both an error record and a collect record.
        HashSet<Long> questionIdSet = new HashSet<>();

        Query<EntityLearnError> errorQuery = ObjectBoxManager.getBoxStore().u(EntityLearnError.class)
                .n(EntityLearnErrorInfo.userIdColumn.c(AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .a(EntityLearnErrorInfo.kmTypeColumn.a(kmType))
                        .a(EntityLearnErrorInfo.carTypeColumn.a(carType))
                )
                .b();
        List<EntityLearnError> errors = errorQuery.T();
        errorQuery.close();

        if (!errors.isEmpty()) {
            Collections.shuffle(errors);
            int count = 0;
            for (EntityLearnError learnError : errors) {
                // count increases before the check, so at most VALUE_ERROR_CHAPTER ids are taken.
                // With 40, the 41st entry breaks the loop.
                count++;
                if (count > VALUE_ERROR_CHAPTER) {
                    break;
                }
                questionIdSet.add(learnError.getQuestionId());
            }
        }

        Query<EntityLearnCollect> collectQuery = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class)

                .n(EntityLearnCollectInfo.userIdColumn.c(AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .a(EntityLearnCollectInfo.kmTypeColumn.a(kmType))
                        .a(EntityLearnCollectInfo.carTypeColumn.a(carType))
                )
                .b();
        List<EntityLearnCollect> collects = collectQuery.T();
        collectQuery.close();

        if (!collects.isEmpty()) {
            Collections.shuffle(collects);
            int count = 0;
            for (EntityLearnCollect collect : collects) {
                count++;
                if (count > VALUE_ERROR_PRONE) {
                    break;
                }
                questionIdSet.add(collect.getQuestionId());
            }
        }

        StringBuilder sql1 = new StringBuilder();
        sql1.append(getSelectWithColumns("a.id,a.wrongRate"));
        if (!questionIdSet.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Long id : questionIdSet) {
                sb.append(id).append(",");
            }
            String cids = sb.substring(0, sb.length() - 1);
            // b.questionId equals a.id through the join, so this keeps sampled questions out of
            // the wrongRate pick.
            sql1.append(" AND b.questionId not in (").append(cids).append(")");
        }
        sql1.append(" ORDER BY a.wrongRate DESC");
        sql1.append(" LIMIT ").append(LIMIT_VALUE);
        Logger.logDebug("[DB]", "[selectSecret-1]", sql1.toString());
        ArrayList<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql1.toString(), null)) {
            Logger.logInfo("[DB]", "[selectSecret-1]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectSecret-1]", e);
        }

        if (!ids.isEmpty()) {
            // For cars the merged pool can reach 40 + 20 + 100 = 160 ids, and the random LIMIT
            // below keeps 100 rows.
            questionIdSet.addAll(ids);

            StringBuilder sb = new StringBuilder();
            for (Long id : questionIdSet) {
                sb.append(id).append(",");
            }
            String cids = sb.substring(0, sb.length() - 1);

            // A question in several scoped chapters gives several rows here, and each row counts
            // toward LIMIT_VALUE.
            String sql2 = getBaseSelect() + " AND a.id in (" + cids + ") ORDER BY RANDOM() LIMIT " + LIMIT_VALUE;
            Logger.logDebug("[DB]", "[selectSecret-2]", sql2);
            try (Cursor cursor = db.rawQuery(sql2, null)) {
                Logger.logInfo("[DB]", "[selectSecret-2]", "共" + cursor.getCount() + "条记录");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    learns.add(cursorToLearn(cursor));
                }
            } catch (Exception e) {
                Logger.logError("[DB]-Exception", "[selectSecret-2]", e);
            }
        }
        return learns;
    }

    /**
     * Loads scoped questions for comma-separated ids into a map keyed by the id string. A question
     * in several chapters keeps the last row read. Null or empty ids, or a missing handle, give an
     * empty map.
     */
    public HashMap<String, BeanLearn> selectToMap(String ids) {
        HashMap<String, BeanLearn> learns = new HashMap<>();
        if (android.text.TextUtils.isEmpty(ids)) {
            return learns;
        }

        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return learns;
        }

        StringBuilder sql = new StringBuilder();
        sql.append(getBaseSelect())
                .append(" AND a.id in (")
                .append(ids)
                .append(")");
        Logger.logDebug("[DB]", "[selectToMap]", sql.toString());
        try (Cursor cursor = db.rawQuery(sql.toString(), null)) {
            Logger.logInfo("[DB]", "[selectToMap]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                BeanLearn learn = cursorToLearn(cursor);
                learns.put(learn.getId() + "", learn);
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectToMap]", e);
        }
        return learns;
    }

    /**
     * Builds a fixed-form paper from km 1 and km 4 questions in general chapters only, since
     * includeCity is false. It takes 5 random optionType-0 ids, 10 of type 1 and up to 5 of type
     * 2. ids0_ and ids1_ must hold at least 5 and 10 ids, because only the type-2 count is capped.
     * The ids are loaded by selectByIdList with keepOptionType true, which reads jk_bank directly
     * and keeps this order.
     */
    public ArrayList<BeanLearn> selectXfjfExam() {
        ArrayList<BeanLearn> learns = new ArrayList<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return learns;
        }

        ArrayList<Integer> ids0_ = new ArrayList<>();
        ArrayList<Integer> ids1_ = new ArrayList<>();
        ArrayList<Integer> ids2_ = new ArrayList<>();

        VehicleType vType = LearnPrefs.getCarTypeEnum();
        String sql = buildQuery(1, vType, false, "a.id,a.optionType") + " union all " +
                buildQuery(4, vType, false, "a.id,a.optionType");
        Logger.logDebug("[DB]", "[selectXfjfExam]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[selectXfjfExam]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int type = cursor.getInt(1);
                if (type == 0) {
                    ids0_.add(id);
                } else if (type == 1) {
                    ids1_.add(id);
                } else if (type == 2) {
                    ids2_.add(id);
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[selectXfjfExam]", e);
        }
        ids0_ = AppUtils.shuffle(ids0_);
        ids1_ = AppUtils.shuffle(ids1_);
        ids2_ = AppUtils.shuffle(ids2_);

        StringBuilder questionIds = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            questionIds.append(ids0_.get(i)).append(",");
        }
        for (int i = 0; i < 10; i++) {
            questionIds.append(ids1_.get(i)).append(",");
        }
        int ids2_Count = 5;
        // Caps the type-2 share at the number available, so 3 type-2 questions give a paper of 18.
        if (ids2_.size() < 5) {
            ids2_Count = ids2_.size();
        }
        for (int i = 0; i < ids2_Count; i++) {
            questionIds.append(ids2_.get(i)).append(",");
        }
        String result = null;
        if (questionIds.length() > 1) {
            result = questionIds.substring(0, questionIds.length() - 1);
        }
        Logger.logInfo("[DB]", "[selectXfjfExam]", "题目id：" + result);
        return selectByIdList(result, true);
    }

    /**
     * Copies the bundled database, and runs QuestionBankDatabase's asset copy, when the file is
     * missing or when BankCountStore's database version differs from date + "_" + code of the
     * loaded bank version. Otherwise it does nothing.
     */
    public void ensureDatabase() {
        File file = this.context.getDatabasePath(dbName);
        if (!file.exists()) {
            copyAssetsToFilesystem();
            QuestionBankDatabase.getInstance(context).copyDatabaseFromAssets();
            return;
        }

        BeanBankVersion version = BankCountStore.loadBankVersion();
        if (!android.text.TextUtils.equals(BankCountStore.getDatabaseVersion(), version.getDate() + "_" + version.getCode())) {//数据库版本号不一致
            copyAssetsToFilesystem();
            QuestionBankDatabase.getInstance(context).copyDatabaseFromAssets();
        }
    }

    /**
     * Closes the cached handle but keeps the reference. getDatabase then sees isOpen return false
     * and reopens.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Replaces the database file with the asset of the same name, streaming it in 1 KB chunks. The
     * cached handle is closed first so it does not stay open on the file being overwritten. On
     * failure it logs, closes the streams and returns, so the stored version and counts stay as
     * they were. On success it clears the expired flag, syncs the bank version and recounts.
     */
    public void copyAssetsToFilesystem() {
        closeDatabase();
        String outFileName = this.context.getDatabasePath(dbName).getPath();
        Logger.logInfo("[DB]", "[copyAssetsToFilesystem]", "复制 " + dbName + " 到 " + outFileName);
        long ts = System.currentTimeMillis();
        InputStream input = null;
        OutputStream output = null;
        try {
            input = this.context.getAssets().open(dbName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                output = Files.newOutputStream(Paths.get(outFileName));
            } else {
                output = new FileOutputStream(outFileName);
            }

            //传输字节
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            input.close();
            output.close();
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[copyAssetsToFilesystem]", e);
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception closeException) {
                Logger.logError("[DB]-Exception", "[copyAssetsToFilesystem]", closeException);
            }
            return;
        }
        AppPrefs.clearExpiredOssFlag();
        BankCountStore.syncBankVersion();
        // getDatabase derives its key from BankCountStore.getDatabaseVersion() when it opens the
        // file, and this recount opens the new file through it after the version sync.
        refreshQuestionCount();
        Logger.logInfo("[DB]", "[copyAssetsToFilesystem]", "消耗时长----》" + (System.currentTimeMillis() - ts) + "ms");
    }

    /**
     * Maps id_ to name_ for chapters under the default module key that are either general (empty
     * cityName) or contain the stored learn city. It runs the same query as queryChapterMap.
     */
    public HashMap<Integer, String> getChapterIdAndName() {
        HashMap<Integer, String> map = new HashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return map;
        }

        String sql = "SELECT id_,name_ FROM jk_chapter WHERE " + AppHelper.getDefaultModuleKey() + "=1 AND (cityName='' OR cityName LIKE '%" +
                LearnPrefs.getLearnCity() + "%')";
        Logger.logDebug("[DB]", "[getChapterIdAndName]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[getChapterIdAndName]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                map.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[getChapterIdAndName]", e);
        }
        return map;
    }

    /**
     * Returns the cached handle while it is open. Otherwise it opens the file read-only with the
     * derived key. It returns null when there is no context, no file, or the open fails, and
     * callers treat that as "no data".
     */
    public final SQLiteDatabase getDatabase() {
        Context ctx = this.context;
        if (ctx == null) {
            return null;
        }
        File file = ctx.getDatabasePath(dbName);
        if (!file.exists()) {
            return null;
        }

        if (this.database != null && this.database.isOpen()) {
            return this.database;
        }
        // The key is derived on each open from the current database version, so the first open
        // after a version change uses the new key.
        String password = ErrorMessages.digest("DB_KEY_PREFIX_" + BankCountStore.getDatabaseVersion());
        try {
            //只读打开
            this.database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), password, null, 1);
            return this.database;
        } catch (Exception exception) {
            Logger.logError("[DB]-Exception", "[getDatabase]", exception);
            return null;
        }
    }

    /**
     * Lists skill prefixes shared by more than minCount scoped questions (5 for motorcycles, 6
     * otherwise), most frequent first. Each is a BeanClassifyShow flagged when the prefix equals
     * the title of one of the passed classifies. classifies is a raw list and must hold
     * BeanClassify elements.
     */
    public List getIdenticalSkillClassify(List classifies) {
        List skillClassify = new ArrayList();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return skillClassify;
        }
        Set collectSet = new HashSet<>();
        if (classifies != null && !classifies.isEmpty()) {
            for (BeanClassify classify : (List<BeanClassify>) classifies) {
                collectSet.add(classify.getTitle_());
            }
        }

        long ts = System.currentTimeMillis();
        VehicleType vType = LearnPrefs.getCarTypeEnum();
        int kmType = LearnPrefs.getKmType();
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }

        int minCount;
        if (vType == VehicleType.motor) {
            minCount = 5;
        } else {
            minCount = 6;
        }

        // SUBSTR(skill, 0, INSTR(skill, '。')) keeps the text before the first "。", because SQLite
        // shortens a start-0 substring by one. For "ABC。D", INSTR is 4 and the result is "ABC".
        // Skills without "。" are used whole, and empty prefixes are dropped.
        String sql = buildQuery(kmType, vType, true,
                "CASE WHEN skill not like '%。%' THEN skill ELSE SUBSTR(skill, 0, (INSTR(skill, '。'))) END AS 'skill_',count(*) AS count_") +
                " AND skill_!='' GROUP BY skill_ HAVING count_>" + minCount + " ORDER BY count_ DESC";
        Logger.logDebug("[DB]", "[getIdenticalSkillCount]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[getIdenticalSkillClassify]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String skillStr = cursor.getString(0);
                int skillCount = cursor.getInt(1);
                skillClassify.add(new BeanClassifyShow(skillStr, skillCount, collectSet.contains(skillStr)));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[getIdenticalSkillClassify]", e);
        }
        Logger.logDebug("[DB]", "[getIdenticalSkillClassify]", ">>>>>>>-----------消耗时长：" + (System.currentTimeMillis() - ts) + "ms");
        return skillClassify;
    }

    /**
     * Maps each skill prefix, cut at the first "。" as in getIdenticalSkillClassify, to its count
     * among scoped questions. Only prefixes shared by at least 3 questions are kept.
     */
    public HashMap<String, Integer> getIdenticalSkillCount() {
        HashMap<String, Integer> skillMap = new HashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return skillMap;
        }

        VehicleType vType = LearnPrefs.getCarTypeEnum();
        int kmType = LearnPrefs.getKmType();
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }

        String sql = buildQuery(kmType, vType, true,
                "CASE WHEN skill not like '%。%' THEN skill ELSE SUBSTR(skill, 0, (INSTR(skill, '。'))) END AS 'skill_',count(*) AS count_") +
                " AND skill_!='' GROUP BY skill_ ORDER BY count_ DESC";
        Logger.logDebug("[DB]", "[getIdenticalSkillCount]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[getIdenticalSkillCount]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String skillStr = cursor.getString(0);
                int skillCount = cursor.getInt(1);
                if (skillCount >= 3) {
                    skillMap.put(skillStr, skillCount);
                } else {
                    // Rows are sorted by count with the highest first, so the first count below 3
                    // ends the loop; every later count is also below 3.
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[getIdenticalSkillCount]", e);
        }
        return skillMap;
    }

    /**
     * Returns the latest createTime in jk_bank as yyyy-MM-dd. If the table yields nothing, it
     * falls back to BankCountStore.getDatabaseDate when that value has 8 characters. It returns
     * null when neither source has a value, and also when there is no handle, since that check
     * comes before the fallback.
     */
    public String getMaxCreateTime() {
        String databaseDate = null;
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return databaseDate;
        }

        Logger.logDebug("[DB]", "[getMaxCreateTime]", "SELECT max(createTime) FROM jk_bank");
        try (Cursor cursor = db.rawQuery("SELECT max(createTime) FROM jk_bank", null)) {
            if (cursor.moveToFirst()) {
                databaseDate = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[getMaxCreateTime]", e);
        }

        if (android.text.TextUtils.isEmpty(databaseDate)) {
            String date = BankCountStore.getDatabaseDate();
            if (!android.text.TextUtils.isEmpty(date) && date.length() == 8) {
                databaseDate = date;
            }
        }
        if (!android.text.TextUtils.isEmpty(databaseDate)) {
            // Both sources are parsed with the yyyyMMdd pattern, so either must be stored in that
            // form.
            databaseDate = TimeUtils.formatDate(TimeUtils.parseDate(databaseDate, "yyyyMMdd"), "yyyy-MM-dd");
        }
        Logger.logInfo("[DB]", "[getMaxCreateTime]", ">>>>>>>-----------创建时间：" + databaseDate);
        return databaseDate;
    }

    /**
     * Computes per-chapter exam quotas for each optionType for the current km and vehicle type,
     * over general chapters and those of the learn city. The targets are: km 12 motorcycles 20/30,
     * bus or truck 40/40/20, others 40/60; km 4 (including 2 and 3) 20/20/10; other km,
     * motorcycles 20/30 and others 40/60. Every chapter except the one with the most questions of
     * a type gets its rounded proportional share, at least 1. The largest chapter gets the
     * remainder, so the quotas add up to the target.
     */
    public HashMap<Integer, BeanChapterInfo> getOptionTypeExamSize(SQLiteDatabase db) {
        int kmType = LearnPrefs.getKmType();
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }
        VehicleType vType = LearnPrefs.getCarTypeEnum();
        String city = LearnPrefs.getLearnCity();
        int optionType02Count = 0;

        //设置各题型的题目数量
        int optionType0Count;
        int optionType1Count;
        String moduleKey = AppHelper.getModuleKey(kmType, vType);
        if (kmType == 12) {
            if (vType == VehicleType.motor) {
                optionType0Count = 20;
                optionType1Count = 30;
            } else if (vType == VehicleType.bus || vType == VehicleType.truck) {
                optionType0Count = 40;
                optionType1Count = 40;
                optionType02Count = 20;
            } else {
                optionType0Count = 40;
                optionType1Count = 60;
            }
        } else if (kmType == 4) {
            optionType0Count = 20;
            optionType1Count = 20;
            optionType02Count = 10;
        } else {
            if (vType == VehicleType.motor) {
                optionType0Count = 20;
                optionType1Count = 30;
            } else {
                optionType0Count = 40;
                optionType1Count = 60;
            }
        }

        String sql = "SELECT id_,count0_,count1_,count2_ FROM jk_chapter WHERE " +
                moduleKey + "=1 AND (cityName='' or cityName like '%" + city + "%')";
        Logger.logDebug("[DB]", "[getOptionTypeExamSize]", sql);
        HashMap<Integer, BeanChapterInfo> allChapterMap = new HashMap<>();
        HashMap<Integer, BeanChapterInfo> optionType0Map = new HashMap<>();
        HashMap<Integer, BeanChapterInfo> optionType1Map = new HashMap<>();
        HashMap<Integer, BeanChapterInfo> optionType2Map = new HashMap<>();
        int maxIndex0 = 0;
        int maxCount0 = 0;
        int allOptionType0Count = 0;
        int maxIndex1 = 0;
        int maxCount1 = 0;
        int allOptionType1Count = 0;
        int maxIndex2 = 0;
        int maxCount2 = 0;
        int allOptionType2Count = 0;
        try (Cursor cursor = db.rawQuery(sql, null)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int chapterId = cursor.getInt(0);
                int count0 = cursor.getInt(1);
                int count1 = cursor.getInt(2);
                int count2 = cursor.getInt(3);
                allOptionType0Count += count0;
                allOptionType1Count += count1;
                allOptionType2Count += count2;
                // The same object goes into all four maps, so a write through any map changes the
                // single BeanChapterInfo for that chapter.
                BeanChapterInfo chapterInfo = new BeanChapterInfo(chapterId, count0, count1, count2);
                allChapterMap.put(chapterId, chapterInfo);
                optionType0Map.put(chapterId, chapterInfo);
                optionType1Map.put(chapterId, chapterInfo);
                optionType2Map.put(chapterId, chapterInfo);
                // The strict comparison keeps the first chapter read among equal counts as the
                // largest.
                if (count0 > maxCount0) {
                    maxCount0 = count0;
                    maxIndex0 = chapterId;
                }
                if (count1 > maxCount1) {
                    maxCount1 = count1;
                    maxIndex1 = chapterId;
                }
                if (count2 > maxCount2) {
                    maxCount2 = count2;
                    maxIndex2 = chapterId;
                }
            }
        } catch (Exception exception) {
            Logger.logError("[DB]-Exception", "[getOptionTypeExamSize]", exception);
        }

        //按权重计算optionType=0的题目数量，题目最多的章节取余数
        int tempCount0 = 0;
        for (Map.Entry<Integer, BeanChapterInfo> entry : optionType0Map.entrySet()) {
            BeanChapterInfo info = entry.getValue();
            if (entry.getKey() != maxIndex0) {
                // Example with a target of 20 and chapters holding 50, 30 and 20 type-0 questions
                // (total 100): the 30 chapter gets round(30 * 20 / 100) = 6, the 20 chapter gets
                // 4, and the largest gets 20 - 10 = 10. A chapter with none of this type still
                // gets 1.
                int percent = Math.round(info.count0_ * optionType0Count * 1f / allOptionType0Count);
                if (percent == 0) {
                    percent = 1;
                }
                tempCount0 += percent;
                info.exam0_ = percent;
            }
        }
        // The remainder is assigned in a second pass because tempCount0 must include every other
        // chapter before the largest chapter's share can be known.
        for (Map.Entry<Integer, BeanChapterInfo> entry : optionType0Map.entrySet()) {
            BeanChapterInfo info = entry.getValue();
            if (entry.getKey() == maxIndex0) {
                allChapterMap.get(entry.getKey()).exam0_ = optionType0Count - tempCount0;
            } else {
                allChapterMap.get(entry.getKey()).exam0_ = info.exam0_;
            }
        }

        //按权重计算optionType=1的题目数量
        int tempCount1 = 0;
        for (Map.Entry<Integer, BeanChapterInfo> entry : optionType1Map.entrySet()) {
            BeanChapterInfo info = entry.getValue();
            if (entry.getKey() != maxIndex1) {
                int percent = Math.round(info.count1_ * optionType1Count * 1f / allOptionType1Count);
                if (percent == 0) {
                    percent = 1;
                }
                tempCount1 += percent;
                info.exam1_ = percent;
            }
        }
        for (Map.Entry<Integer, BeanChapterInfo> entry : optionType1Map.entrySet()) {
            BeanChapterInfo info = entry.getValue();
            if (entry.getKey() == maxIndex1) {
                allChapterMap.get(entry.getKey()).exam1_ = optionType1Count - tempCount1;
            } else {
                allChapterMap.get(entry.getKey()).exam1_ = info.exam1_;
            }
        }

        //按权重计算optionType=2的题目数量
        if (optionType02Count > 0) {
            int tempCount2 = 0;
            for (Map.Entry<Integer, BeanChapterInfo> entry : optionType2Map.entrySet()) {
                BeanChapterInfo info = entry.getValue();
                if (entry.getKey() != maxIndex2) {
                    // The same weighting as type 0, with optionType02Count as the target, for
                    // example 10 for km 4.
                    int percent = Math.round(info.count2_ * optionType02Count * 1f / allOptionType2Count);
                    if (percent == 0) {
                        percent = 1;
                    }
                    tempCount2 += percent;
                    info.exam2_ = percent;
                }
            }
            for (Map.Entry<Integer, BeanChapterInfo> entry : optionType2Map.entrySet()) {
                BeanChapterInfo info = entry.getValue();
                if (entry.getKey() == maxIndex2) {
                    allChapterMap.get(entry.getKey()).exam2_ = optionType02Count - tempCount2;
                } else {
                    allChapterMap.get(entry.getKey()).exam2_ = info.exam2_;
                }
            }
        }
        return allChapterMap;
    }

    /**
     * Full-column scoped select for the current km type, giving the 22-column layout cursorToLearn
     * expects.
     */
    public final String getBaseSelect() {
        return getBaseSelectByType(LearnPrefs.getKmType());
    }

    public final String getBaseSelectByType(int kmType) {
        return buildQuery(kmType, LearnPrefs.getCarTypeEnum(), true, getColumnNames());
    }

    /**
     * Builds the shared SELECT over jk_bank a, jk_chapter_question b and jk_chapter c, keeping
     * chapters whose module-key column for the km and vehicle type equals 1. includeCity true also
     * admits chapters whose cityName contains the learn city, alongside general ones with an empty
     * cityName; false keeps general chapters only. A question appears once per matching chapter.
     * Full columns are detected by comparing string lengths with getColumnNames, and callers
     * append " AND ..." or " ORDER BY ...".
     */
    public final String buildQuery(int kmType, VehicleType vehicleType, boolean includeCity, String columns) {
        String moduleKey = AppHelper.getModuleKey(kmType, vehicleType);
        //传入完整列名时，额外查询章节id和城市名
        String sql = (columns.length() == getColumnNames().length() ? "SELECT " + getColumnNames() + ",b.chapterId,c.cityName " : "SELECT " + columns)
                + " FROM jk_bank a INNER JOIN jk_chapter_question b ON a.id=b.questionId INNER JOIN jk_chapter c ON b.chapterId=c.id_ WHERE c."
                + moduleKey + "=1 ";
        if (includeCity) {
            return sql + "AND (c.cityName='' or c.cityName like '%" + LearnPrefs.getLearnCity() + "%')";
        }
        return sql + "AND c.cityName=''";
    }

    /**
     * Scoped select of the given columns for an explicit km type, using the current vehicle type
     * and city.
     */
    public final String getTypeSelect(int kmType, String columns) {
        return buildQuery(kmType, LearnPrefs.getCarTypeEnum(), true, columns);
    }

    /**
     * Scoped select of the given columns for the km type, vehicle type and city currently in
     * preferences.
     */
    public final String getSelectWithColumns(String columns) {
        return buildQuery(LearnPrefs.getKmType(), LearnPrefs.getCarTypeEnum(), true, columns);
    }

    /**
     * Returns the same id-to-name map as getChapterIdAndName, built by the same query.
     */
    public HashMap<Integer, String> queryChapterMap() {
        HashMap<Integer, String> idNameMap = new HashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return idNameMap;
        }

        String sql = "SELECT id_,name_ FROM jk_chapter WHERE " + AppHelper.getDefaultModuleKey() + "=1 AND (cityName='' OR cityName like '%"
                + LearnPrefs.getLearnCity() + "%')";
        Logger.logInfo("[DB]", "[queryChapterMap]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[queryChapterMap]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                idNameMap.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[queryChapterMap]", e);
        }
        return idNameMap;
    }

    /**
     * Maps each id string in the comma-separated ids to its chapter id among scoped chapters. For
     * a question in several chapters, the last row read wins.
     */
    public HashMap<String, Integer> queryIdAndChapter(String ids) {
        HashMap<String, Integer> idChapterMap = new HashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return idChapterMap;
        }

        String sql = getSelectWithColumns("a.id, b.chapterId") + " AND a.id in (" + ids + ")";
        Logger.logDebug("[DB]", "[queryIdAndChapter]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[queryIdAndChapter]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                idChapterMap.put(cursor.getString(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[queryIdAndChapter]", e);
        }
        return idChapterMap;
    }

    /**
     * Groups the ids of scoped questions created within the last six months by createTime, newest
     * first, in insertion order. createTime is compared as text with a yyyyMM threshold. A
     * yyyyMMdd value from the threshold month starts with the same six characters and is longer,
     * so it still passes the >= test.
     */
    public LinkedHashMap<String, List<String>> queryNewQuestion() {
        LinkedHashMap<String, List<String>> idTimeMap = new LinkedHashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return idTimeMap;
        }

        String sql = getSelectWithColumns("a.id,a.createTime") + " AND a.createTime >= '" + TimeUtils.formatMonthsAgo(6, "yyyyMM") + "'" +
                " ORDER BY a.createTime DESC";
        Logger.logDebug("[DB]", "[queryNewQuestion]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[queryNewQuestion]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String id = cursor.getString(0);
                String createTime = cursor.getString(1);
                if (idTimeMap.containsKey(createTime)) {
                    idTimeMap.get(createTime).add(id);
                } else {
                    List<String> idList = new ArrayList<>();
                    idList.add(id);
                    idTimeMap.put(createTime, idList);
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[queryNewQuestion]", e);
        }
        return idTimeMap;
    }

    /**
     * Returns comma-joined ids of scoped questions whose answer matches a filter chosen by index.
     * Indexes 0 and 1 pick optionType 0 with one answer value each; 2 to 5 pick other option types
     * with any of eight listed values. Any other index adds no filter and returns every scoped id.
     * It returns null when there is no handle or nothing matches.
     */
    public String queryQuestionByAnswer(int index) {
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return null;
        }

        String sql = getSelectWithColumns("a.id");
        if (index == 0) {
            sql += " AND a.optionType=0 AND a.answer=16";
        } else if (index == 1) {
            sql += " AND a.optionType=0 AND a.answer=32";
        } else if (index == 2) {
            sql += " AND a.optionType!=0 AND a.answer in (16,48,80,112,144,176,208,240)";
        } else if (index == 3) {
            sql += " AND a.optionType!=0 AND a.answer in (32,48,96,112,160,176,224,240)";
        } else if (index == 4) {
            sql += " AND a.optionType!=0 AND a.answer in (64,80,96,112,192,208,224,240)";
        } else if (index == 5) {
            sql += " AND a.optionType!=0 AND a.answer in (128,144,160,176,192,208,224,240)";
        }
        Logger.logDebug("[DB]", "[queryQuestionByAnswer]", sql);
        StringBuilder ids = new StringBuilder();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[queryQuestionByAnswer]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ids.append(cursor.getString(0)).append(",");
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[queryQuestionByAnswer]", e);
        }

        if (ids.length() > 0) {
            return ids.substring(0, ids.length() - 1);
        }
        return null;
    }

    public LinkedHashMap<String, List<String>> queryQuestionByDifficulty() {
        return queryQuestionByKey("difficulty");
    }

    /**
     * key is inserted as a column expression. Ids are grouped by that column's value as a string,
     * in first-seen order, and a question in several chapters is listed once per chapter.
     */
    public final LinkedHashMap<String, List<String>> queryQuestionByKey(String key) {
        LinkedHashMap<String, List<String>> keyMap = new LinkedHashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return keyMap;
        }

        String sql = getSelectWithColumns("a.id," + key);
        Logger.logDebug("[DB]", "[queryQuestionByKey]", "[" + key + "]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[queryQuestionByKey]", "[" + key + "]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String id = cursor.getString(0);
                String keyString = cursor.getString(1);
                if (keyMap.containsKey(keyString)) {
                    keyMap.get(keyString).add(id);
                } else {
                    List<String> idList = new ArrayList<>();
                    idList.add(id);
                    keyMap.put(keyString, idList);
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[queryQuestionByKey]", "[" + key + "]", e);
        }
        return keyMap;
    }

    /**
     * Splits scoped question ids into "0" for a null or empty mediaUrl and "1" for any other
     * value, in the order each key first appears.
     */
    public LinkedHashMap<String, List<String>> queryQuestionByMediaUrl() {
        LinkedHashMap<String, List<String>> idMediaUrlMap = new LinkedHashMap<>();
        SQLiteDatabase db = instance.getDatabase();
        if (db == null) {
            return idMediaUrlMap;
        }

        String sql = getSelectWithColumns("a.id,a.mediaUrl");
        Logger.logDebug("[DB]", "[queryQuestionByMediaUrl]", sql);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            Logger.logInfo("[DB]", "[queryQuestionByMediaUrl]", "共" + cursor.getCount() + "条记录");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String id = cursor.getString(0);
                String mediaUrl = cursor.getString(1);
                String type = android.text.TextUtils.isEmpty(mediaUrl) ? "0" : "1";
                if (idMediaUrlMap.containsKey(type)) {
                    idMediaUrlMap.get(type).add(id);
                } else {
                    List<String> idList = new ArrayList<>();
                    idList.add(id);
                    idMediaUrlMap.put(type, idList);
                }
            }
        } catch (Exception e) {
            Logger.logError("[DB]-Exception", "[queryQuestionByMediaUrl]", e);
        }
        return idMediaUrlMap;
    }

    public LinkedHashMap<String, List<String>> queryQuestionByOptionType() {
        return queryQuestionByKey("optionType");
    }
}
