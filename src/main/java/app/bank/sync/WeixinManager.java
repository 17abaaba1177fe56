package app.bank.sync;

import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.BindWeixinResponse;
import com.jk.module.library.http.response.GetOption2Response;
import com.jk.module.library.http.response.UserInfoResponse;
import com.jk.module.library.http.response.WXUserResponse;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanWXUser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import app.api.BaseApi;
import app.api.UserAuthApi;
import app.api.WeixinApi;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;
import app.util2.AppUtils;
import app.util2.Logger;

/**
 * WeChat sign-in flow: start() sends the auth request through the WeChat SDK; WXEntryActivity hands
 * the auth code back as bus event 1082, and the screen that waits for it passes it to
 * handleAuthCode(). The code is exchanged for the WeChat user, then by type: 0 only the WeChat
 * user, 1 log in with it, 2 bind it to the current user. The result goes to the callback on the
 * main thread. One shared instance: each screen sets its own type and callback before start().
 */
public class WeixinManager implements TaskCallback {
    private static volatile WeixinManager instance;

    public int type;
    public WeixinAuthCallback callback;
    public String authCode;
    public BeanWXUser wxUser;
    public BeanUserInfo userInfo;
    public ArrayList userNiubi;

    public interface WeixinAuthCallback {
        /**
         * A non-empty error means the step after the WeChat auth failed.
         */
        void onResult(BeanWXUser wxUser, BeanUserInfo userInfo, ArrayList userNiubi, String error);

        void onError(String error);
    }

    public static WeixinManager getInstance() {
        if (instance == null) {
            synchronized (WeixinManager.class) {
                if (instance == null) {
                    instance = new WeixinManager();
                }
            }
        }
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallback(WeixinAuthCallback callback) {
        this.callback = callback;
    }

    public void start() {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.getAppContext(), AppUtils.getWeixinAppId(), true);
        api.registerApp(AppUtils.getWeixinAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        // Without the WeChat app the request goes nowhere; the screen keeps waiting for event
        // 1082/1083 from WXEntryActivity.
        if (!api.sendReq(req)) {
            Logger.logWarn("weixin", "sendReq failed");
        }
    }

    public void handleAuthCode(String code) {
        authCode = code;
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, this);
    }

    @Override
    public Object doInBackground(int requestCode, String data) throws ApiException {
        wxUser = null;
        userInfo = null;
        userNiubi = null;
        WXUserResponse wxResponse = WeixinApi.getWeixinUserInfo(authCode);
        if (!wxResponse.isSucc()) return wxResponse.getErrInfo();
        wxUser = wxResponse.getData();
        if (type == 1) {
            GetOption2Response response = UserAuthApi.loginWeixin(wxUser);
            if (!response.isSucc() || response.getData() == null) return response.getErrInfo();
            userInfo = response.getData().getUserInfo();
            userNiubi = response.getData().getUserNiubi();
        } else if (type == 2) {
            BindWeixinResponse response = UserAuthApi.bindWeixin(wxUser);
            if (!response.isSucc()) return response.getErrInfo();
            // The bind answer holds only the WeChat fields; the whole user is read back.
            UserInfoResponse infoResponse = BaseApi.getUserInfo();
            if (!infoResponse.isSucc() || infoResponse.getData() == null) return infoResponse.getErrInfo();
            userInfo = infoResponse.getData().getUserInfo();
            userNiubi = infoResponse.getData().getUserNiubi();
        }
        return "";
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (callback == null) return;
        String error = (String) data;
        if (!TextUtils.isEmpty(error) || data == null) {
            callback.onResult(wxUser, userInfo, userNiubi, TextUtils.isEmpty(error) ? "微信授权失败" : error);
        } else {
            callback.onResult(wxUser, userInfo, userNiubi, null);
        }
    }

    @Override
    public void onError(int requestCode, int resultCode, Object data) {
        if (callback != null) {
            callback.onError(ErrorMessages.getErrorMessage(resultCode, data));
        }
    }
}
