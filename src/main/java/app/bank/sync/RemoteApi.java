/*
 * Wraps one-off server calls used across the app, each handed to TaskRunner with a background
 * request and result callbacks. The shared singleton holds no state of its own. Many calls ignore
 * both outcomes. The rest write a successful result into local storage (course praise and vote
 * progress through LearnRepository, user info through UserSession, the device OAID through
 * AppPrefs), or drive dialogs and a store intent for version checks. The daily check, the city
 * save and the OAID upload can return early without starting a task.
 */
package app.bank.sync;

import app.dialog.MessageDialog;

import app.api.BaseApi;
import app.api.CourseApi;
import app.api.UserAuthApi;
import app.api.VideoApi;
import app.navigation.UpdateDialog;
import app.prefs.AppPrefs;
import app.questiondb.LearnRepository;
import app.user.UserSession;
import app.util2.AppUtils;
import app.util2.Callback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.GetCourseProgressResponse;
import com.jk.module.library.http.response.GetOption2Response;
import com.jk.module.library.http.response.VersionResponse;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanVersion;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.http.ApiException;
import app.http.TaskCallback;
import app.http.TaskRunner;

public class RemoteApi {
    private static volatile RemoteApi instance;

    /**
     * Double-checked locking with a volatile field, so only one instance is created even when
     * threads race on the first call.
     */
    public static RemoteApi getInstance() {
        if (instance == null) {
            synchronized (RemoteApi.class) {
                if (instance == null) {
                    instance = new RemoteApi();
                }
            }
        }
        return instance;
    }

