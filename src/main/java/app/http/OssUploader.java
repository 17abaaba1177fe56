/*
 * Uploads local files or content URIs to Alibaba Cloud OSS with short-lived STS credentials and
 * reports the result through BusEvent. upload first calls refreshCredentials. That reuses the keys
 * stored in AppPrefs while the stored token is unexpired and non-empty, and otherwise asks
 * AliyunApi for new ones and saves them. Either way, initClient rebuilds the shared client field
 * that the put request then runs on. Results go out under event code msgType + 1900, and upload
 * blocks until the put task finishes; fetchJson is a separate helper that GETs a URL and parses
 * its JSON body.
 */
package app.http;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.GetOssTokenResponse;

import app.api.AliyunApi;
import app.prefs.AppPrefs;
import app.util2.BusEvent;
import app.api.AppConfig;
import app.util2.Logger;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OssUploader {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile OssUploader instance;
    /**
     * Replaced on every refreshCredentials call; upload relies on it having been set just before
     * the put request.
     */
    public OSS client;

    public static OssUploader getInstance() {
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the default client from ErrorMessages rather than a per-call timeout. Any exception,
     * including the ApiException thrown inside the try, is caught below and rewrapped with the
     * 接口异常 prefix.
     */
    public <T> T fetchJson(String url, Class<T> clazz) throws ApiException {
        try {
            Logger.logInfo("http", url);

            Request request = new Request.Builder().get().url(url).build();
            Response response = ErrorMessages.getClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new ApiException(ErrorMessages.errorMessage("接口异常:" + response));
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new ApiException(ErrorMessages.errorMessage("接口异常：无响应"));
            }
            String json = body.string();
            Logger.logInfo("http", json);
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Logger.logError("http", e);
            throw new ApiException(ErrorMessages.errorMessage("接口异常:" + e.getMessage()));
        }
    }

    public void refreshCredentials() throws ApiException {
        // Stored credentials are reused only when the token is both unexpired and non-empty; an
        // empty token falls through to a fresh fetch even if it has not expired.
        if (!AppPrefs.isSecurityTokenExpired()) {
            String ak = AppPrefs.getAccessKeyId();
            String sk = AppPrefs.getAccessKeySecret();
            String token = AppPrefs.getSecurityToken();
            if (!TextUtils.isEmpty(token)) {
                initClient(ak, sk, token);
                return;
            }
        }

        try {
            fetchCredentials();
        } catch (ApiException e) {
            Logger.logError("http", e);
            throw new ApiException(ErrorMessages.errorMessage("接口异常:" + e.getMessage()));
        }
    }

    public final void initClient(String ak, String sk, String token) {
        OSSStsTokenCredentialProvider stsProvider = new OSSStsTokenCredentialProvider(ak, sk, token);
        // The endpoint passes through AppConfig.localServer before it reaches the client.
        client = new OSSClient(BaseApp.getAppContext(), AppConfig.localServer(AppConfig.OSS_ENDPOINT), stsProvider);
    }

    public final void fetchCredentials() throws ApiException {
        GetOssTokenResponse rsp = AliyunApi.getOssToken();
        if (rsp.isSucc()) {
            // Saving before building the client lets a later refreshCredentials reuse these
            // credentials without another token request.
            AppPrefs.saveSecurityToken(rsp.getData());
            initClient(rsp.getData().getAccessKeyId(),
                    rsp.getData().getAccessKeySecret(),
                    rsp.getData().getSecurityToken());
        } else {
            // refreshCredentials catches this and rethrows it with the 接口异常 prefix.
            throw new ApiException("获取OSS授权失败");
        }
    }

    public void upload(final int msgType, final Object target, String sourcePath, String fileShortName) throws ApiException {
        // If getting credentials fails, the ApiException propagates before any request starts, and
        // no BusEvent is posted for that failure.
        this.refreshCredentials();

        PutObjectRequest put;
        if (target instanceof File) {
            File file = (File) target;
            // A missing file is reported under the same code as a failed upload, without starting
            // a request; for example, msgType 7 gives event 1907.
            if (!file.exists()) {
                //资源不存在
                BusEvent.post2(msgType + 1900);
                return;
            }
            String objKey;
            // The object key is sourcePath followed directly by the name, with no separator added;
            // for example, sourcePath "img/" and file a.jpg give "img/a.jpg".
            if (TextUtils.isEmpty(fileShortName)) {
                objKey = file.getName();
            } else {
                objKey = fileShortName;
            }
            put = new PutObjectRequest("carina", sourcePath + objKey, file.getPath());
        } else if (target instanceof Uri) {
            // A Uri has no file name to fall back on, so the key uses fileShortName as given.
            put = new PutObjectRequest("carina", sourcePath + fileShortName, (Uri) target);
        } else {
            // Any target other than a File or a Uri is reported as a failure.
            BusEvent.post2(msgType + 1900);
            return;
        }

        //监听上传进度
        put.setProgressCallback((request, currentSize, totalSize) ->
                Logger.logDebug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));

        // Success posts the object key with the event through postData; the failure path below
        // posts the same code through post2 without the key.
        OSSAsyncTask task = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功
                BusEvent.postData(msgType + 1900, request.getObjectKey());
                Logger.logDebug("http", "上传OSS成功：" + request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                //上传失败
                if (clientException != null) {
                    Logger.logError("Exception", clientException);
                }
                if (serviceException != null) {
                    Logger.logError("ErrorCode", serviceException.getErrorCode());
                    Logger.logError("RequestId", serviceException.getRequestId());
                    Logger.logError("HostId", serviceException.getHostId());
                    Logger.logError("RawMessage", serviceException.getRawMessage());
                }
                // Logs the file path for a File and the target's string form otherwise.
                if (target instanceof File) {
                    Logger.logError("http", "上传OSS失败：" + ((File) target).getPath());
                } else {
                    Logger.logError("http", "上传OSS失败：" + target);
                }

                BusEvent.post2(msgType + 1900);
            }
        });
        // Blocks the calling thread until the put task finishes, so upload does not return while
        // the transfer is still running.
        task.waitUntilFinished();
    }
}
