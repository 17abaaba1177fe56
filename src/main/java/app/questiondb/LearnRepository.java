/*
 * Reads and writes one user's driving-test study data in the ObjectBox store. The data covers
 * answer records, wrong answers, collected questions, exams and their questions, notes, likes,
 * course progress and vote counts. Every lookup builds a fresh query, reads it and closes it. Most
 * queries are scoped by the user id from AppPrefs and by the km type and car-type number from
 * LearnPrefs, all read at call time, so changing those preferences changes what later calls see.
 * Question details come from QuestionDatabase. initDatabase must run before any other method
 * touches the store.
 */
package app.questiondb;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.TimeUtils;

import com.jk.module.db.entity.EntityCourseRecord;
import com.jk.module.db.entity.EntityCourseRecordInfo;
import com.jk.module.db.entity.EntityCourseVoteProgress;
import com.jk.module.db.entity.EntityCourseVoteProgressInfo;
import com.jk.module.db.entity.EntityEssenceLike;
import com.jk.module.db.entity.EntityEssenceLikeInfo;
import com.jk.module.db.entity.EntityEssenceMine;
import com.jk.module.db.entity.EntityEssenceMineInfo;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityExamInfo;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.db.entity.EntityExamQuestionInfo;
import com.jk.module.db.entity.EntityLearnCollect;
import com.jk.module.db.entity.EntityLearnCollectInfo;
import com.jk.module.db.entity.EntityLearnError;
import com.jk.module.db.entity.EntityLearnErrorInfo;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.db.entity.EntityLearnRecordInfo;
import com.jk.module.db.entity.EntitySanliLearnRecord;
import com.jk.module.db.entity.EntitySanliLearnRecordInfo;
import com.jk.module.library.model.BeanCommentEssence;
import com.jk.module.library.model.BeanCourseVoteCount;
import com.jk.module.library.model.BeanLearn;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

import io.objectbox.Box;

/**
 * Holds only a Context and is reached through getInstance. Methods keep no cached results between
 * calls, so each call reflects the store and the preferences as they are at that moment.
 */
public class LearnRepository {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile LearnRepository instance;
    /**
     * Used by initDatabase and by the QuestionDatabase and EssenceDatabase lookups. The singleton
     * keeps whichever Context the first getInstance caller passed.
     */
    public final Context context;

    public LearnRepository(Context context) {
        this.context = context;
    }

