/*
 * Loads the question list for a practice or exam screen and hands it to a subclass. loadQuestions
 * resets the per-session sets and starts questionLoader with showType; doInBackground picks a
 * database query for that type, and onSuccess stores the result in questions, sets the starting
 * currentPosition and often loads answer records into finishedIds and unfinishedIds. For the
 * header type a cache miss first fetches the classification from the server, caches it and runs
 * the load again. ensureQuestionsLoaded then restores saved progress and either shows an
 * empty-bank dialog or calls onQuestionsReady, so context, questionLoader, showType and
 * progressKey must be set before a load starts.
 */
package com.jk.module.base.module.learn;

import app.prefs.AppPrefs;

import app.learn.LearnType;
import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialog;
import com.welrotro.pldialog.PLDialogLoad;

import app.util2.AppUtils;
import app.util2.AppHelper;
import app.util2.CacheManager;
import app.util2.Logger;

import app.user.UserSession;

import app.config.DebugConfig;

import app.api.BankApi;
import app.bank.sync.RemoteApi;

import app.user.AppSettings;
import app.user.CouponKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.TaskCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：答题相关，例如（模拟考、答题、背题、章节练习、顺序练习、错题、收藏）抽离Activity层Dao操作
 * 使用场景：该类为抽象类，使用时需继承该类，继承该类的目的是规范部分操作
 * 能力范围：读取知识点内的所有题目、顺序练习，获取题目，获取做题记录，获取收藏记录
 */
public abstract class BaseLearnDataActivity extends AppCompatActivity implements TaskCallback {

    /**
     * 题目列表数据
     */
    public ArrayList<BeanLearn> questions = new ArrayList<>();
    /**
     * 当前在展示中的题目
     */
    public int currentPosition;
    /**
     * Set to this activity in onCreate and used for every database and dialog call, so it is null
     * before onCreate runs.
     */
    public Context context;
    //问题来源
    public LearnType showType;
    /**
     * 用，拼接多个题ID
     */
    public String questionIds;
    /**
     * 章节ID
     */
    public int chapterId;
    /**
     * 考试ID，用于获取考试题目
     */
    public long examId;
    /**
     * Filled only by the exam branches of doInBackground, which also rebuild questionIds from it.
     */
    public List<EntityExamQuestion> examQuestions;
    /**
     * Key passed to AppSettings.getLearnPosition when currentPosition is -1; a subclass must set
     * it before the load finishes for progress to be restored.
     */
    public String progressKey;
    /**
     * false：需要重新加载 recordMap
     */
    public boolean cacheLoaded;
    /**
     * Question ids whose answer record is correct, added by loadLearnRecords; loadQuestions does
     * not clear this set or unfinishedIds, so entries from earlier loads in the same activity
     * stay.
     */
    public final Set finishedIds = new HashSet<>();
    /**
     * Question ids whose answer record is not correct; each record goes to exactly one of the two
     * sets.
     */
    public final Set unfinishedIds = new HashSet<>();
    /**
     * Replaced with an empty set at the start of every loadQuestions call.
     */
    public Set selectedIds = new HashSet<>();
    /**
     * Replaced with an empty map at the start of every loadQuestions call.
     */
    public SparseIntArray positionById = new SparseIntArray();
    /**
     * Replaced in loadQuestions with the collected ids read from LearnRepository before the load
     * is dispatched.
     */
    public Set markedIds = new HashSet<>();
    /**
     * Reloaded in doInBackground whenever cacheLoaded is false; nothing in this class sets
     * cacheLoaded to true.
     */
    public HashMap<String, Integer> recordMap = new HashMap<>();
    /**
     * Obtained in onCreate with the application context; loadQuestions and the retry paths in
     * onSuccess call execute on it.
     */
    public TaskRunner questionLoader;

