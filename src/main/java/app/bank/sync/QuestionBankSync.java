/*
 * Brings the local question bank up to date in two phases: inserting new questions, then applying
 * server-side modifications and chapter changes. start reads the newest creation time from the
 * database into createTime, which every later phase reads. With fetch true, start asks the server
 * how many new questions exist and reports that to SyncListener; otherwise it goes straight to the
 * modification phase. fetchNewQuestions downloads one classify and insertQuestions stores it; the
 * insert result feeds syncModifiedQuestions, which chains into updateQuestions. Each network or
 * database step runs through TaskRunner, and progress on the insert path reaches ProgressListener
 * as SyncStep values.
 */
package app.bank.sync;

import app.api.BankApi;
import app.bank.BankCountStore;
import app.prefs.LearnPrefs;
import app.questiondb.QuestionDatabase;
import app.api.AppConfig;
import app.util2.Logger;
import app.util2.TimeUtils;

import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.GetBankModifyResponse;
import com.jk.module.library.http.response.GetBankNewCountResponse;
import com.jk.module.library.http.response.GetBankNewResponse;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;

 public class QuestionBankSync {
     private final String tag = QuestionBankSync.class.getSimpleName();
     private static volatile QuestionBankSync instance;
     /**
      * Newest creation time in the local database, captured by start; when it is empty, neither
      * the count request nor the modify request is sent, and each ends with a message instead.
      */
     private String createTime;
     private SyncListener listener;
     private ProgressListener progressListener;

     /**
      * Double-checked locking: the volatile field lets the unlocked first check see a fully built
      * instance, and the lock stops two threads from each creating one.
      */
     public static QuestionBankSync getInstance() {
         if (instance == null) {
             synchronized (QuestionBankSync.class) {
                 if (instance == null) {
                     instance = new QuestionBankSync();
                 }
             }
         }
         return instance;
     }

     /**
      * Reports only to listener. An empty createTime becomes a String result that onSuccess routes
      * to onCountError with code 0. An empty or null count list means no new questions and starts
      * a silent modification sync. Otherwise the counts go to onCountFetched together with the
      * createTime they were measured against.
      */
     private void checkNewQuestionCount() {
         TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {

             @Override
             public Object doInBackground(int type, String key) throws ApiException {
                 if (TextUtils.isEmpty(createTime)) {
                     return "开始-当前数据库没有最大的创建时间";
                 }
                 return BankApi.getNewQuestionCount(createTime, LearnPrefs.getCarTypeNumber(), LearnPrefs.getKmType());
             }

             @Override
             public void onError(int type, int code, Object result) {
                 listener.onCountError(0, "取新增题库数-" + ErrorMessages.getErrorMessage(code, result));
             }

             @Override
             public void onSuccess(int type, Object result) {
                 // A String here is the message returned from doInBackground when createTime is
                 // missing, not a server response.
                 if (result instanceof String) {
                     listener.onCountError(0, (String) result);
                     return;
                 }
                 GetBankNewCountResponse response = (GetBankNewCountResponse) result;
                 if (response.isSucc()) {
                     ArrayList<GetBankNewCountResponse.BeanResult> dataList = response.getData();
                     if (dataList == null || dataList.isEmpty()) {
                         // 没有新题，则检查是否有修改题库
                         listener.onNoNewQuestions();
                         syncModifiedQuestions(null, false);
                     } else {
                         listener.onCountFetched(createTime, response.getData());
                     }
                 } else {
                     listener.onCountError(response.getStatus(), "取新增题库数-" + response.getErrInfo());
                 }
             }
         });
     }

     /**
      * progressListener must already be set, since it is called without a null check; on success
      * the downloaded list goes straight to insertQuestions, making this the start of the reported
      * insert path.
      */
     public void fetchNewQuestions(final String classify) {
         progressListener.onStep(SyncStep.get_new_from_api_start);
         TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {

             @Override
             public Object doInBackground(int type, String key) throws ApiException {
                 return BankApi.getNewQuestion(classify, LearnPrefs.getCarTypeNumber(), LearnPrefs.getKmType());
             }

             @Override
             public void onError(int type, int code, Object result) {
                 progressListener.onError("取新增题库-" + ErrorMessages.getErrorMessage(code, result));
             }

             @Override
             public void onSuccess(int type, Object result) {
                 GetBankNewResponse response = (GetBankNewResponse) result;
                 if (response.isSucc()) {
                     insertQuestions(response.getData());
                 } else {
                     progressListener.onError("取新增题库-" + response.getErrInfo());
                 }
             }
         });
     }

     public void setListener(SyncListener listener) {
         this.listener = listener;
     }

     public void setProgressListener(ProgressListener listener) {
         this.progressListener = listener;
     }

     /**
      * listener must be set beforehand because onSyncStart is invoked directly. With fetch false
      * no count request is made, and the modification sync runs with doNext false, so no progress
      * steps are emitted.
      */
     public void start(boolean fetch) {
         createTime = QuestionDatabase.getInstance(BaseApp.getAppContext()).getMaxCreateTime();
         listener.onSyncStart();
         if (fetch) {
             checkNewQuestionCount();
         } else {
             listener.onNoNewQuestions();
             syncModifiedQuestions(null, false);
         }
     }

     /**
      * A null or empty list skips the database but still moves on to the modification sync,
      * reporting insert_db_over just as a completed insert would.
      */
     public void insertQuestions(final ArrayList questions) {
         if (questions == null || questions.isEmpty()) {
             progressListener.onStep(SyncStep.insert_db_over);
             syncModifiedQuestions(null, true);
         } else {
             progressListener.onStep(SyncStep.insert_db_start);
             // 插入题库
             TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, false, new TaskCallback() {
                 @Override
                 public Object doInBackground(int type, String key) throws ApiException {
                     return QuestionDatabase.addQuestions(questions);
                 }

                 @Override
                 public void onError(int type, int code, Object result) {
                     progressListener.onError("插入题库-" + ErrorMessages.getErrorMessage(code, result));
                 }

                 @Override
                 public void onSuccess(int type, Object result) {
                     // The insert is expected to return the classify string of what was stored; an
                     // empty result counts as a failed insert and ends the chain with onError,
                     // without any modification sync.
                     String classify = (String) result;
                     if (!TextUtils.isEmpty(classify)) {
                         progressListener.onStep(SyncStep.insert_db_over);
                         // 更新题库
                         syncModifiedQuestions(classify, true);
                     } else {
                         progressListener.onError("插入题库失败-");
                     }
                 }
             });
         }
     }

     /**
      * errorClassifys is passed to the modify request unchanged: null on the silent path, the
      * inserted classify on the reported path. doNext decides whether any SyncStep is emitted, so
      * every outcome below checks it before touching progressListener.
      */
     private void syncModifiedQuestions(final String errorClassifys, boolean doNext) {
         if (doNext) {
             progressListener.onStep(SyncStep.get_modify_from_api_start);
         }
         TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {

             @Override
             public Object doInBackground(int type, String key) throws ApiException {
                 String modifyTime = AppConfig.getModifyTime();
                 String chapterTime = AppConfig.getChapterTime();
                 // When a stored timestamp is missing, it falls back to the database date, which
                 // must be exactly eight characters in yyyyMMdd form. That date is rewritten as
                 // yyyy-MM-dd for chapterTime, and with 00:00:00 appended for modifyTime. A stored
                 // value is never replaced by the fallback.
                 if (TextUtils.isEmpty(modifyTime) || TextUtils.isEmpty(chapterTime)) {
                     String dbDate = BankCountStore.getDatabaseDate();
                     if (!TextUtils.isEmpty(dbDate) && dbDate.length() == 8) {
                         String modifyTime2 = TimeUtils.formatDate(TimeUtils.parseDate(dbDate, "yyyyMMdd"), "yyyy-MM-dd");
                         if (TextUtils.isEmpty(modifyTime)) {
                             modifyTime = modifyTime2 + " 00:00:00";
                         }
                         if (TextUtils.isEmpty(chapterTime)) {
                             chapterTime = modifyTime2;
                         }
                     }
                 }
                 // Returning a String instead of throwing lets onSuccess log it and end the
                 // reported path with update_db_over_err, rather than going through onError.
                 if (TextUtils.isEmpty(createTime) || TextUtils.isEmpty(modifyTime) || TextUtils.isEmpty(chapterTime)) {
                     return "更新出错----->>>>>没有时间戳,createTime=" + createTime + "," +
                             "modifyTime=" + modifyTime + "," +
                             "chapterTime=" + chapterTime;
                 }
                 return BankApi.getModifyQuestion(createTime, modifyTime, chapterTime,
                         LearnPrefs.getCarTypeNumber(), LearnPrefs.getKmType(), errorClassifys);
             }

             @Override
             public void onError(int type, int code, Object result) {
                 Logger.logError(tag, "更新出错----->>>>>修改题库-接口异常-" + ErrorMessages.getErrorMessage(code, result));
                 if (doNext) {
                     progressListener.onStep(SyncStep.update_db_over_err);
                 }
             }

             @Override
             public void onSuccess(int type, Object result) {
                 if (result instanceof String) {
                     Logger.logError(tag, result);
                     if (doNext) {
                         progressListener.onStep(SyncStep.update_db_over_err);
                     }
                     return;
                 }
                 GetBankModifyResponse response = (GetBankModifyResponse) result;
                 // An unsuccessful status and a missing payload are both logged as having no data
                 // and end the reported path with update_db_over_err.
                 if (!response.isSucc() || response.getData() == null) {
                     Logger.logInfo(tag, "更新完成----->>>>>修改题库-无数据");
                     if (doNext) {
                         progressListener.onStep(SyncStep.update_db_over_err);
                     }
                     return;
                 }
                 updateQuestions(response.getData(), doNext);
             }
         });
     }

     /**
      * Applies modified questions and chapter changes in one database call. When both lists are
      * null or empty nothing is written and the stored timestamps stay as they are, yet the
      * reported path still ends with update_db_over_succ.
      */
     private void updateQuestions(final GetBankModifyResponse.BeanResult modifyResult, boolean doNext) {
         final ArrayList modifyList = modifyResult.getModify();
         final ArrayList chapterList = modifyResult.getChapter();
         if ((modifyList == null || modifyList.isEmpty()) &&
                 (chapterList == null || chapterList.isEmpty())) {
             Logger.logInfo(tag, "更新完成----->>>>>都是最新的无须更新");
             if (doNext) {
                 progressListener.onStep(SyncStep.update_db_over_succ);
             }
             return;
         }
         if (doNext) {
             progressListener.onStep(SyncStep.update_db_start);
         }
         TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, false, new TaskCallback() {
             @Override
             public Object doInBackground(int type, String key) throws ApiException {
                 return QuestionDatabase.modifyQuestions(modifyList, chapterList);
             }

             @Override
             public void onError(int type, int code, Object result) {
                 Logger.logError(tag, "更新出错----->>>>>修改题库-更新异常-" + ErrorMessages.getErrorMessage(code, result));
                 if (doNext) {
                     progressListener.onStep(SyncStep.update_db_over_err);
                 }
             }

             @Override
             public void onSuccess(int type, Object result) {
                 boolean succ = (boolean) result;
                 if (succ) {
                     Logger.logInfo(tag, "更新完成----->>>>>成功");
                     // Timestamps advance only after a successful write, so a failed update is
                     // requested again from the old times on the next sync.
                     AppConfig.setModifyTime(modifyResult.getModifyTime());
                     AppConfig.setChapterTime(modifyResult.getChapterTime());
                 } else {
                     Logger.logError(tag, "更新出错----->>>>>修改题库失败");
                 }
                 if (doNext) {
                     if (succ) {
                         progressListener.onStep(SyncStep.update_db_over_succ);
                     } else {
                         progressListener.onStep(SyncStep.update_db_over_err);
                     }
                 }
             }
         });
     }

     /**
      * onError is used only when fetching or inserting new questions fails; failures in the
      * modification phase arrive as the update_db_over_err step instead.
      */
     public interface ProgressListener {
         void onStep(SyncStep step);

         void onError(String msg);
     }

     public interface SyncListener {
         /**
          * 当获取到题库增量数据时回调
          *
          * @param createTime 本地数据库最大创建时间
          * @param data       增量数据
          */
         void onCountFetched(String createTime, ArrayList data);

         /**
          * 当获取不到题库增量数据时回调
          *
          * @param code 错误码
          * @param msg  错误描述
          */
         void onCountError(int code, String msg);

         /**
          * Called when the count request finds nothing or when start runs without fetching; the
          * silent modification sync begins right after it.
          */
         void onNoNewQuestions();

         /**
          * 开始检查题库更新时回调
          */
         default void onSyncStart() {
         }
     }

     /**
      * On the reported path, steps arrive in declaration order, sometimes skipping insert_db_start
      * or update_db_start. Each run ends with exactly one of update_db_over_err or
      * update_db_over_succ, unless onError ended it earlier.
      */
     public enum SyncStep {
         get_new_from_api_start,
         insert_db_start,
         insert_db_over,
         get_modify_from_api_start,
         update_db_start,
         update_db_over_err,
         update_db_over_succ
     }
 }
