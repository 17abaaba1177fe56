/*
 * Sends JSON POST requests to the app's API and turns each response into an object of a given
 * class. A request runs request → requestWithTimeout → sendRequest → execute2. requestWithTimeout
 * picks the server type. sendRequest resolves the URL, adds apiMethod to the parameters and builds
 * a POST with the shared headers and the signed body from RequestParams. execute2 runs the call
 * synchronously and parses the body with fastjson. Failures reach the caller as ApiException, and
 * the single instance is reached through InstanceHolder.
 */
package app.http;

import com.alibaba.fastjson.JSON;
import com.jk.module.library.BaseApp;

import app.api.AppConfig;
import app.prefs.AppPrefs;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.TimeUtils;

import app.config.DebugConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {

    /**
     * The instance is built when this nested class is first loaded, so the JVM's class
     * initialisation makes it lazy and creates it once without explicit locking.
     */
    public abstract static class InstanceHolder {
        public static final ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }

    public static ApiClient getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 发送一条请求
     */
    public Object sendRequest(int serverType, String serverUrl, String apiMethod, RequestParams params, Class clazz, int timeout) throws ApiException {
        try {
            // serverUrl is reassigned here, so the logged address and the request both use the
            // resolved URL.
            serverUrl = AppConfig.getServerUrl(serverType, serverUrl);
            if (params == null) {
                params = new RequestParams();
            }
            // apiMethod becomes an ordinary signed parameter, so it goes into both the JSON body
            // and the sign string; a caller's own apiMethod entry is overwritten.
            params.putString("apiMethod", apiMethod);

            Logger.logInfo("http", ".--------------------------------------------------------------------------");
            Logger.logDebug("http", "| 【地址】" + serverUrl);
            Logger.logDebug("http", "| 【接口】" + apiMethod);

            Request.Builder builder = new Request.Builder();
            builder.url(serverUrl);
            builder.headers(ErrorMessages.getHeaders());
            builder.post(params.toRequestBody());

            return execute2(builder, clazz, timeout);
        } catch (Exception e) {
            Logger.logError("http", e);
            throw new ApiException(ErrorMessages.errorMessage("接口异常:" + e.getMessage()));
        }
    }

    /**
     * 使用默认的连接超时时间为30秒
     */
    public <T> T request(String serverUrl, String apiUrl, RequestParams params, Class<T> clazz) throws ApiException {
        return requestWithTimeout(serverUrl, apiUrl, params, clazz, 30);
    }

    public <T> T requestWithTimeout(String serverUrl, String apiUrl, RequestParams params, Class<T> clazz, int timeout) throws ApiException {
        // Outside debug builds the server type is always 0; only debug builds read the stored
        // choice from AppPrefs.
        int serverType = 0;
        if (DebugConfig.DEBUG) {
            serverType = AppPrefs.getServerType();
        }
        // The unchecked cast matches what execute2 produces, because it parses the body with the
        // same clazz.
        return (T) sendRequest(serverType, serverUrl, apiUrl, params, clazz, timeout);
    }

    public final Object execute2(Request.Builder builder, Class clazz, int timeout) throws ApiException {
        try {
            Response response;
            try {
                // execute() blocks until the response arrives or the timeout client gives up; an
                // IOException here becomes an ApiException, which the outer catch wraps again.
                response = ErrorMessages.getClientWithTimeout(timeout).newCall(builder.build()).execute();
            } catch (IOException e) {
                Logger.logError("http", e);
                throw new ApiException(e.getMessage());
            }

            // isSuccessful covers HTTP status codes 200 to 299; any other status closes the
            // response and fails with the server's status message.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                //判断后台返回数据是否为空
                if (responseBody != null) {
                    try {
                        String result = responseBody.string();
                        Logger.logDebug("http", "| 【响应】" + result);
                        // Only in debug builds, a response longer than 3000 characters is also
                        // saved to the external cache directory as <yyyyMMddHHmmss>_<three random
                        // digits>.json; a failure while saving is only logged and does not stop
                        // parsing.
                        if (DebugConfig.DEBUG && result.length() > 3000) {
                            try {
                                File file = new File(BaseApp.getAppContext().getExternalCacheDir(),
                                        TimeUtils.formatNow("yyyyMMddHHmmss") + "_" + AppUtils.randomDigits(3) + ".json");
                                file.getPath();

                                try (Writer fileWriter = new FileWriter(file)) {
                                    fileWriter.flush();
                                    fileWriter.write(result);
                                    fileWriter.close();
                                }
                            } catch (Exception e) {
                                Logger.logError("http", e);
                            }
                        }
                        Logger.logInfo("http", ".--------------------------------------------------------------------------");
                        // The closing separator is logged before parsing, so a parse error still
                        // ends the log block, and the outer catch turns that error into an
                        // ApiException.
                        return JSON.parseObject(result, clazz);
                    } catch (IOException e) {
                        Logger.logError("http", e);
                        throw new ApiException(e.getMessage());
                    }
                }
                // A successful status with no body is still treated as an error.
                throw new ApiException("无响应数据");
            }
            response.close();
            throw new ApiException("响应：" + response.message());
        } catch (Exception e) {
            Logger.logError("http", e);
            throw new ApiException(ErrorMessages.errorMessage("接口异常:" + e.getMessage()));
        }
    }
}