    /**
     * 按类型从题库中获取数据
     */
    @Override
    public Object doInBackground(int type, String args) throws ApiException {
        // recordMap is refreshed before the type branches, so it is updated even for the types
        // whose query does not use it.
        if (!cacheLoaded) {
            recordMap = QuestionDatabase.getInstance(context).getIdenticalSkillCount();
        }
        // The object each branch returns must match the cast in onSuccess: an ArrayList for most
        // types, a TreeMap for the grouped types, and for the header type possibly a
        // DataStringResponse.
        if (type == LearnType.TYPE_EXPERIENCE.getValue()) {
            // The second argument is true only when questionIds equals AppHelper.idList.
            return QuestionDatabase.getInstance(context).selectByIdList(questionIds, TextUtils.equals(questionIds, AppHelper.idList));
        } else if (type == LearnType.TYPE_NORMAL.getValue()) {
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        } else if (type == LearnType.TYPE_NORMAL_PROGRESS.getValue()) {
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        } else if (type == LearnType.TYPE_NORMAL_ALL.getValue()) {
            // Returns the grouped TreeMap that onSuccess flattens and also passes to
            // onGroupedDataLoaded.
            return QuestionDatabase.getInstance(context).selectAllByChapter();
        } else if (type == LearnType.TYPE_NORMAL_ALL_HEADER.getValue()) {
            String userId = AppPrefs.getUserId();
            // The classify cache key is per user. On a cache miss the server is asked instead, and
            // its DataStringResponse is cached in onSuccess before this type is dispatched again.
            String result = CacheManager.getInstance().getString(CouponKeys.KEY_CLASSIFY_QUESTION + userId);
            if (TextUtils.isEmpty(result)) {
                // The server response reaches onSuccess as a DataStringResponse rather than a
                // TreeMap, which is how onSuccess tells the two passes apart.
                return BankApi.getClassifyQuestion(userId + "");
            } else {
                // The cached classification string is passed through so the grouped result follows
                // it.
                return QuestionDatabase.getInstance(context).selectAllByChapterOrdered(result);
            }
        } else if (type == LearnType.TYPE_NORMAL_IDENTICAL_SKILL.getValue()) {
            return QuestionDatabase.getInstance(context).selectByIdenticalSkill(questionIds);
        } else if (type == LearnType.TYPE_RANDOM.getValue()) {
            return QuestionDatabase.getInstance(context).selectRandom();
        } else if (type == LearnType.TYPE_NOT_DONE.getValue()) {
            return QuestionDatabase.getInstance(context).selectNotDone();
        } else if (type == LearnType.TYPE_NORMAL_CHAPTER.getValue()) {
            return QuestionDatabase.getInstance(context).selectByChapterId(chapterId);
        } else if (type == LearnType.TYPE_500.getValue()) {
            // TYPE_500 and TYPE_ERROR_PRONE share this query and differ only by the boolean
            // argument.
            return QuestionDatabase.getInstance(context).selectErrorProne(true);
        } else if (type == LearnType.TYPE_ERROR.getValue()) {
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        } else if (type == LearnType.TYPE_COLLECT.getValue()) {
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        } else if (type == LearnType.TYPE_ERROR_PRONE.getValue()) {
            return QuestionDatabase.getInstance(context).selectErrorProne(false);
        } else if (type == LearnType.TYPE_HARD_PROBLEM.getValue()) {
            return QuestionDatabase.getInstance(context).selectHardProblems();
        } else if (type == LearnType.TYPE_SECRET.getValue()) {
            return QuestionDatabase.getInstance(context).selectSecret();
        } else if (type == LearnType.TYPE_READ_EXAM.getValue() || type == LearnType.TYPE_READ_EXAM_ERR.getValue()) {
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        } else if (type == LearnType.TYPE_EXAM.getValue() || type == LearnType.TYPE_EXAM_REAL.getValue() || type ==
                LearnType.TYPE_EXAM_CONTINUE.getValue() || type == LearnType.TYPE_EXAM_REAL_CONTINUE
                .getValue()) {
            // Exam types ignore any incoming questionIds and rebuild it from the saved exam
            // questions for examId.
            examQuestions = LearnRepository.getInstance(context).getExamQuestions(examId, false);
            StringBuilder stringBuilder = new StringBuilder();
            for (EntityExamQuestion examQuestion : (List<EntityExamQuestion>) examQuestions) {
                stringBuilder.append(examQuestion.getQuestionId()).append(",");
            }
            // Every id adds at least two characters, so a non-empty builder always ends with one
            // trailing comma to cut; for ids 12 and 34 the builder holds "12,34," and questionIds
            // becomes "12,34".
            if (stringBuilder.length() > 1) {
                questionIds = stringBuilder.substring(0, stringBuilder.length() - 1);
            } else {
                questionIds = "";
            }
            return QuestionDatabase.getInstance(context).selectByIds(questionIds);
        } else {
            // For an unknown type, onSuccess leaves questions unchanged before
            // ensureQuestionsLoaded runs.
            return null;
        }
    }

    /**
     * On error only the loading dialog is dismissed. Question data is applied in onSuccess.
     */
    @Override
    public void onError(int type, int code, Object json) {
        PLDialogLoad.dismiss(context);
    }

