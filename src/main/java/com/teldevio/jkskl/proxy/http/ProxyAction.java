/*
 * Static request builders for the coach/promoter API. Each method fills an HttpParam with the
 * current user id plus its own fields. It then posts through HttpRequestV2 to the shared
 * apiCoach.php endpoint and returns the parsed reply directly as a typed response class, not
 * through a callback. Phone and coachId are read from BaseUserPreferences at call time, so each
 * request reflects the stored account. Every method declares HttpException for callers to handle.
 */
package com.teldevio.jkskl.proxy.http;

import app.util2.AppUtils;

import android.text.TextUtils;

import com.jk.module.library.storage.BaseUserPreferences;
import com.jk.module.library.http.BaseAction;
import com.jk.module.library.http.network.HttpException;
import com.jk.module.library.http.network.HttpParam;
import com.jk.module.library.http.network.HttpRequestV2;
import com.jk.module.library.http.response.BaseResponse;

import app.http.ErrorMessages;
import com.jk.module.proxy.http.response.ApplyProxyResponse;
import com.jk.module.proxy.http.response.GetPosterResponse;
import com.jk.module.proxy.http.response.GetProfitResponse;
import com.jk.module.proxy.http.response.GetProxyStatisticsResponse;
import com.jk.module.proxy.http.response.GetStudentResponse;
import com.jk.module.proxy.http.response.GetWithdrawTipsResponse;

public class ProxyAction extends BaseAction {
    public final static String _URL_ = "apiCoach.php";
    /**
     * Joined to an operation name to form the remote method, e.g. _METHOD_ + "applyProxy" gives
     * "jkCoach.applyProxy".
     */
    public final static String _METHOD_ = "jkCoach.";

    /**
     * 推广申请成为推广者
     */
    public static ApplyProxyResponse applyProxy() throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        // The phone is read from stored preferences, not taken as an argument, so the current
        // account's phone is always the one sent.
        param.addParams("phone", BaseUserPreferences.getPhone());
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "applyProxy", param, ApplyProxyResponse.class);
    }

    /**
     * 获取申请推广者状态
     */
    public static ApplyProxyResponse applyProxyStatus() throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "applyProxyStatus", param, ApplyProxyResponse.class);
    }

    /**
     * 学员列表
     *
     * @param searchMonth 月份
     * @param searchState 状态，仅 1、2 时传入
     */
    public static GetStudentResponse getStudentList(int page, String searchWord, String searchMonth, int searchState) throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        param.addParams("coachId", BaseUserPreferences.getCoachId());
        // Page size is fixed at 20 here; getProfitList fixes 10 and getPoster takes it from the
        // caller.
        param.addParamsPage(page, 20);
        // Optional filters: a null or empty string leaves the parameter out entirely instead of
        // sending it blank.
        if (!TextUtils.isEmpty(searchWord)) {
            param.addParams("searchWord", searchWord);
        }
        if (!TextUtils.isEmpty(searchMonth)) {
            param.addParams("searchMonth", searchMonth);
        }
        // Only states 1 and 2 are sent. Zero, negatives or values above 2 mean no state filter.
        if (searchState >= 1 && searchState <= 2) {
            param.addParams("searchState", searchState);
        }
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "getStudentList", param, GetStudentResponse.class);
    }

    /**
     * 收益列表
     */
    public static GetProfitResponse getProfitList(int page, String searchMonth) throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        param.addParamsPage(page, 10);
        if (!TextUtils.isEmpty(searchMonth)) {
            param.addParams("searchMonth", searchMonth);
        }
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "getProfitList", param, GetProfitResponse.class);
    }

    /**
     * 获取推广列表
     *
     * @param type 类型
     */
    public static GetPosterResponse getPoster(int type, int page, int pageSize) throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        param.addParams("type", type);
        param.addParamsPage(page, pageSize);
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "getPoster", param, GetPosterResponse.class);
    }

    /**
     * 获取开启提现提示
     */
    public static GetWithdrawTipsResponse getWithdrawTips() throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "getWithdrawTips", param, GetWithdrawTipsResponse.class);
    }

    /**
     * 开启提现
     * r=strtoupper(md5("java".$d."android".$t))
     *
     * @param money 提现金额
     */
    public static BaseResponse startWithdraw(int money) throws HttpException {
        // Four random digits form t, so r changes between calls even for the same amount. For
        // example, money 50 with t "0427" digests the string "java50android0427".
        String t = AppUtils.randomDigits(4);
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        param.addParams("coachId", BaseUserPreferences.getCoachId());
        param.addParams("d", money);
        param.addParams("t", t);
        // d, t and r are sent together; changing how any of them is formed changes the value r
        // must hold.
        param.addParams("r", ErrorMessages.digest("java" + money + "android" + t).toUpperCase());
        return HttpRequestV2.getInstance().post(_URL_, "7647f511ea86604b", param, BaseResponse.class);
    }

    /**
     * 查看推广数据
     */
    public static GetProxyStatisticsResponse getProxyStatistics() throws HttpException {
        HttpParam param = new HttpParam();
        param.addParamsUserId();
        // Requests statistics for the stored coachId, as getStudentList and startWithdraw do.
        param.addParams("coachId", BaseUserPreferences.getCoachId());
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "getProxyStatistics", param, GetProxyStatisticsResponse.class);

    }

}
