/*
 * Groups account, feedback, help, commodity, coupon, error-collection and profile requests to
 * apiBase.php. Each method builds a new RequestParams, most starting with addUserId, sends it
 * through the ApiClient singleton and returns the typed response; ApiException goes to the caller.
 * getCommodity and getCoupon share state through CacheManager: getCommodity stores a successful
 * non-empty commodity list, and getCoupon reads that entry to add a fee type. Calling getCommodity
 * first therefore changes what getCoupon sends. Several overloads only supply defaults and
 * delegate.
 */
package app.api;

import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.DataLongResponse;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.GetCommodityResponse;
import com.jk.module.library.http.response.GetCouponResponse;
import com.jk.module.library.http.response.GetFeedbackListResponse;
import com.jk.module.library.http.response.GetFeedbackRefundResponse;
import com.jk.module.library.http.response.GetHelpListResponse;
import com.jk.module.library.http.response.ThirdUserInfoResponse;
import com.jk.module.library.http.response.UserAdvertisingResponse;
import com.jk.module.library.http.response.UserInfoResponse;
import com.jk.module.library.http.response.VersionResponse;
import com.jk.module.library.model.BeanCommodity;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.CacheManager;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

import java.util.List;

public abstract class BaseApi {
    public static BaseResponse uploadDeviceOaid(String oaid) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("oaid", oaid);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.uploadDeviceOaid", params, BaseResponse.class);
    }

    public static DataStringResponse verifyMsgLogin(String phone, String code) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("phone", phone);
        params.putString("code", code);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.verifyMsgLogin", params, DataStringResponse.class);
    }

    /**
     * The title is sent under the key type and the phone under remark. The pics argument is passed
     * as given, unlike addFeedbackRefund, which turns null pictures into empty strings.
     */
    public static BaseResponse addFeedback(int parentId, String title, String message, String pics, String phone) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putInt("parentId", parentId);
        params.putString("type", title);
        params.putString("message", message);
        params.putString("pics", pics);
        params.putString("remark", phone);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.addFeedback", params, BaseResponse.class);
    }

    public static BaseResponse addFeedbackRefund(String name, String phone, String idcard,
                                                 String pic1, String pic2, String pic3) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("name", name);
        params.putString("phone", phone);
        params.putString("idcard", idcard);
        // Each optional picture goes through nullToEmpty, so a missing image is sent as an empty
        // string.
        params.putString("pic1", AppUtils.nullToEmpty(pic1));
        params.putString("pic2", AppUtils.nullToEmpty(pic2));
        params.putString("pic3", AppUtils.nullToEmpty(pic3));
        return ApiClient.getInstance().request("apiBase.php", "jkBase.addFeedbackRefund", params, BaseResponse.class);
    }

    public static BaseResponse bindPhone(String phone, String code) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("phone", phone);
        params.putString("code", code);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.bindPhone", params, BaseResponse.class);
    }

    /**
     * Delegates with isCheck 0, which checkAppUpdate(int) sends as releaseType.
     */
    public static VersionResponse checkAppUpdate() throws ApiException {
        return checkAppUpdate(0);
    }

    public static VersionResponse checkAppUpdate(int isCheck) throws ApiException {
        RequestParams params = new RequestParams();
        // The installed version code and the isCheck flag are the only parameters; no user id is
        // added.
        params.putInt("versionCode", AppUtils.getVersionCode());
        params.putInt("releaseType", isCheck);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.checkAppUpdate", params, VersionResponse.class);
    }

    public static GetCommodityResponse getCommodity() throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        // The account creation time in milliseconds from UserPrefs is sent along with the user id.
        params.putLong("userCreateTime", UserPrefs.getCreateTimeMillis());
        GetCommodityResponse response = ApiClient.getInstance().request("apiBase.php", "jkBase.getCommodity", params, GetCommodityResponse.class);
        // Only a successful response with at least one commodity is cached. An empty or failed
        // result leaves any earlier entry in place, so getCoupon may still read older data.
        if (response.isSucc() && response.getData() != null && !response.getData().isEmpty()) {
            // The local fetch time is stamped on the response before it is stored, so the cached
            // object carries it.
            response.setLocTime(System.currentTimeMillis());
            // The key is the endpoint and the action joined without a separator. getCoupon reads
            // the same literal, so both must change together.
            CacheManager.getInstance().put("apiBase.phpjkBase.getCommodity", response);
        }
        return response;
    }

    public static GetHelpListResponse getCommonHelp(boolean isVip, String phone) throws ApiException {
        // Delegates with isSend false, so no coachId is sent.
        return getCommonHelp(isVip, phone, false);
    }

    public static GetHelpListResponse getCommonHelp(boolean isVip, String phone, boolean isSend) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        // isNiubi is 1 for true and 0 for false. The phone argument is sent under the key flavor.
        params.putInt("isNiubi", isVip ? 1 : 0);
        params.putString("flavor", phone);
        // A coachId key is added only when isSend is true. It holds the stored coach id, or the
        // fixed value below when none is stored and both BaseApp.isJkSklApp and
        // AppHelper.needsStoreUpdate return true; otherwise an empty stored id is sent as is.
        if (isSend) {
            String coachId = UserPrefs.getCoachId();
            if (TextUtils.isEmpty(coachId) && BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate()) {
                coachId = "77777";
            }

            params.putString("coachId", coachId);
        }
        return ApiClient.getInstance().request("apiBase.php", "jkBase.getCommonHelp", params, GetHelpListResponse.class);
    }

    public static GetCouponResponse getCoupon(boolean isNew) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        // kfSend is 1 when isNew is true and 0 otherwise.
        params.putInt("kfSend", isNew ? 1 : 0);

        // Reads the entry written by getCommodity, and omits feeType if no entry exists or its
        // list is empty. For example, a cached list whose first commodity has fee type 2 sends
        // feeType 2.
        GetCommodityResponse response = (GetCommodityResponse) CacheManager.getInstance().get("apiBase.phpjkBase.getCommodity");
        if (response != null) {
            List<BeanCommodity> list = response.getData();
            if (list != null && !list.isEmpty()) {
                // Only the first commodity's fee type is used, whatever the length of the list.
                params.putInt("feeType", list.get(0).getFee_type_());
            }
        }

        return ApiClient.getInstance().request("apiBase.php", "jkBase.getCoupon", params, GetCouponResponse.class);
    }

    public static GetFeedbackListResponse getFeedback(int parentId) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putInt("parentId", parentId);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.getFeedback", params, GetFeedbackListResponse.class);
    }

    public static GetFeedbackRefundResponse getFeedbackRefund() throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        return ApiClient.getInstance().request("apiBase.php", "jkBase.getFeedbackRefund", params, GetFeedbackRefundResponse.class);
    }

    public static DataLongResponse getFeedbackUnread() throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        return ApiClient.getInstance().request("apiBase.php", "jkBase.getFeedbackUnread", params, DataLongResponse.class);
    }

    public static UserAdvertisingResponse getUserAdvertising() throws ApiException {
        // Uses the stored user id from AppPrefs, passed explicitly as userId rather than through
        // addUserId.
        return getUserAdvertising(AppPrefs.getUserId());
    }

    public static UserAdvertisingResponse getUserAdvertising(String userId) throws ApiException {
        RequestParams params = new RequestParams();
        params.putString("userId", userId);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.getUserAdvertising", params, UserAdvertisingResponse.class);
    }

    public static UserInfoResponse getUserInfo() throws ApiException {
        return getUserInfo(null);
    }

    public static UserInfoResponse getUserInfo(String useId) throws ApiException {
        RequestParams params = new RequestParams();
        // A null or empty id falls back to addUserId; any other id is sent as userId. The
        // no-argument overload passes null, so it always takes the first branch.
        if (TextUtils.isEmpty(useId)) {
            params.addUserId();
        } else {
            params.putString("userId", useId);
        }
        return ApiClient.getInstance().request("apiBase.php", "jkBase.getUserInfo", params, UserInfoResponse.class);
    }

    public static BaseResponse logoutUser() throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        return ApiClient.getInstance().request("apiBase.php", "jkBase.logoutUser", params, BaseResponse.class);
    }

    public static ThirdUserInfoResponse queryThirdUserInfo() throws ApiException {
        return queryThirdUserInfo(null);
    }

    public static ThirdUserInfoResponse queryThirdUserInfo(String userId) throws ApiException {
        RequestParams params = new RequestParams();
        // Uses the same fallback as getUserInfo: a null or empty id uses addUserId, and any other
        // id is sent as given.
        if (TextUtils.isEmpty(userId)) {
            params.addUserId();
        } else {
            params.putString("userId", userId);
        }
        return ApiClient.getInstance().request("apiBase.php", "jkBase.queryThirdUserInfo", params, ThirdUserInfoResponse.class);
    }

    public static BaseResponse addFeedback(int parentId, String title, String pics) throws ApiException {
        // Passes an empty type and remark, and sends the title argument in the message slot, so it
        // reaches the server under the key message.
        return addFeedback(parentId, "", title, pics, "");
    }

    public static BaseResponse saveErrorCollect(int questionId) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        // Type 1 goes with this generated single-record data; the String overload sends type 0
        // with data built by the caller.
        params.putInt("type", 1);
        // Joins car type, km type and question id with commas and adds a trailing 0. For example,
        // car type 1, km type 4 and question 123 give 1,4,123,0; despite the variable name, the
        // value is not JSON.
        String jsonData = LearnPrefs.getCarTypeNumber() + "," + LearnPrefs.getKmType() + "," + questionId + ",0";
        params.putString("data", jsonData);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.saveErrorCollect", params, BaseResponse.class);
    }

    /**
     * The caller's data is sent as is, with no format check here.
     */
    public static BaseResponse saveErrorCollect(String jsonData) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putInt("type", 0);
        params.putString("data", jsonData);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.saveErrorCollect", params, BaseResponse.class);
    }

    public static BaseResponse saveUserEssence(int questionId, String content) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putInt("questionId", questionId);
        params.putString("content", content);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.saveUserEssence", params, BaseResponse.class);
    }

    public static BaseResponse setFeedbackUnNew(int id) throws ApiException {
        RequestParams params = new RequestParams();
        // Only the id is sent, under the key id_, and no user id is added.
        params.putInt("id_", id);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.setFeedbackUnNew", params, BaseResponse.class);
    }

    /**
     * The caller's key is passed straight through as the parameter name.
     */
    public static BaseResponse updateUser(String key, String value) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString(key, value);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.updateUser", params, BaseResponse.class);
    }

    /**
     * Uses the same updateUser action with the key head_img_url_, but parses the reply as a
     * DataStringResponse instead of a BaseResponse.
     */
    public static DataStringResponse updateHeadImg(String value) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putString("head_img_url_", value);
        return ApiClient.getInstance().request("apiBase.php", "jkBase.updateUser", params, DataStringResponse.class);
    }
}