    /**
     * Results returned by doInBackground are stored here by type. A currentPosition of -1 means
     * saved progress is restored later in ensureQuestionsLoaded, and 0 means start at the first
     * question.
     */
    @Override
    public void onSuccess(int type, Object json) {
        // Types given -1 restore progress later; types given 0 always start at the first question.
        // Types that had no questionIds as input rebuild it with joinQuestionIds before
        // loadLearnRecords reads it.
        if (type == LearnType.TYPE_EXPERIENCE.getValue()) {
            currentPosition = -1;
            questions = (ArrayList) json;
        } else if (type == LearnType.TYPE_NORMAL.getValue()) {
            currentPosition = -1;
            questions = (ArrayList) json;
            // questionIds is not rebuilt here because it was the input to the query.
            loadLearnRecords();
        } else if (type == LearnType.TYPE_NORMAL_PROGRESS.getValue()) {
            currentPosition = -1;
            questions = (ArrayList) json;
            loadLearnRecords();
        } else if (type == LearnType.TYPE_NORMAL_ALL.getValue()) {
            currentPosition = -1;
            // TreeMap iteration is in ascending key order, so the flattened list keeps the groups
            // in key order.
            TreeMap<Integer, ArrayList<BeanLearn>> map = (TreeMap<Integer, ArrayList<BeanLearn>>) json;
            questions = new ArrayList<>();
            for (Map.Entry<Integer, ArrayList<BeanLearn>> entry : map.entrySet()) {
                questions.addAll(entry.getValue());
            }
            questionIds = joinQuestionIds();
            loadLearnRecords();
            // Called before the dialog is dismissed and before ensureQuestionsLoaded, so the
            // subclass gets the groups before onQuestionsReady.
            onGroupedDataLoaded(map);
        } else if (type == LearnType.TYPE_NORMAL_ALL_HEADER.getValue()) {
            if (json instanceof TreeMap) {
                currentPosition = -1;
                TreeMap<Integer, ArrayList<BeanLearn>> map = (TreeMap<Integer, ArrayList<BeanLearn>>) json;
                questions = new ArrayList<>();
                for (Map.Entry<Integer, ArrayList<BeanLearn>> entry : map.entrySet()) {
                    questions.addAll(entry.getValue());
                }
                questionIds = joinQuestionIds();
                loadLearnRecords();
                onGroupedDataLoaded(map);
            } else if (json instanceof DataStringResponse) {
                DataStringResponse response = (DataStringResponse) json;
                // A failed, null or empty response falls through to the plain grouped load below.
                if (response.isSucc() && response.getData() != null && !response.getData().isEmpty()) {
                    String key = CouponKeys.KEY_CLASSIFY_QUESTION + AppPrefs.getUserId();
                    if (DebugConfig.DEBUG) {
                        // In debug builds the cache entry is stored with an extra argument of 5 *
                        // 60 = 300; release builds store it without one.
                        CacheManager.getInstance().put(key, response.getData(), 5 * 60);
                    } else {
                        CacheManager.getInstance().put(key, response.getData());
                    }
                    // The cache now holds the server data, so this second pass through
                    // doInBackground reads the database in that order. The return skips the dialog
                    // dismissal and ensureQuestionsLoaded because a new load is still running.
                    questionLoader.execute(showType.getValue(), false, BaseLearnDataActivity.this);
                    return;
                } else {
                    // Falls back to TYPE_NORMAL_ALL; showType keeps the header type, so a later
                    // loadQuestions tries the server path again.
                    questionLoader.execute(LearnType.TYPE_NORMAL_ALL.getValue(), false, BaseLearnDataActivity.this);
                    return;
                }
            } else {
                // Any result that is neither a TreeMap nor a DataStringResponse also falls back to
                // the ungrouped chapter load.
                questionLoader.execute(LearnType.TYPE_NORMAL_ALL.getValue(), false, BaseLearnDataActivity.this);
                return;
            }
        } else if (type == LearnType.TYPE_NORMAL_IDENTICAL_SKILL.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_RANDOM.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_NOT_DONE.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
            // Unlike the neighbouring types, no learn records are loaded for not-done questions.
            questionIds = joinQuestionIds();
        } else if (type == LearnType.TYPE_NORMAL_CHAPTER.getValue()) {
            currentPosition = -1;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_500.getValue()) {
            currentPosition = -1;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_ERROR.getValue()) {
            // Error, collect, read-exam and exam results keep the questionIds used for the query
            // and load no learn records.
            currentPosition = 0;
            questions = (ArrayList) json;
        } else if (type == LearnType.TYPE_COLLECT.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
        } else if (type == LearnType.TYPE_ERROR_PRONE.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_HARD_PROBLEM.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_SECRET.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
            questionIds = joinQuestionIds();
            loadLearnRecords();
        } else if (type == LearnType.TYPE_READ_EXAM.getValue() || type == LearnType.TYPE_READ_EXAM_ERR.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
        } else if (type == LearnType.TYPE_EXAM.getValue() || type == LearnType.TYPE_EXAM_REAL.getValue()) {
            currentPosition = 0;
            questions = (ArrayList) json;
        } else if (type == LearnType.TYPE_EXAM_CONTINUE.getValue() || type == LearnType.TYPE_EXAM_REAL_CONTINUE.getValue()) {
            currentPosition = -1;
            questions = (ArrayList) json;
        }
        // Reached for every type except the header retries, including unknown types, where
        // questions keeps its previous value.
        PLDialogLoad.dismiss(context);
        ensureQuestionsLoaded();
    }

