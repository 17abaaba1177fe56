/*
 * Wraps the video endpoints of apiVideo.php: each method fills RequestParams, sends them through
 * the shared ApiClient and returns the parsed response. The short-video list puts a cache in
 * front. Page 1 is served from CacheManager when present and fetched and cached otherwise, while
 * later pages always go to the server and come back shuffled.
 */
package app.api;

import android.text.TextUtils;

import app.prefs.LearnPrefs;
import app.util2.CacheManager;
import app.util2.Logger;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.GetLiveRoomResponse;
import com.jk.module.library.http.response.GetVideoShortResponse;
import com.jk.module.library.model.BeanVideoShort;

import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

public abstract class VideoApi {

    /**
     * 获取免费直播间信息
     */
    public static GetLiveRoomResponse getFreeLiveRoom() throws ApiException {
        RequestParams request = new RequestParams();
        // The free room lookup is scoped to the current user and to the subject and car type
        // stored in LearnPrefs.
        request.addUserId();
        request.putInt("kmType", LearnPrefs.getKmType());
        request.putInt("carType", LearnPrefs.getCarTypeNumber());
        return ApiClient.getInstance().request("apiVideo.php", "jkVideo.getFreeLiveRoom", request, GetLiveRoomResponse.class);
    }

    public static BaseResponse addLiveRoomLike(long liveRoomId) throws ApiException {
        RequestParams request = new RequestParams();
        request.putLong("liveId", liveRoomId);
        return ApiClient.getInstance().request("apiVideo.php", "jkVideo.addLiveRoomLike", request, BaseResponse.class);
    }

    /**
     * 记录统计次数
     */
    public static BaseResponse addStatCount(int statType, int videoId) throws ApiException {
        RequestParams request = new RequestParams();
        request.putInt("type", statType);
        request.putInt("videoId", videoId);
        return ApiClient.getInstance().request("apiVideo.php", "jkVideo.addStatCount", request, BaseResponse.class);
    }

    /**
     * 获取短视频
     */
    public static ArrayList getVideoList(int kmType, int pageNum, boolean isFree) throws ApiException {
        int pageSize = 10;
        // Uses a fixed page size of 10 and no sub-type filter, with the car type taken from
        // LearnPrefs.
        return fetchVideoList(false, kmType, LearnPrefs.getCarTypeNumber(), pageNum, pageSize, isFree, null);
    }

    public static ArrayList fetchVideoList(boolean ignoreCache, int kmType, int carType, int pageNum, int pageSize, boolean isFree, String desc) throws ApiException {
        ArrayList list;
        final int cacheTime = 172800;

        //缓存的key
        String cacheKey = "apiVideo.php" + "jkVideo.getVideoList" + "_" + kmType + "_" + carType + (isFree ? "_free" : "") + (!TextUtils.isEmpty(desc) ? ("_" + desc) : "");
        // The key encodes everything except paging: kmType 1, carType 2, free and desc "x" give
        // "apiVideo.phpjkVideo.getVideoList_1_2_free_x", and a paid request without desc drops
        // both suffixes. ignoreCache only skips this read, so a successful page-1 fetch below
        // still overwrites the entry, acting as a refresh.
        if (!ignoreCache && pageNum == 1) {
            list = (ArrayList) CacheManager.getInstance().get(cacheKey);
            if (list != null) {
                Logger.logDebug("http", "数据来自缓存：" + "jkVideo.getVideoList" + ">>>" + cacheKey);
                return list;
            }
        }

        RequestParams request = new RequestParams();
        request.putInt("kmType", kmType);
        request.putInt("carType", carType);
        request.putInt("pageNum", pageNum);
        request.putInt("pageSize", pageSize);
        // The server takes 1 for free videos and 2 otherwise.
        request.putInt("free", isFree ? 1 : 2);
        if (!TextUtils.isEmpty(desc)) {
            request.putString("carTypeSub", desc);
        }
        GetVideoShortResponse response = ApiClient.getInstance().request("apiVideo.php", "jkVideo.getVideoList", request, GetVideoShortResponse.class);
        if (response.isSucc()) {
            list = response.getData();
            // Empty or missing data returns a fresh empty list and is not cached, so the next
            // page-1 call asks the server again.
            if (list == null || list.isEmpty()) {
                return new ArrayList<BeanVideoShort>();
            }
            // Page 1 keeps server order and is cached; later pages are shuffled in place and never
            // cached.
            if (pageNum == 1) {
                CacheManager.getInstance().put(cacheKey, list, cacheTime);
            } else {
                Collections.shuffle(list);
            }
            return list;
        } else {
            return new ArrayList<BeanVideoShort>();
        }
    }


}