    /**
     * Both callbacks are empty, so a failed like is neither retried nor reported.
     */
    public void addLiveRoomLike(long id) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return VideoApi.addLiveRoomLike(id);
            }

            @Override
            public void onError(int type, int code, Object result) {

            }

            @Override
            public void onSuccess(int type, Object result) {

            }
        });
    }

    /**
     * Result and errors are ignored.
     */
    public void addStatCount(int start, int end) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return VideoApi.addStatCount(end, start);
            }

            @Override
            public void onError(int type, int code, Object result) {

            }

            @Override
            public void onSuccess(int type, Object result) {

            }
        });
    }

    /**
     * Shows a loading dialog that both callbacks dismiss first. A failed request shows the same
     * toast as an up-to-date app. For a release version the store intent is tried first. Without a
     * release version or a store intent, devices reporting any 64-bit ABI get the update dialog
     * and others a plain message. An unsuccessful response shows the message with the current
     * version name and code.
     */
    public void checkAppVersion(final Context context, int isNewest) {
        PLDialogLoadTxt.show(context);
        TaskRunner.getInstance(context).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.checkAppUpdate(isNewest);
            }

            @Override
            public void onError(int type, int code, Object result) {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showSucc(context, "已经是最新版本啦~");
            }

            @Override
            public void onSuccess(int type, Object result) {
                PLDialogLoadTxt.dismiss(context);
                VersionResponse response = (VersionResponse) result;
                if (response.isSucc()) {
                    BeanVersion version = response.getData();
                    Intent intent = null;
                    if (version.isReleaseVersion()) {
                        intent = AppUtils.getMarketIntent();
                    }
                    if (intent != null) {
                        // Required because context may be any Context, and starting an activity
                        // from a non-Activity context needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                            new UpdateDialog(context, version, true).show();
                        } else {
                            new MessageDialog(context, "已经是最新版本啦~", "").show();
                        }
                    }
                } else {
                    new MessageDialog(context, "已经是最新版本啦~", "v" + AppUtils.getVersionName() + "(" + AppUtils.getVersionCode() + ")").show();
                }
            }
        });
    }

    /**
     * The server call uses only commentId; courseId is kept so progress can be recorded locally
     * once the praise succeeds. Failures are dropped silently.
     */
    public void addCommentPraise(final long courseId, final long commentId) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return CourseApi.addPraiseComment(commentId);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
                BaseResponse response = (BaseResponse) result;
                if (response.isSucc()) {
                    LearnRepository.getInstance(BaseApp.getAppContext()).recordCourseProgress(courseId, commentId);
                }
            }
        });
    }

    /**
     * A successful praise marks the course as ended in LearnRepository; failures leave local state
     * unchanged.
     */
    public void addCoursePraise(final long courseId) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return CourseApi.addPraise(courseId);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
                BaseResponse response = (BaseResponse) result;
                if (response.isSucc()) {
                    LearnRepository.getInstance(BaseApp.getAppContext()).recordCourseEnd(courseId);
                }
            }
        });
    }

    /**
     * Requests progress only for courses listed by getVotedCourseIds. With none, doInBackground
     * returns null and onSuccess returns before the cast, so no request is sent.
     */
    public void syncCourseProgress() {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                String courseIds = LearnRepository.getInstance(BaseApp.getAppContext()).getVotedCourseIds();
                if (TextUtils.isEmpty(courseIds)) {
                    return null;
                }
                return CourseApi.getVoteProgress(courseIds);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
                if (result == null) return;
                GetCourseProgressResponse response = (GetCourseProgressResponse) result;
                if (response.isSucc()) {
                    LearnRepository.getInstance(BaseApp.getAppContext()).saveVoteProgressBatch(response.getData());
                }
            }
        });
    }

    /**
     * Throttled to once per day: if fewer than 86,400,000 ms (24 × 60 × 60 × 1000) have passed
     * since lastTime, nothing runs, and a lastTime of 0 always passes. The fetched result is not
     * used here, and this method stores no new lastTime.
     */
    public void checkDailyUpdate(long lastTime) {
        if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000L) {
            return;
        }
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.getCommodity();
            }

            @Override
            public void onError(int type, int code, Object result) {

            }

            @Override
            public void onSuccess(int type, Object result) {

            }
        });
    }

    /**
     * cb receives 0 when the request fails and 1 in every other case, including an unsuccessful
     * status or missing data, so 1 means only that the server answered. The first two counts from
     * countLearnRecordResults are read in the background and sent as the third and fourth request
     * arguments.
     */
    public void loadUserInfo(String phone, final Callback cb) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                int[] nums = LearnRepository.getInstance(BaseApp.getAppContext()).countLearnRecordResults();
                return UserAuthApi.getOption(phone, UserSession.hasValidExpiry(), nums[0], nums[1]);
            }

            @Override
            public void onError(int type, int code, Object result) {
                if (cb != null) {
                    cb.onCallBack(0);
                }
            }

            @Override
            public void onSuccess(int type, Object result) {
                GetOption2Response response = (GetOption2Response) result;
                if (!response.isSucc()) {
                    if (cb != null) cb.onCallBack(1);
                    return;
                }
                GetOption2Response.BeanResult userInfoResp = response.getData();
                if (userInfoResp == null) {
                    if (cb != null) cb.onCallBack(1);
                    return;
                }
                BeanUserInfo user = userInfoResp.getUserInfo();
                // User info and VIP expiry are stored only when a user is present and the user has
                // not logged out on purpose, so a response arriving after such a logout is not
                // saved.
                if (user != null && !AppPrefs.isVoluntarilyLogout()) {
                    UserSession.saveUserInfo(user);
                    UserSession.updateVipExpire(user.getId_(), response.getData().getUserNiubi());
                }
                if (cb != null) cb.onCallBack(1);
            }
        });
    }

    /**
     * Sends status through the int overload of saveErrorCollect, while postData uses the String
     * overload; neither reads the result.
     */
    public void fetchInfo(int status) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.saveErrorCollect(status);
            }

            @Override
            public void onError(int type, int code, Object result) {

            }

            @Override
            public void onSuccess(int type, Object result) {

            }
        });
    }

    public void postData(String content) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.saveErrorCollect(content);
            }

            @Override
            public void onError(int type, int code, Object result) {

            }

            @Override
            public void onSuccess(int type, Object result) {

            }
        });
    }

    /**
     * Uploads id and data through saveUserEssence and ignores the outcome.
     */
    public void postItem(int id, String data) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.saveUserEssence(id, data);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
            }
        });
    }

    /**
     * Sends setFeedbackUnNew for id without reading the result.
     */
    public void fetchDetail(int id) {
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.setFeedbackUnNew(id);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
            }
        });
    }

    /**
     * Skipped entirely when no user id is stored, so no request is sent for a signed-out user; the
     * server is asked to update the city_ field and the result is ignored.
     */
    public void saveCity(final String city) {
        if (TextUtils.isEmpty(AppPrefs.getUserId())) return;

        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.updateUser("city_", city);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
            }
        });
    }

    /**
     * An empty oaid is never sent. The value reaches preferences only after the server accepts it,
     * and AdManagerHolder's controller reads it from there, so a failed upload leaves the stored
     * OAID unchanged.
     */
    public void setCurrentTag(final String oaid) {
        if (TextUtils.isEmpty(oaid)) return;
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int type, String key) throws ApiException {
                return BaseApi.uploadDeviceOaid(oaid);
            }

            @Override
            public void onError(int type, int code, Object result) {
            }

            @Override
            public void onSuccess(int type, Object result) {
                BaseResponse response = (BaseResponse) result;
                if (response.isSucc()) {
                    AppPrefs.setOaid(oaid);
                }
            }
        });
    }
}
