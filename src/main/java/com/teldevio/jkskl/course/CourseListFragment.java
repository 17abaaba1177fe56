/*
 * Shows one paged course list for the type string passed in its arguments. Pages load from
 * CourseApi, and each course is marked with like, favourite and vote state taken from
 * CourseFragment's shared static collections. The adapter's callbacks write the user's changes
 * back into those collections. The "fav" list sends the comma-joined local favourite ids with its
 * request. Refresh resets to page 1 and load-more moves to the next page. Page 1 of the video or
 * news list caches its newest time for CourseFragment's badge request.
 */
package com.teldevio.jkskl.course;

import app.user.CacheCleaner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.base.module.course.adapter.AdapterCourse;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetCourseListResponse;
import com.jk.module.library.model.BeanCourse;
import com.teldevio.jkskl.R;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import app.api.CourseApi;

import java.util.ArrayList;

import app.http.ApiException;

/**
 * 课程列表碎片
 */
public class CourseListFragment extends BaseFragment {
    static final String KEY_COURSE_TYPE_S = "courseTypes";
    public static final String KEY_TYPE_VIDEO = "4"; // 视频课程
    public static final String KEY_TYPE_ERROR = "5"; // 易错精选
    public static final String KEY_TYPE_NEWS = "1,2,3,6"; // 驾考资讯
    public static final String KEY_TYPE_FAV = "fav"; // 我的收藏
    public final int TYPE_LIST = 180;
    /**
     * favIds is set only for the "fav" list: the comma-joined ids, or null when there are none.
     * For other types it stays null.
     */
    public String favIds, courseTypes; // 收藏的课程id，逗号分隔
    /**
     * 1-based page number; refresh sets it back to 1.
     */
    public int page = 1;
    public AdapterCourse adapter;

