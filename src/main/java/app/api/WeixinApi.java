/*
 * Exchanges an authorization code for user information: the code is posted as "code" to
 * jkWeixin.getUserInfoByAuth on pay/apiWeixin.php, and the reply is parsed as WXUserResponse.
 */
package app.api;

import com.jk.module.library.http.response.WXUserResponse;

import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

public abstract class WeixinApi {

    /**
     * 通过授权code获取微信用户信息
     */
    public static WXUserResponse getWeixinUserInfo(String code) throws ApiException {
        RequestParams request = new RequestParams();
        request.putString("code", code);
        return ApiClient.getInstance().request("pay/apiWeixin.php", "jkWeixin.getUserInfoByAuth", request, WXUserResponse.class);
    }

}