    /**
     * 开始加载题目数据
     */
    public void loadQuestions() {
        // Selection state is reset before the load so results from an earlier list do not carry
        // over.
        selectedIds = new HashSet<>();
        positionById = new SparseIntArray();
        markedIds = LearnRepository.getInstance(this).getCollectedIds();
        // The dialog stays up until onSuccess or onError dismisses it, or until a header retry
        // finishes.
        PLDialogLoad.show(this, true);
        Logger.logDebug("info", "取题库，showType=" + showType.name());
        // The loader calls doInBackground with this type, then hands the result to a callback of
        // this activity.
        questionLoader.execute(showType.getValue(), false, BaseLearnDataActivity.this);
    }

    /**
     * 加载做题记录
     */
    public final void loadLearnRecords() {
        // Reads records for the comma-joined questionIds, so callers must set questionIds first.
        List<EntityLearnRecord> learnRecords = LearnRepository.getInstance(context).getLearnRecordsByIdString(questionIds);
        for (EntityLearnRecord record : learnRecords) {
            if (record.isCorrect()) {
                // The record id is narrowed to int to match the ids stored in these sets.
                finishedIds.add((int) record.getQuestionId());
            } else {
                unfinishedIds.add((int) record.getQuestionId());
            }
        }
    }

    /**
     * context and questionLoader are set here, so loadQuestions must not run before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        questionLoader = TaskRunner.getInstance(this.getApplicationContext());
        if (AppUtils.randomDigits(2).equals("fuck")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The check keeps the same instance from being registered twice, for example when onCreate
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Builds the comma-separated ids of the current questions; an empty list returns "", and
     * questions 5, 9 and 11 give "5,9,11".
     */
    public String joinQuestionIds() {
        StringBuilder builder = new StringBuilder();
        for (Object object : questions) {
            BeanLearn learn = (BeanLearn) object;
            builder.append(learn.getId()).append(",");
        }
        if (builder.length() > 1) {
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }

    /**
     * Called only from ensureQuestionsLoaded, and only when questions is non-empty.
     */
    public abstract void onQuestionsReady();

    /**
     * Receives the grouped map for the two grouped types, before onQuestionsReady.
     */
    public abstract void onGroupedDataLoaded(TreeMap<Integer, ArrayList<BeanLearn>> groupedQuestions);

    /**
     * The bundled database is copied back only when the old file existed and was deleted
     * successfully.
     */
    public final void clearLocalDatabase() {
        File localDb = getDatabasePath(QuestionDatabase.dbName);
        if (localDb.exists()) {
            if (localDb.delete()) {
                QuestionDatabase.getInstance(BaseApp.getAppContext()).copyAssetsToFilesystem();
            }
        }
    }

    /**
     * The reset is posted to the main looper, so it runs after finish has been requested rather
     * than inside the click handler.
     */
    public final void retryAfterReset(View view) {
        new Handler(Looper.getMainLooper()).post(this::clearLocalDatabase);
        finish();
    }

    /**
     * Bound to the empty-bank dialog's cancel button, labelled for checking updates.
     */
    public final void openSupport(View view) {
        RemoteApi.getInstance().checkAppVersion(context, 1);
    }

    /**
     * Saved progress is clamped to the list: with 20 questions a saved value of 25 gives 19, 7
     * gives 7, and 0 or less gives 0.
     */
    public final void ensureQuestionsLoaded() {
        if (currentPosition == -1) {
            int progress = AppSettings.getLearnPosition(progressKey);
            if (progress > 0) {
                if (progress >= questions.size()) {
                    currentPosition = questions.size() - 1;
                } else {
                    currentPosition = progress;
                }
            } else {
                currentPosition = 0;
            }
        }
        // An empty result shows a dialog whose OK button resets the database and finishes the
        // activity, and onQuestionsReady is not called.
        if (questions == null || questions.isEmpty()) {
            PLDialog plDialog = new PLDialog(context, "没有找到题目", "可能原因：\n1、您的APP不是最新版本，请检查是否有新版本APP；\n2、题库读取失败，请点击退出重试。\n请退出再重试一下，如果仍不行，请咨询客服");
            plDialog.setOnClickOK(this::retryAfterReset);
            plDialog.setOnClickCancel(this::openSupport);
            plDialog.setBtnOkText("退出重试");
            plDialog.setBtnCancelText("检查更新");
            plDialog.show();
            return;
        }
        // Types that skip joinQuestionIds in onSuccess still end with questionIds filled before
        // the subclass is told the questions are ready.
        if (TextUtils.isEmpty(questionIds)) {
            questionIds = joinQuestionIds();
        }
        onQuestionsReady();
    }
}