    /**
     * Null args leave the fragment without arguments, so courseTypes stays null.
     */
    public static CourseListFragment newInstance(Bundle args) {
        CourseListFragment fragment = new CourseListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static Bundle buildArguments(String courseTypes) {
        Bundle aa = new Bundle();
        aa.putString(KEY_COURSE_TYPE_S, courseTypes);
        return aa;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ic_course_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PLRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        // onFavouriteChanged adds to or removes from favCourseIds, and onLikeChanged does the same
        // for likeCourseIds. The next load of another tab in the same CourseFragment therefore
        // sees the change.
        adapter = new AdapterCourse(new CourseViewListBottom.OnBtnStatusListener() {
            @Override
            public void onFavouriteChanged(long courseId, boolean isLike) { // 收藏课程
                if (isLike) {
                    CourseFragment.favCourseIds.add(courseId);
                } else {
                    CourseFragment.favCourseIds.remove(courseId);
                }
            }

            @Override
            public void onLikeChanged(long courseId, boolean isFavourite) { // 点赞课程
                if (isFavourite) {
                    CourseFragment.likeCourseIds.add(courseId);
                } else {
                    CourseFragment.likeCourseIds.remove(courseId);
                }
            }
        }, (courseId, pick) -> CourseFragment.votePicks.put(courseId, pick));
        recyclerView.setAdapterWithLoading(adapter);
        recyclerView.setLoadMoreListener(this::loadNextPage);
        recyclerView.setRefreshListener(this::refresh);

        Bundle b = getArguments();
        if (b != null) {
            // courseTypes is read before the first load and fixes this list's type for its
            // lifetime.
            courseTypes = b.getString(KEY_COURSE_TYPE_S);
        }
        loadData(TYPE_LIST);
    }

    public final void refresh() {
        page = 1;
        loadData(TYPE_LIST);
    }

    private void loadNextPage() {
        // The page is incremented before the load. A failed later page is not rolled back; onError
        // just shows the no-more state.
        page++;
        loadData(TYPE_LIST);
    }

    @Override
    public Object doInBackground(int loadTag, String param) throws ApiException {
        if (loadTag == TYPE_LIST) {
            if (TextUtils.equals(courseTypes, "fav")) { // 我收藏的
                // Reset on every load so ids from an earlier request are not reused.
                favIds = null;

                // An empty local set returns null without calling the API, and onSuccess then
                // shows the empty message.
                if (CourseFragment.favCourseIds.isEmpty()) { // 客户端查询是否有本地收藏
                    return null;
                }

                // For ids {12, 40} the builder holds "12,40,", and the trailing comma is trimmed
                // to give "12,40". The order follows the set's iteration order.
                StringBuilder sb = new StringBuilder();

                for (Object courseId : CourseFragment.favCourseIds) {
                    long id = (long)courseId;
                    sb.append(id);
                    sb.append(",");
                }

                favIds = sb.substring(0, sb.length() - 1);
            }
            return CourseApi.getCourseList(courseTypes, page, favIds);
        }
        return super.doInBackground(loadTag, param);
    }

    @Override
    public void onError(int loadTag, int errorCode, Object errorDesc) {
        if (loadTag == TYPE_LIST) {
            // An error on page 1 shows the error state, while an error on a later page ends
            // paging.
            if (page == 1) {
                adapter.showError();
            } else {
                adapter.showNoMore();
            }
        } else {
            super.onError(loadTag, errorCode, errorDesc);
        }
    }

    @Override
    public void onSuccess(int loadTag, Object obj) {
        if (loadTag == TYPE_LIST) {
            // An empty favourites list returns before super.onSuccess is called.
            if (TextUtils.equals(courseTypes, "fav") && TextUtils.isEmpty(favIds)) {
                adapter.showEmpty("没有收藏的课程哟~");
                return;
            }

            GetCourseListResponse response = (GetCourseListResponse) obj;
            if (response.isSucc()) {
                if (page == 1) {
                    // Clearing only on page 1 makes refresh replace the list while later pages
                    // append.
                    adapter.clear();
                }

                ArrayList<BeanCourse> list = response.getData();
                if (list != null && !list.isEmpty()) {
                    ArrayList<BeanCourse> newData = new ArrayList<>();
                    for (BeanCourse course : list) {
                        course.setLike(CourseFragment.likeCourseIds.contains(course.getId_()));
                        course.setFav(CourseFragment.favCourseIds.contains(course.getId_()));

                        // votePicks may be null after a failed local load or after CourseFragment
                        // is destroyed, so it is checked first.
                        if (CourseFragment.votePicks != null && CourseFragment.votePicks.containsKey(course.getId_())) {
                            Integer pick = (Integer) CourseFragment.votePicks.get(course.getId_());
                            if (pick != null) {
                                course.setMyVotePick(pick);
                            }
                        }

                        newData.add(course);
                    }
                    adapter.addAll(newData);

                    // Fewer than 10 items is treated as the last page. For example, 7 items shows
                    // no-more.
                    if (list.size() < 10) {
                        adapter.showNoMore();
                    }

                    // The first item's createTime on page 1 of the video or news list is cached
                    // under that type string. CourseFragment then sends it to get badge counts.
                    if (page == 1 && (TextUtils.equals(courseTypes, KEY_TYPE_VIDEO) || TextUtils.equals(courseTypes, KEY_TYPE_NEWS))) {
                        // 缓存已拉取的最新更新时间
                        CacheCleaner.putUpdateTime(courseTypes, list.get(0).getCreateTime());
                    }
                } else {
                    if (page == 1) {
                        adapter.showEmpty();
                    } else {
                        adapter.showNoMore();
                    }
                }
            } else {
                // A response that is not successful is handled like an empty result: empty on page
                // 1, no-more after that.
                if (page == 1) {
                    adapter.showEmpty();
                } else {
                    adapter.showNoMore();
                }
            }
        }
        super.onSuccess(loadTag, obj);
    }

}
