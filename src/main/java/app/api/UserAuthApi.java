/*
 * Sends login, account-binding, nickname and startup-option requests to apiBase2.php, whose action
 * names are fixed strings passed as is. getOption is the only call with side effects. On success
 * it stores a decoded token in AppPrefs, caches the static parameters and hands them to BaseApp,
 * so later readers see values from the latest successful call.
 */
package app.api;

import android.os.Build;
import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.BindWeixinResponse;
import com.jk.module.library.http.response.GetOption2Response;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.BeanWXUser;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.util2.AppUtils;
import app.util2.CacheManager;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.RequestParams;

public abstract class UserAuthApi {
    /**
     * Sends the user id with the account fields from wxUser; headimgurl goes out as portraitUri.
     */
    public static BindWeixinResponse bindWeixin(final BeanWXUser wxUser) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("unionid", wxUser.getUnionid());
        params.putString("openid", wxUser.getOpenid());
        params.putString("nickname", wxUser.getNickname());
        params.putString("portraitUri", wxUser.getHeadimgurl());
        return ApiClient.getInstance().request("apiBase2.php", "82a84caef459327c", params, BindWeixinResponse.class);
    }

    /**
     * 从服务器获取初始化数据及处理
     */
    public static GetOption2Response getOption(String userId, boolean xbssl, int version, int local_version) throws ApiException {
        RequestParams params = new RequestParams();
        params.putString("userId", userId);
        // is_login_ is 1 unless UserPrefs reports an anonymous user.
        params.putInt("is_login_", !UserPrefs.isAnonymous() ? 1 : 0);
        params.putInt("xbssl", xbssl ? 1 : 0);
        params.putInt("km_type_", LearnPrefs.getKmType());
        params.putInt("car_type_", LearnPrefs.getCarTypeNumber());
        // The version argument is sent as learn_right_ and local_version as learn_error_.
        params.putInt("learn_right_", version);
        params.putInt("learn_error_", local_version);
        // os is always 1. It is followed by the device model, OS release, brand and device from
        // Build, plus the app channel, Android id and app version.
        params.putInt("os", 1);
        params.putString("model", Build.MODEL);
        params.putString("system", Build.VERSION.RELEASE);
        params.putString("brand", Build.BRAND);
        params.putString("device", Build.DEVICE);
        params.putString("flavor", AppUtils.getUmengChannel());
        params.putString("androidId", AppUtils.getAndroidId());
        params.putInt("versionCode", AppUtils.getVersionCode());
        params.putString("versionName", AppUtils.getVersionName());
        // Uses requestWithTimeout with a timeout argument of 10 instead of the plain request call.
        GetOption2Response response = ApiClient.getInstance().requestWithTimeout("apiBase2.php", "e37f0136aa3ffaf1", params, GetOption2Response.class, 10);
        // Each level is checked for null. A failed response or missing options leaves the token,
        // cache and static parameters unchanged, and the response is returned either way.
        if (response.isSucc()) {
            GetOption2Response.BeanResult result = response.getData();
            if (result != null) {
                BeanStaticParam staticParam = result.getOptions();
                if (staticParam != null) {
                    String authKey = staticParam.getTokenKey();
                    // An empty token key keeps the stored token, while the options are still
                    // cached and set.
                    if (!TextUtils.isEmpty(authKey)) {
                        AppPrefs.setToken(ErrorMessages.decodeToken(authKey));
                    }
                    CacheManager.getInstance().put("apiBase2.phpjkBase.getOption", staticParam);
                    BaseApp.setStaticParam(staticParam);
                }
            }
        }
        return response;
    }

    public static GetOption2Response loginWeixin(final BeanWXUser wxUser) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("unionid", wxUser.getUnionid());
        params.putString("openid", wxUser.getOpenid());
        params.putString("nickname", wxUser.getNickname());
        params.putString("portraitUri", wxUser.getHeadimgurl());
        // Unlike bindWeixin, this call adds gender. The reply is parsed as GetOption2Response but
        // gets none of the token or cache handling that getOption does.
        params.putString("gender", wxUser.getGender());
        return ApiClient.getInstance().request("apiBase2.php", "ae86f95d93d7d51b", params, GetOption2Response.class);
    }

    //上传用户昵称
    public static BaseResponse updateNickname(String nickname) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("nick_name_", nickname);
        // The channel comes from BaseApp.getChannelIdFromContext, not from the AppUtils channel
        // that getOption sends.
        params.putString("flavor", BaseApp.getChannelIdFromContext());
        return ApiClient.getInstance().request("apiBase2.php", "b5922f1add5dacf3", params, BaseResponse.class);
    }
}
