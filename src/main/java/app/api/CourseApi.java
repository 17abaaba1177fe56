/*
 * Sends course feed requests to apiCourse.php: listing, badges, comments, praise, votes and
 * progress. Each method builds a new RequestParams starting with addUserId, adds course, comment
 * or paging values, and returns the response parsed by the shared ApiClient. The listing and badge
 * calls also read kmType and carType from LearnPrefs, so they follow whatever learning setting is
 * stored when they run.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.DataLongResponse;
import com.jk.module.library.http.response.GetCourseBadgeResponse;
import com.jk.module.library.http.response.GetCourseCommentListResponse;
import com.jk.module.library.http.response.GetCourseListResponse;
import com.jk.module.library.http.response.GetCourseProgressResponse;
import com.jk.module.library.http.response.GetCourseVoteCountResponse;
import com.jk.module.library.model.BeanCourseBadge;

import app.prefs.LearnPrefs;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

import java.util.ArrayList;

public abstract class CourseApi {
    public static DataLongResponse addComment(long courseId, String text, boolean isVoted) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putLong("courseId", courseId);
        params.putString("content", text);
        // isNeedGetId is 1 when isVoted is true and 0 otherwise, and the reply is a
        // DataLongResponse.
        params.putInt("isNeedGetId", isVoted ? 1 : 0);
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.addComment", params, DataLongResponse.class);
    }

    public static GetCourseVoteCountResponse addCommentVote(long courseId, String text, int option) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putLong("courseId", courseId);
        params.putString("content", text);
        // The chosen option is sent as pick, and the reply is parsed as a vote-count response.
        params.putInt("pick", option);
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.addCommentVote", params, GetCourseVoteCountResponse.class);
    }

    public static BaseResponse addPraise(long courseId) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putLong("courseId", courseId);
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.addPraise", params, BaseResponse.class);
    }

    public static BaseResponse addPraiseComment(long commentId) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putLong("commentId", commentId);
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.addPraiseComment", params, BaseResponse.class);
    }

    public static GetCourseListResponse getCourseList(int type, int index, String onlyIds) throws ApiException {
        // Delegates with a null moreType, so only onlyIds or type can select the filter.
        return getCourseList(type, index, onlyIds, null);
    }

    public static GetCourseListResponse getCourseList(int type, int index, String onlyIds, String moreType) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putInt("kmType", LearnPrefs.getKmType());
        params.putInt("carType", LearnPrefs.getCarTypeNumber());
        params.putInt("pageNum", index);
        // Pages hold 10 courses here, while getCommentList asks for 20.
        params.putInt("pageSize", 10);
        // Only one filter is sent, in this order of precedence: a non-empty onlyIds, then a
        // non-empty moreType as courseTypes, then a positive type as courseType. If none applies,
        // no filter is added; for example, type 0 with empty strings sends only the paging and
        // learning values.
        if (!TextUtils.isEmpty(onlyIds)) {
            params.putString("onlyIds", onlyIds);
        } else if (!TextUtils.isEmpty(moreType)) {
            params.putString("courseTypes", moreType);
        } else if (type > 0) {
            params.putInt("courseType", type);
        }
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.getList", params, GetCourseListResponse.class);
    }

    public static GetCourseListResponse getCourseList(String moreType, int index, String onlyIds) throws ApiException {
        // Passes -1 as type, so the positive-type branch never applies. With empty onlyIds and
        // moreType, no filter is sent.
        return getCourseList(-1, index, onlyIds, moreType);
    }

    public static GetCourseBadgeResponse getCourseBadgeList(final ArrayList<BeanCourseBadge> courseIds) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putInt("kmType", LearnPrefs.getKmType());
        params.putInt("carType", LearnPrefs.getCarTypeNumber());
        // The list goes through a JSON round trip so that it is sent as a JSON array object rather
        // than a string. For example, one badge becomes [{"type_":"4","count_":0,"lastCreateTime":...}].
        params.putArray("jsonData", JSON.parseArray(JSON.toJSONString(courseIds)));
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.getListBadge", params, GetCourseBadgeResponse.class);
    }

    public static GetCourseCommentListResponse getCommentList(long courseId, int index) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        params.putLong("courseId", courseId);
        params.putInt("pageNum", index);
        // Comments are paged 20 at a time, and index is sent unchanged as pageNum.
        params.putInt("pageSize", 20);
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.getListComment", params, GetCourseCommentListResponse.class);
    }

    public static GetCourseProgressResponse getVoteProgress(String courseIds) throws ApiException {
        RequestParams params = new RequestParams();
        params.addUserId();
        // courseIds is sent as one string, so any joining of several ids is left to the caller.
        params.putString("courseIds", courseIds);
        return ApiClient.getInstance().request("apiCourse.php", "jkCourse.getVoteProgress", params, GetCourseProgressResponse.class);
    }

}