    // 单例模式获取实例
    public static LearnRepository getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance. A Context
        // passed after the first successful call is ignored.
        if (instance == null) {
            synchronized (LearnRepository.class) {
                if (instance == null) {
                    instance = new LearnRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Collects the essence ids of the current user's likes. A question_id of -1 leaves out the
     * question condition, which is how getAllEssenceLikeIds gets every like. Likes that share an
     * essence id collapse into one entry of the set.
     */
    public Set getEssenceLikeIds(int question_id) {
        final Box<EntityEssenceLike> box = ObjectBoxManager.getBoxStore().u(EntityEssenceLike.class);
        final QueryBuilder<EntityEssenceLike> builder = box.m();
        builder.k(EntityEssenceLikeInfo.userIdColumn, AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
        if (question_id != -1) {
            builder.j(EntityEssenceLikeInfo.questionIdColumn, question_id);
        }
        final Query query = builder.b();
        List<EntityEssenceLike> dbResult = query.T();
        // The query is closed as soon as its result list is in hand. Every query in this class
        // follows that pattern.
        query.close();
        Set ids = new HashSet();
        for (EntityEssenceLike like : dbResult) {
            ids.add(like.getEssenceId());
        }
        return ids;
    }

    /**
     * Returns the stored note entities for one question of the current user, without attaching
     * question beans.
     */
    public List getEssenceMines(int question_id) {
        final Box<EntityEssenceMine> box = ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class);
        final Query query = box.m().k(
                EntityEssenceMineInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE).j(
                EntityEssenceMineInfo.questionIdColumn, question_id).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * Loads the current user's notes, passing the create-time column to the ordering call. It then
     * attaches each note's question taken from QuestionDatabase. An empty note list skips the
     * question lookup entirely.
     */
    public ArrayList getEssenceMinesWithBeans() {
        final Box<EntityEssenceMine> box = ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class);
        final Query query = box.m().k(
                EntityEssenceMineInfo.userIdColumn,
                AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).C(EntityEssenceMineInfo.createTimeColumn).b();
        List<EntityEssenceMine> notes = query.T();
        query.close();
        ArrayList mList = new ArrayList<>();
        if (!notes.isEmpty()) {
            final QuestionDatabase questionDatabase = QuestionDatabase.getInstance(context);
            // Builds a comma-joined id list that keeps its trailing comma. For example, notes on
            // questions 5 and 9 give "5,9,", which selectToMap receives as is.
            StringBuilder builder = new StringBuilder();
            for (EntityEssenceMine note : notes) {
                builder.append(note.getQuestionId()).append(",");
            }
            // The map is keyed by question id as a string, which is why the lookup below builds
            // its key with "" + id.
            final HashMap<String, BeanLearn> result = questionDatabase.selectToMap(builder.toString());
            for (EntityEssenceMine note : notes) {
                final BeanLearn learn = result.get("" + note.getQuestionId());
                // A note whose question is not in the map is left out, so the result can hold
                // fewer entries than the user has notes.
                if (learn != null) {
                    note.setQuestion(learn);
                    mList.add(note);
                }
            }
        }
        return mList;
    }

    /**
     * Looks up one exam by its id column. The cast result can be null when nothing matches, and
     * callers must handle that.
     */
    public EntityExam getExamById(long id) {
        final Box<EntityExam> box = ObjectBoxManager.getBoxStore().u(EntityExam.class);
        final Query query = box.m().j(EntityExamInfo.idColumn, id).b();
        final EntityExam exam = (EntityExam) query.V();
        query.close();
        return exam;
    }

    /**
     * Returns the stored questions of one exam. With reverse set, a condition passing false on the
     * isTrue column is added as well. resetExamQuestions calls this with reverse false to take
     * every question of the exam.
     */
    public List getExamQuestions(long examId, boolean reverse) {
        final Box<EntityExamQuestion> box = ObjectBoxManager.getBoxStore().u(EntityExamQuestion.class);
        final QueryBuilder<EntityExamQuestion> builder = box.m();
        builder.j(EntityExamQuestionInfo.examIdColumn, examId);
        if (reverse) {
            builder.l(EntityExamQuestionInfo.isTrueColumn, false);
        }
        final Query query = builder.b();
        final List examQuestions = query.T();
        query.close();
        return examQuestions;
    }

    /**
     * Shared by the three exam-list helpers below, and always scoped to the current user. Sanli
     * exams are matched by car type 100, the value createExam stores. Other exams must also match
     * the given km type, the preferred car type and a lenUse of 0.
     */
    public List queryExams(int i, boolean pass, int kmType, boolean sanli) {
        final Box<EntityExam> box = ObjectBoxManager.getBoxStore().u(EntityExam.class);
        final QueryBuilder<EntityExam> builder = box.m();
        builder.k(EntityExamInfo.userIdColumn, AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
        if (sanli) {
            builder.j(EntityExamInfo.carTypeColumn, 100);
        } else {
            builder.j(EntityExamInfo.kmTypeColumn, kmType);
            builder.j(EntityExamInfo.carTypeColumn, LearnPrefs.getCarTypeNumber());
            builder.j(EntityExamInfo.lenUseColumn, 0);
        }
        // Pass and non-pass lists use two different condition calls on the score column, with the
        // values 59 and 0.
        if (pass) {
            builder.m(EntityExamInfo.scoreColumn, 59);
        } else {
            builder.y(EntityExamInfo.scoreColumn, 0);
        }
        // Ordering uses the create-time column. That column holds fixed-width yyyyMMddHHmmss
        // strings, so string order matches time order.
        builder.C(EntityExamInfo.createTimeColumn);
        final Query query = builder.b();
        List exams;
        // A positive i is passed with offset 0 to U in place of taking the full result. Zero or a
        // negative value, such as the -1 from queryExamsForType, takes the full list.
        if (i > 0) {
            exams = query.U(0, i);
        } else {
            exams = query.T();
        }
        query.close();
        return exams;
    }

    /**
     * Uses the km type from preferences and keeps the caller's count cap.
     */
    public List queryExamsForCurrentType(int i, boolean pass, boolean sanli) {
        final int kmType = LearnPrefs.getKmType();
        return queryExams(i, pass, kmType, sanli);
    }

    /**
     * Passes -1 as the count so the full list is returned for the given km type.
     */
    public List queryExamsForType(boolean pass, int kmType, boolean sanli) {
        return queryExams(-1, pass, kmType, sanli);
    }

    /**
     * Still scoped by user and by the current km type; only the count cap is dropped.
     */
    public List queryExamsAll(boolean pass, boolean sanli) {
        final int kmType = LearnPrefs.getKmType();
        return queryExamsForType(pass, kmType, sanli);
    }

    /**
     * Finds the current user's exam for the preferred car type and a km type in which 2 and 3 are
     * folded into 4. For example, km type 3 looks up exams stored under 4. The id column is passed
     * to the ordering call, and the single cast result, or null, is returned.
     */
    public EntityExam getCurrentExam() {
        int kmType = LearnPrefs.getKmType();
        if (kmType == 2 || kmType == 3) {
            kmType = 4;
        }
        final Box<EntityExam> box = ObjectBoxManager.getBoxStore().u(EntityExam.class);
        final Query query = box.m().k(
                EntityExamInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityExamInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()).j(
                EntityExamInfo.kmTypeColumn, kmType).C(EntityExamInfo.idColumn).b();
        final EntityExam exam = (EntityExam) query.V();
        query.close();
        return exam;
    }

    /**
     * Returns the collect rows for the current user, km type and car type, in store order.
     */
    public List getLearnCollects() {
        final Box<EntityLearnCollect> box = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class);
        final Query query = box.m().k(
                EntityLearnCollectInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnCollectInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnCollectInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * Counts collects for the km type currently chosen in preferences.
     */
    public int countLearnCollects() {
        final int kmType = LearnPrefs.getKmType();
        return countLearnCollectsByType(kmType);
    }

    /**
     * Same scope as getLearnCollects, but for any km type. The count comes back as a long and is
     * narrowed to int.
     */
    public int countLearnCollectsByType(int kmType) {
        final Box<EntityLearnCollect> box = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class);
        final Query query = box.m().k(
                EntityLearnCollectInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnCollectInfo.kmTypeColumn, kmType).j(
                EntityLearnCollectInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        int count = (int) query.G();
        query.close();
        return count;
    }

    /**
     * Reuses getLearnCollects, so the scope is the current km and car type. An empty result gets a
     * new empty set.
     */
    public Set getCollectedIds() {
        final List collects = getLearnCollects();
        if (collects.isEmpty()) {
            return new HashSet();
        } else {
            final Set ids = new HashSet();
            for (Object collect : collects) {
                // Question ids are narrowed to int before being added, so the set holds Integer
                // values. A membership check must use an Integer key, because a Long key never
                // matches.
                ids.add((int) ((EntityLearnCollect) collect).getQuestionId());
            }
            return ids;
        }
    }

    /**
     * Returns wrong-answer rows for the current user, km type and car type.
     */
    public List getLearnErrors() {
        final Box<EntityLearnError> box = ObjectBoxManager.getBoxStore().u(EntityLearnError.class);
        final Query query = box.m().k(
                EntityLearnErrorInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnErrorInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnErrorInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * Counts wrong answers for the km type currently chosen in preferences.
     */
    public int countLearnErrors() {
        final int kmType = LearnPrefs.getKmType();
        return countLearnErrorsByType(kmType);
    }

    /**
     * Same scope as getLearnErrors, but for any km type; the long count is narrowed to int.
     */
    public int countLearnErrorsByType(int kmType) {
        final Box<EntityLearnError> box = ObjectBoxManager.getBoxStore().u(EntityLearnError.class);
        final Query query = box.m().k(
                EntityLearnErrorInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnErrorInfo.kmTypeColumn, kmType).j(
                EntityLearnErrorInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        int count = (int) query.G();
        query.close();
        return count;
    }

    /**
     * Delegates with the current km type.
     */
    public List getLearnRecords() {
        return getLearnRecordsByType(LearnPrefs.getKmType());
    }

    /**
     * Returns the user's answer records for the given km type and the current car type.
     */
    public List getLearnRecordsByType(int kmType) {
        final Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        final Query query = box.m().k(
                EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnRecordInfo.kmTypeColumn, kmType).j(
                EntityLearnRecordInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * Turns a comma-separated string such as "12,15" into {12, 15} and delegates. Null or empty
     * input yields a new empty list. A non-numeric token makes parseLongIds throw
     * NumberFormatException, which this method does not catch.
     */
    public List getLearnRecordsByIdString(String ids1) {
        long[] ids2 = parseLongIds(ids1);
        if (ids2 == null || ids2.length == 0) {
            return new ArrayList();
        }
        return getLearnRecordsByIds(ids2);
    }

    public List getLearnRecordsByIds(long[] ids) {
        return getLearnRecordsByIdsAndType(ids, LearnPrefs.getKmType());
    }

    /**
     * An empty or null id array returns early without building a query. Otherwise the query adds
     * the id array on the question-id column to the user, km type and car-type conditions.
     */
    public List getLearnRecordsByIdsAndType(long[] ids, int kmType) {
        if (ids == null || ids.length == 0) {
            return new ArrayList();
        }
        final Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        final Query query = box.m().k(
                EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnRecordInfo.kmTypeColumn, kmType).j(
                EntityLearnRecordInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).q(EntityLearnRecordInfo.questionIdColumn, ids).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * Counts the current scope's answer records into {correct, wrong}. For example, three records
     * with two correct give [2, 1]. All matching records are loaded and counted in memory.
     */
    public int[] countLearnRecordResults() {
        final Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        final Query query = box.m().k(
                EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnRecordInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnRecordInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        List dbResult = query.T();
        query.close();
        int isTrue = 0, isFalse = 0;
        for (Object record : dbResult) {
            if (((EntityLearnRecord) record).isCorrect()) {
                isTrue++;
            } else {
                isFalse++;
            }
        }
        return new int[]{isTrue, isFalse};
    }

    /**
     * Joins the question ids of the current scope, ordered through the create-time column, into
     * one comma list.
     */
    public String getLearnRecordIdString() {
        final Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        final Query query = box.m().k(
                EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnRecordInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnRecordInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).C(EntityLearnRecordInfo.createTimeColumn).b();
        final List<EntityLearnRecord> records = query.T();
        query.close();
        // Returns null rather than an empty string when there are no records.
        // getLearnRecordsByIdString turns that null into an empty list.
        if (records.isEmpty()) {
            return null;
        } else {
            final StringBuilder builder = new StringBuilder();
            for (EntityLearnRecord record : records) {
                builder.append(record.getQuestionId()).append(",");
            }
            // Drops the trailing comma. For example, "4,8," becomes "4,8".
            String x = builder.substring(0, builder.length() - 1);
            return x;
        }
    }

    /**
     * Sanli records are scoped only by user, with no km or car-type condition.
     */
    public List<EntitySanliLearnRecord> getSanliLearnRecords() {
        final Box<EntitySanliLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntitySanliLearnRecord.class);
        final Query query = box.m().k(
                EntitySanliLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * An empty or null id array returns a new empty list. Otherwise the ids go on the question-id
     * column, again with no km or car-type condition.
     */
    public List getSanliLearnRecordsByIds(long[] ids) {
        if (ids == null || ids.length == 0) {
            return new ArrayList();
        }
        final Box<EntitySanliLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntitySanliLearnRecord.class);
        final Query query = box.m().k(
                EntitySanliLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).q(EntitySanliLearnRecordInfo.questionIdColumn, ids).b();
        List dbResult = query.T();
        query.close();
        return dbResult;
    }

    /**
     * Adds a like only when the user has none for this essence id yet, so repeated calls leave a
     * single row. The question id is stored with the like but plays no part in the duplicate
     * check.
     */
    public void addEssenceLike(long likedId, int questionId) {
        final String userId = AppPrefs.getUserId();
        final Box<EntityEssenceLike> box = ObjectBoxManager.getBoxStore().u(EntityEssenceLike.class);
        final Query query = box.m().k(
                EntityEssenceLikeInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityEssenceLikeInfo.essenceIdColumn, likedId).b();
        EntityEssenceLike like = (EntityEssenceLike) query.V();
        query.close();
        if (like != null) return;
        like = new EntityEssenceLike();
        like.setUserId(userId);
        like.setEssenceId(likedId);
        like.setQuestionId(questionId);
        ObjectBoxManager.getBoxStore().u(EntityEssenceLike.class).k(like);
    }

    /**
     * The steps run in order. SQLCipher's native libraries load first, then ObjectBox is set up,
     * then QuestionDatabase.ensureDatabase runs, so nothing here touches a database before its
     * library is ready.
     */
    public void initDatabase() {
        SQLiteDatabase.loadLibs(context);
        ObjectBoxManager.initObjectBox(context);
        QuestionDatabase.getInstance(context).ensureDatabase();
        // The essence database check runs once, one second later, on its own single-thread
        // scheduler. By default, shutdown still lets an already scheduled delayed task run and
        // then frees the thread.
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(
                () -> EssenceDatabase.getInstance(context).checkDatabaseFile(), 1, TimeUnit.SECONDS
        );
        scheduler.shutdown();
    }

    /**
     * Creates a note whose create time is in epoch milliseconds, unlike the yyyyMMddHHmmss strings
     * used for records and exams.
     */
    public EntityEssenceMine addEssenceMine(int questionId, String note) {
        EntityEssenceMine entity = new EntityEssenceMine();
        entity.setUserId(AppPrefs.getUserId());
        entity.setQuestionId(questionId);
        entity.setContent(note);
        entity.setCreateTime(System.currentTimeMillis());
        final Box<EntityEssenceMine> box = ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class);
        // The long returned by the box call is written back as the note's id, so the caller gets
        // the entity with its id set.
        entity.setId(box.k(entity));
        return entity;
    }

    /**
     * Matches the like by the user and the essence id, not by the like row's own id.
     */
    public void deleteEssenceLike(long id) {
        final Box<EntityEssenceLike> box = ObjectBoxManager.getBoxStore().u(EntityEssenceLike.class);
        final Query query = box.m().k(
                EntityEssenceLikeInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityEssenceLikeInfo.essenceIdColumn, id).b();
        query.Y();
        query.close();
    }

    /**
     * Every query here is built on the user id alone. That means it covers all km and car types,
     * unlike clearLearnCollects and clearLearnErrors. Vote-progress rows carry no user column in
     * this class and are not part of the sequence.
     */
    public void clearAllRecords() {
        final String userId = AppPrefs.getUserId();
        Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        Query query = box.m().k(EntityLearnRecordInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query.Y();
        query.close();

        Box<EntityLearnError> box1 = ObjectBoxManager.getBoxStore().u(EntityLearnError.class);
        Query query1 = box1.m().k(EntityLearnErrorInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query1.Y();
        query1.close();

        Box<EntityLearnCollect> box2 = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class);
        Query query2 = box2.m().k(EntityLearnCollectInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query2.Y();
        query2.close();

        Box<EntitySanliLearnRecord> box3 = ObjectBoxManager.getBoxStore().u(EntitySanliLearnRecord.class);
        Query query3 = box3.m().k(EntitySanliLearnRecordInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query3.Y();
        query3.close();

        Box<EntityEssenceMine> box4 = ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class);
        Query query4 = box4.m().k(EntityEssenceMineInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query4.Y();
        query4.close();

        Box<EntityEssenceLike> box5 = ObjectBoxManager.getBoxStore().u(EntityEssenceLike.class);
        Query query5 = box5.m().k(EntityEssenceLikeInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query5.Y();
        query5.close();

        Box<EntityCourseRecord> box6 = ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class);
        Query query6 = box6.m().k(EntityCourseRecordInfo.userIdProperty, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        query6.Y();
        query6.close();

        Box<EntityExam> box7 = ObjectBoxManager.getBoxStore().u(EntityExam.class);
        Query query7 = box7.m().k(EntityExamInfo.userIdColumn, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE).b();
        // Exam ids are read first and the exam query is left open. Exam questions carry only an
        // exam id, so they are matched through this id list.
        long[] ids = query7.W();

        Box<EntityExamQuestion> box8 = ObjectBoxManager.getBoxStore().u(EntityExamQuestion.class);
        Query query8 = box8.m().q(EntityExamQuestionInfo.examIdColumn, ids).b();
        query8.Y();
        query8.close();

        // The exam query runs its final call only after the matching exam questions have been
        // handled, and is closed here.
        query7.Y();
        query7.close();
    }

    /**
     * Works on the note's own entity id, not on a question id.
     */
    public void deleteEssenceMine(long id) {
        final Box<EntityEssenceMine> box = ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class);
        box.r(id);
    }

    /**
     * Scoped to the current user, km type and car type, so collects for other subjects or car
     * types are not matched.
     */
    public void clearLearnCollects() {
        final Box<EntityLearnCollect> box = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class);
        final Query query = box.m().k(
                EntityLearnCollectInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnCollectInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnCollectInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        query.Y();
        query.close();
    }

    /**
     * The argument is matched on the question-id column, so callers pass a question id, not the
     * collect row's id.
     */
    public void deleteLearnCollect(long collectId) {
        final Box<EntityLearnCollect> box = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class);
        final Query query = box.m().k(
                EntityLearnCollectInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnCollectInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnCollectInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).j(EntityLearnCollectInfo.questionIdColumn, collectId).b();
        query.Y();
        query.close();
    }

    /**
     * Same scope as clearLearnCollects, applied to the wrong-answer rows.
     */
    public void clearLearnErrors() {
        final Box<EntityLearnError> box = ObjectBoxManager.getBoxStore().u(EntityLearnError.class);
        final Query query = box.m().k(
                EntityLearnErrorInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnErrorInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnErrorInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        query.Y();
        query.close();
    }

    /**
     * Counts wrong answers down. A stored count of 1 or less, or forceRemove, removes the row and
     * returns true. Otherwise the count drops by one and false is returned, so a question missed
     * three times needs three plain calls. A question with no row also returns true.
     */
    public boolean removeLearnError(long itemId, boolean forceRemove) {
        final Box<EntityLearnError> box = ObjectBoxManager.getBoxStore().u(EntityLearnError.class);
        final Query query = box.m().k(
                EntityLearnErrorInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnErrorInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnErrorInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).j(EntityLearnErrorInfo.questionIdColumn, itemId).b();
        EntityLearnError result = (EntityLearnError) query.V();
        query.close();
        if (result == null) return true;
        if (result.getNumber() <= 1 || forceRemove) {
            box.s(result);
            return true;
        } else {
            result.setNumber(result.getNumber() - 1);
            box.k(result);
            return false;
        }
    }

    /**
     * Moves every question of the old exam to the new exam id and clears the pick and the true
     * flag, so the same question set can be taken again. Entity ids stay the same; only examId
     * changes.
     */
    public void resetExamQuestions(long oldExamId, long newExamId) {
        final List questions = getExamQuestions(oldExamId, false);
        for (Object seBeanQuestion : questions) {
            EntityExamQuestion examQuestion = (EntityExamQuestion) seBeanQuestion;
            examQuestion.setExamId(newExamId);
            examQuestion.setUserPick(0);
            examQuestion.setIsTrue(false);
        }
        // All changed rows go back in one batch call.
        ObjectBoxManager.getBoxStore().u(EntityExamQuestion.class).l(questions);
    }

    /**
     * Builds one note per id in the fixed list below, with content numbered by list index. Each
     * create time is pushed a random number of seconds back from now, somewhere within 365 days.
     */
    public void seedEssenceMines() {
        String[] notes_ids = "19512,19513,19514,19515,19516,19517,19518,19519,19520,19521,19522,19523,19524,19525,19526,19527,19528,19529,19530,19531,19532,19533,19534,19535,19536,19537,19538,19539,19540,19541,19542,19543,19544,19545,19546,17656,20192,29175,29176,29177,29178,29179,29180,35126,35127,54471,54472,54473,54846,54927,54967,55113,55122,55138,55197,60727,85095,85127,85129,85133,85135,85137,85139,85219,85221,85223,85242,85247,85251,85271,85278,85283,85284,85292,85299,85307,85312,85313,85315,85316,85318,85335,85337,346924,346925,346926,346927,346949,346950,346951,346952,346962,346963,346964,346965,346970,346971,346974,346975,346978,346979,346983,346991,347007,347022,347025,347033,347035,347047,347050,347051,347062,347063,347075,347081,347082,347086,347087,347089,347090,347092,347094,347096,347097,347099,347106,347107,347110,347115,347116,347117,347118,347159,352145,352148,352149,352150,352151,352152,352153,352154,352155,352160,352161,352162,352163,352164,352165,352167,352172,352173,353043,353044,353045,353046,353047,353048,353049,353050,353051,353052,353053,353054,353055,353056,353069,353070,353071,355497,355498,355499,355500,355501,355502,355503,355504,355505,355506,355507,355508,355509,355510,355511,355512,355513,355514,355515,355516,355517,355518,355522,355523,355524,355525,355526,355527,355528,355529,355530,355531".split(",");
        final String userId = AppPrefs.getUserId();
        List mList = new ArrayList<>();
        for (int i = 0; i < notes_ids.length; i++) {
            final String aString = notes_ids[i];
            EntityEssenceMine note = new EntityEssenceMine();
            note.setUserId(userId);
            // Integer.parseInt throws if a token is not a plain integer, and no note is stored in
            // that case.
            note.setQuestionId(Integer.parseInt(aString));
            note.setContent("这是笔记内容【" + i + "】");
            // The range is 86400 * 365 = 31,536,000 seconds. The 1000L keeps the millisecond
            // product in long, since 31,536,000,000 would overflow int. For example, a random
            // 86400 puts the note exactly one day back.
            note.setCreateTime(System.currentTimeMillis() - AppUtils.randomInt(0, 86400 * 365) * 1000L);
            mList.add(note);
        }
        final Box<EntityEssenceMine> box = ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class);
        // The box's t call runs before the batch l call of the new notes.
        box.t();
        box.l(mList);
    }

    /**
     * Course record types here are 0 for start, 1 for end, 2 for progress and 3 for flag. The
     * remove methods and the getCourseRecord readers use the same values.
     */
    public void recordCourseStart(long startId) {
        saveCourseRecord(0, startId, 0, 0);
    }

    /**
     * Rewrites an existing exam's counts and score. An unknown examId returns without writing.
     */
    public void updateExamScore(long examId, int totalQuestions, int correctCount, boolean isCompleted) {
        final Box<EntityExam> box = ObjectBoxManager.getBoxStore().u(EntityExam.class);
        final EntityExam entity = box.c(examId);
        if (entity == null) return;
        // A completed exam stores the question total in lenUse and 0 in lenOver; an unfinished one
        // stores the reverse. For example, a completed 100-question exam gets lenUse 100 and
        // lenOver 0. queryExams requires lenUse 0 for non-sanli exams, so a completed exam no
        // longer matches that list.
        if (isCompleted) {
            entity.setLenOver(0);
            entity.setLenUse(totalQuestions);
        } else {
            entity.setLenOver(totalQuestions);
            entity.setLenUse(0);
        }
        entity.setScore(correctCount);
        // Refreshing the create time moves the exam within every ordering made on that column.
        entity.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
        ObjectBoxManager.getBoxStore().u(EntityExam.class).k(entity);
    }

    /**
     * Records a type-1 course record.
     */
    public void recordCourseEnd(long endId) {
        saveCourseRecord(1, endId, 0, 0);
    }

    /**
     * Keeps one collect row per question in the current scope. An existing row only gets a fresh
     * create time. A new row is also filled with user, km type and car type.
     */
    public void saveLearnCollect(long questionId) {
        final Box<EntityLearnCollect> box = ObjectBoxManager.getBoxStore().u(EntityLearnCollect.class);
        final Query query = box.m().k(
                EntityLearnCollectInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnCollectInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnCollectInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).j(EntityLearnCollectInfo.questionIdColumn, questionId).b();
        EntityLearnCollect result = (EntityLearnCollect) query.V();
        query.close();
        if (result == null) {
            result = new EntityLearnCollect();
            result.setUserId(AppPrefs.getUserId());
            result.setQuestionId(questionId);
            result.setKmType(LearnPrefs.getKmType());
            result.setCarType(LearnPrefs.getCarTypeNumber());
        }
        result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
        box.k(result);
    }

    /**
     * Type 2 is the only record type saved with a commend id, here the progressId.
     */
    public void recordCourseProgress(long startId, long progressId) {
        saveCourseRecord(2, startId, progressId, 0);
    }

    /**
     * The first miss stores number 1; each later miss adds one and keeps the latest pick and time.
     * For example, three misses give number 3, which removeLearnError then counts back down.
     */
    public void saveLearnError(long questionId, int pickValue) {
        final Box<EntityLearnError> box = ObjectBoxManager.getBoxStore().u(EntityLearnError.class);
        final Query query = box.m().k(
                EntityLearnErrorInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnErrorInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnErrorInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).j(EntityLearnErrorInfo.questionIdColumn, questionId).b();
        EntityLearnError result = (EntityLearnError) query.V();
        query.close();
        if (result == null) {
            result = new EntityLearnError();
            result.setUserId(AppPrefs.getUserId());
            result.setQuestionId(questionId);
            result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            result.setKmType(LearnPrefs.getKmType());
            result.setCarType(LearnPrefs.getCarTypeNumber());
            result.setNumber(1);
            result.setItemPick(pickValue);
            box.k(result);
        } else {
            result.setNumber(result.getNumber() + 1);
            result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            result.setItemPick(pickValue);
            box.k(result);
        }
    }

    /**
     * Writes a course record only when none exists for the user, type and course id, plus the
     * commend id when it is above 0. A match returns early, so a later flag for the same course
     * never overwrites a stored flag.
     */
    public final void saveCourseRecord(int recordType, long courseId, long courseCommendId, int flagValue) {
        final String userId = AppPrefs.getUserId();
        final Box<EntityCourseRecord> box = ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class);
        final QueryBuilder<EntityCourseRecord> builder = box.m();
        builder.k(EntityCourseRecordInfo.userIdProperty, userId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.j(EntityCourseRecordInfo.typeProperty, recordType);
        builder.j(EntityCourseRecordInfo.courseIdProperty, courseId);
        // A commend id of 0 leaves that column out of the match. Types 0, 1 and 3 are always saved
        // with 0, so any row of the same type and course blocks a new one.
        if (courseCommendId > 0) {
            builder.j(EntityCourseRecordInfo.courseCommendIdProperty, courseCommendId);
        }
        Query query = builder.b();
        EntityCourseRecord result = (EntityCourseRecord) query.V();
        query.close();
        if (result != null) return;
        result = new EntityCourseRecord();
        result.setUserId(userId);
        result.setCourseId(courseId);
        result.setType(recordType);
        result.setCourseCommendId(courseCommendId);
        result.setAnswer(flagValue);
        ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class).k(result);
    }

    /**
     * Keeps one answer record per question in the current scope. A new record stores the pick even
     * when the answer is right. After that, the pick changes only on wrong answers: a correct
     * record flips to wrong and takes the pick, and a wrong record flips to right but keeps its
     * earlier wrong pick.
     */
    public void saveLearnRecord(long questionId, boolean isTrue, int pickValue) {
        final Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        final Query query = box.m().k(
                EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnRecordInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnRecordInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).j(EntityLearnRecordInfo.questionIdColumn, questionId).b();
        EntityLearnRecord result = (EntityLearnRecord) query.V();
        query.close();
        if (result == null) {
            result = new EntityLearnRecord();
            result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            result.setUserId(AppPrefs.getUserId());
            result.setQuestionId(questionId);
            result.setKmType(LearnPrefs.getKmType());
            result.setCarType(LearnPrefs.getCarTypeNumber());
            result.setRight(isTrue);
            result.setItemPick(pickValue);
            box.k(result);
        } else {
            result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            if (result.isRight()) {
                if (isTrue) {
                    // 保持正确
                } else {
                    result.setRight(false);
                    result.setItemPick(pickValue);
                }
            } else {
                if (isTrue) {
                    result.setRight(true);
                } else {
                    result.setItemPick(pickValue);
                }
            }
            box.k(result);
        }
    }

    /**
     * Only 16, 32, 64 and 128 are stored; any other flag returns without writing. The flag goes
     * into the answer field of a type-3 record, which getCourseRecordMap reads back per course.
     */
    public void recordCourseFlag(long courseId, int flag) {
        if (flag != 16 && flag != 32 && flag != 64 && flag != 128) {
            return;
        }
        saveCourseRecord(3, courseId, 0, flag);
    }

    // 为当前用户分配随机的题目（不在此方法中添加EntityExam）
    public String assignRandomQuestions(int expectedCount) {
        // Gathers every question that already has an answer record in the current scope, so it can
        // be left out of the draw.
        final Box<EntityLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class);
        final Query query = box.m().k(
                EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityLearnRecordInfo.kmTypeColumn, LearnPrefs.getKmType()).j(
                EntityLearnRecordInfo.carTypeColumn, LearnPrefs.getCarTypeNumber()
        ).b();
        final List<EntityLearnRecord> dbResult = query.T();
        query.close();
        StringBuilder builder = new StringBuilder();
        for (EntityLearnRecord item : dbResult) {
            builder.append(item.getQuestionId()).append(",");
        }
        // With no records, 9999 is used so the clause never becomes "id not in ()", which would
        // not be valid SQL.
        String notInIds = (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "9999");
        List mBeans = new ArrayList<>();
        ArrayList<BeanLearn> pool = QuestionDatabase.getInstance(context).selectByCondition(" id not in (" + notInIds + ")");
        // When every question already has a record, a fixed message string is returned and nothing
        // is stored.
        if (pool.isEmpty()) {
            return "所有题目都已经做了";
        } else {
            // Random indices are drawn until the pool is empty, so mList ends up as a full random
            // ordering of the pool.
            final ArrayList<BeanLearn> mList = new ArrayList<>(pool.size());
            do {
                int randomIndex = Math.abs(new Random().nextInt(pool.size()));
                mList.add(pool.remove(randomIndex));
            } while (!pool.isEmpty());
            // The count is capped by what is left. For example, 40 remaining questions and
            // expectedCount 50 store 40 records.
            expectedCount = Math.min(expectedCount, mList.size());
            final String userId = AppPrefs.getUserId();
            final int kmType = LearnPrefs.getKmType();
            final int carType = LearnPrefs.getCarTypeNumber();
            for (int i = 0; i < expectedCount; i++) {
                final BeanLearn mBean = mList.get(i);
                EntityLearnRecord record = new EntityLearnRecord();
                record.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
                record.setUserId(userId);
                record.setQuestionId(mBean.getId());
                record.setKmType(kmType);
                record.setCarType(carType);
                // Each new record gets pick 16, and counts as right only when the question's
                // answer equals 16.
                record.setRight(mBean.getAnswer() == 16);
                record.setItemPick(16);
                mBeans.add(record);
            }
            box.l(mBeans);
            // The returned message includes the number of records actually stored, after the cap.
            return "已处理" + expectedCount + "条";
        }
    }

    /**
     * Reads the type-2 progress records of one course and returns their commend ids.
     */
    public Set getCourseRecordIds(long courseId) {
        final Box<EntityCourseRecord> box = ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class);
        final Query query = box.m().k(
                EntityCourseRecordInfo.userIdProperty, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityCourseRecordInfo.typeProperty, 2).j(EntityCourseRecordInfo.courseIdProperty, courseId).b();
        List courses = query.T();
        query.close();
        Set ids = new HashSet<>();
        for (Object record : courses) {
            EntityCourseRecord courseRecord = (EntityCourseRecord) record;
            ids.add(courseRecord.getCourseCommendId());
        }
        return ids;
    }

    /**
     * Stores a new exam with km type 0 and car type 100, the value queryExams matches for sanli.
     * The values argument is stored as lenOver and the carType argument as score. Returns the long
     * from the box call, the same value addEssenceMine uses as an id.
     */
    public long createExam(int values, int carType) {
        final EntityExam entity = new EntityExam();
        entity.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
        entity.setUserId(AppPrefs.getUserId());
        entity.setKmType(0);
        entity.setCarType(100);
        entity.setLenUse(0);
        entity.setLenOver(values);
        entity.setScore(carType);
        return ObjectBoxManager.getBoxStore().u(EntityExam.class).k(entity);
    }

    /**
     * True selects type-0 records and false selects type-1 records; the method returns their
     * course ids as a set.
     */
    public Set getCourseRecordIdsByFlag(boolean flag) {
        final Box<EntityCourseRecord> box = ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class);
        final Query query = box.m().k(
                EntityCourseRecordInfo.userIdProperty, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntityCourseRecordInfo.typeProperty, (flag ? 0 : 1)).b();
        List mList = query.T();
        query.close();
        if (mList.isEmpty()) {
            return new HashSet<>();
        } else {
            final Set ids = new HashSet<>();
            for (Object record : mList) {
                ids.add(((EntityCourseRecord) record).getCourseId());
            }
            return ids;
        }
    }

    /**
     * Follows the same right and wrong rules as saveLearnRecord, but is keyed only by user and
     * question id, with no km or car type.
     */
    public void saveSanliLearnRecord(long questionId, boolean isTrue, int pickValue) {
        final Box<EntitySanliLearnRecord> box = ObjectBoxManager.getBoxStore().u(EntitySanliLearnRecord.class);
        final Query query = box.m().k(
                EntitySanliLearnRecordInfo.userIdColumn, AppPrefs.getUserId(),
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).j(EntitySanliLearnRecordInfo.questionIdColumn, questionId).b();
        EntitySanliLearnRecord result = (EntitySanliLearnRecord) query.V();
        query.close();
        if (result == null) {
            result = new EntitySanliLearnRecord();
            result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            result.setUserId(AppPrefs.getUserId());
            result.setQuestionId(questionId);
            result.setIsRight(isTrue);
            result.setItemPick(pickValue);
            box.k(result);
        } else {
            result.setCreateTime(TimeUtils.formatNow("yyyyMMddHHmmss"));
            if (result.getIsRight()) {
                if (isTrue) {
                    // 保持正确
                } else {
                    result.setIsRight(false);
                    result.setItemPick(pickValue);
                }
            } else {
                if (isTrue) {
                    result.setIsRight(true);
                } else {
                    result.setItemPick(pickValue);
                }
            }
            box.k(result);
        }
    }

    /**
     * Maps course id to the flag stored in each type-3 record. saveCourseRecord keeps at most one
     * such record per course, so each key has one value.
     */
    public HashMap getCourseRecordMap() {
        final Box<EntityCourseRecord> box = ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class);
        final Query query = box.m().k(EntityCourseRecordInfo.userIdProperty, AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE).j(EntityCourseRecordInfo.typeProperty, 3).b();
        List records = query.T();
        query.close();
        HashMap ids = new HashMap<>();
        for (Object record : records) {
            EntityCourseRecord courseRecord = (EntityCourseRecord) record;
            ids.put(courseRecord.getCourseId(), courseRecord.getAnswer());
        }
        return ids;
    }

    /**
     * Returns null for null or empty input, and callers must check for that. For example, "3,7"
     * gives {3, 7}. A trailing comma adds no element because split drops trailing empties. A space
     * or an empty token in the middle makes Long.parseLong throw.
     */
    public final long[] parseLongIds(String idString) {
        if (TextUtils.isEmpty(idString)) return null;
        final String[] idStrings = idString.split(",");
        long[] ids = new long[idStrings.length];
        for (int i = 0, len = idStrings.length; i < len; ++i) {
            ids[i] = Long.parseLong(idStrings[i]);
        }
        return ids;
    }

    public String getVotedCourseIds() {
        final StringBuilder builder = new StringBuilder();
        final Box<EntityCourseVoteProgress> box = ObjectBoxManager.getBoxStore().u(EntityCourseVoteProgress.class);
        final QueryBuilder<EntityCourseVoteProgress> queryBuilder = box.m();
        // The cutoff is the current epoch second minus 1800, that is, 30 minutes back. This means
        // updateTime is compared in seconds, not milliseconds.
        final Query query = queryBuilder.u(
                EntityCourseVoteProgressInfo.updateTimeProperty,
                System.currentTimeMillis() / 1000L - 30 * 60
        ).A().t(EntityCourseVoteProgressInfo.updateTimeProperty).b();
        List<EntityCourseVoteProgress> progresses = query.T();
        query.close();
        for (EntityCourseVoteProgress progress : progresses) {
            builder.append(progress.getCourseId()).append(",");
        }
        Logger.logDebug("艹艹艹", "获取已投票的课程id：" + builder);
        String ids = null;
        // Returns null when nothing matches. Otherwise it returns the course ids with the trailing
        // comma removed, for example "4,9".
        if (builder.length() > 0) {
            ids = builder.substring(0, builder.length() - 1);
        }
        return ids;
    }

    public void saveExamQuestion(long examId, long questionId, int pick, boolean result) {
        final Box<EntityExamQuestion> box = ObjectBoxManager.getBoxStore().u(EntityExamQuestion.class);
        final Query query = box.m().j(
                EntityExamQuestionInfo.examIdColumn, examId
        ).j(EntityExamQuestionInfo.questionIdColumn, questionId).b();
        EntityExamQuestion examQuestion = (EntityExamQuestion) query.V();
        query.close();
        if (examQuestion == null) {
            examQuestion = new EntityExamQuestion();
            examQuestion.setExamId(examId);
            examQuestion.setQuestionId((int) questionId);
            examQuestion.setUserPick(pick);
            examQuestion.setIsTrue(result);
            box.k(examQuestion);
        } else {
            examQuestion.setIsTrue(result);
            examQuestion.setUserPick(pick);
            box.k(examQuestion);
        }
    }

    /**
     * Parses the pickCount string written by saveVoteProgress. Pairs are split on | and each pair
     * on =, so "1=3|2=5" gives two counts. A pair that fails to parse keeps count 0, and pick 0
     * too if its first part fails. Pairs whose pick is not above 0 are skipped.
     */
    public ArrayList getVoteCounts(long courseId) {
        final ArrayList votes = new ArrayList();
        final Box<EntityCourseVoteProgress> box = ObjectBoxManager.getBoxStore().u(EntityCourseVoteProgress.class);
        final Query query = box.m().j(EntityCourseVoteProgressInfo.courseIdProperty, courseId).b();
        EntityCourseVoteProgress progress = (EntityCourseVoteProgress) query.V();
        query.close();
        if (progress != null) {
            final String[] mStrings = progress.getPickCount().split("\\|");
            for (String mString : mStrings) {
                final String[] mItems = mString.split("=");
                int pick = 0, count = 0;
                try {
                    pick = Integer.parseInt(mItems[0]);
                    count = Integer.parseInt(mItems[1]);
                } catch (Exception e) {
                    count = 0;
                }
                Logger.logDebug("艹艹艹", "选项统计：" + pick + "=" + count);
                if (pick > 0) votes.add(new BeanCourseVoteCount(courseId, pick, count));
            }
        }
        return votes;
    }

    //移除课程学习纪录
    public void removeCourseStart(long startId) {
        // Removes the type-0 record for this course.
        deleteCourseRecord(0, startId, 0);
    }

    //移除课程学习纪录
    public void removeCourseEnd(long endId) {
        deleteCourseRecord(1, endId, 0);
    }

    //移除课程学习纪录
    public void removeCourseProgress(long startId, long progressId) {
        deleteCourseRecord(2, startId, progressId);
    }

    /**
     * The commend id joins the match only for type 2. For types 0 and 1, every record of that
     * course and type matches.
     */
    public final void deleteCourseRecord(int recordType, long startId, long courseCommendId) {
        final Box<EntityCourseRecord> box = ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class);
        final QueryBuilder<EntityCourseRecord> builder = box.m();
        builder.k(EntityCourseRecordInfo.userIdProperty, AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.j(EntityCourseRecordInfo.typeProperty, recordType);
        builder.j(EntityCourseRecordInfo.courseIdProperty, startId);
        if (recordType == 2) {
            builder.j(EntityCourseRecordInfo.courseCommendIdProperty, courseCommendId);
        }
        Query query = builder.b();
        query.Y();
        query.close();
    }

    /**
     * A null or empty list leaves the stored row as it is. Otherwise the query on rows with this
     * course id runs before the single new row is built.
     */
    public void saveVoteProgress(long startId, ArrayList votes) {
        if (votes != null && votes.size() > 0) {
            final Box<EntityCourseVoteProgress> box = ObjectBoxManager.getBoxStore().u(EntityCourseVoteProgress.class);
            final Query query = box.m().j(
                    EntityCourseVoteProgressInfo.courseIdProperty, startId
            ).b();
            query.Y();
            query.close();
            final StringBuilder builder = new StringBuilder();
            for (Object vote : votes) {
                BeanCourseVoteCount voteCount = (BeanCourseVoteCount) vote;
                builder.append(voteCount.getPick_()).append("=").append(voteCount.getCount_()).append("|");
            }
            // The substring drops the trailing |. For example, picks 1 and 2 with counts 3 and 5
            // give "1=3|2=5".
            EntityCourseVoteProgress entity = new EntityCourseVoteProgress(startId, builder.substring(0, builder.length() - 1));
            box.k(entity);
        }
    }

    /**
     * Groups votes by course id into one pair string per course, in the same format
     * saveVoteProgress writes. For example, votes (7,1,3), (7,2,5) and (9,1,2) give 7 mapped to
     * "1=3|2=5" and 9 mapped to "1=2".
     */
    public void saveVoteProgressBatch(ArrayList votes) {
        if (votes != null && votes.size() > 0) {
            final HashMap map = new HashMap();
            for (Object obj : votes) {
                BeanCourseVoteCount vote = (BeanCourseVoteCount) obj;
                String value = (String) map.get(vote.getId_());
                if (TextUtils.isEmpty(value)) {
                    value = vote.getPick_() + "=" + vote.getCount_();
                } else {
                    value += "|" + vote.getPick_() + "=" + vote.getCount_();
                }
                map.put(vote.getId_(), value);
            }
            int position = 0;
            // The array is sized by vote count, not by course count. Slots past the number of
            // courses stay 0 and are passed along with the real ids.
            long[] ids = new long[votes.size()];
            List entities = new ArrayList();
            for (Object entry : map.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                ids[position] = (long) e.getKey();
                entities.add(new EntityCourseVoteProgress((long) e.getKey(), (String) e.getValue()));
                position++;
            }
            // The query over all grouped course ids runs before the new rows are stored in one
            // batch.
            final Box<EntityCourseVoteProgress> box = ObjectBoxManager.getBoxStore().u(EntityCourseVoteProgress.class);
            final Query query = box.m().q(
                    EntityCourseVoteProgressInfo.courseIdProperty, ids
            ).b();
            query.Y();
            query.close();
            box.l(entities);
        }
    }

    // 保存笔记
    public void saveEssenceMine(EntityEssenceMine mine) {
        // Stores the entity exactly as given, keeping its own id, user id and create time.
        ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class).k(mine);
    }

    /**
     * Builds a note from a comment bean, copying the comment's id into the entity id, the
     * comment's question id and time, and the current user id.
     */
    public void saveEssenceFromComment(BeanCommentEssence comment) {
        EntityEssenceMine entity = new EntityEssenceMine();
        entity.setId(comment.getId_());
        entity.setContent(comment.getContent_());
        entity.setUserId(AppPrefs.getUserId());
        entity.setQuestionId(comment.getQuestion_id_());
        entity.setCreateTime(comment.getTime_());
        ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class).k(entity);
    }

    /**
     * Passes -1 so no question condition is added.
     */
    public Set getAllEssenceLikeIds() {
        return getEssenceLikeIds(-1);
    }
}
