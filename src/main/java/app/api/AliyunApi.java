/*
 * Wraps two actions of the apiAliyun.php endpoint as static calls. Each builds a RequestParams,
 * hands it to the shared ApiClient instance and returns the response class named in the call.
 */
package app.api;

import com.jk.module.library.http.response.GetOssTokenResponse;
import com.jk.module.library.http.response.GetVerifyMsgResponse;

import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

public abstract class AliyunApi {
    /**
     * Sends only the user id, and any ApiException from the client reaches the caller.
     */
    public static GetOssTokenResponse getOssToken() throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        return ApiClient.getInstance().request("apiAliyun.php", "jkAliyun.getAccessKey", params, GetOssTokenResponse.class);
    }

    public static GetVerifyMsgResponse sendVerifyMsg(String phone, int smsType) throws ApiException {
        // test numbers get a canned response without sending an SMS
        if (phone.startsWith("1990000000")) {
            return GetVerifyMsgResponse.test();
        }
        // All other numbers send the user id, phone and SMS type to the sendVerifyMsg action.
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("phone", phone);
        params.putInt("smsType", smsType);
        return ApiClient.getInstance().request("apiAliyun.php", "jkAliyun.sendVerifyMsg", params, GetVerifyMsgResponse.class);
    }
}
