/*
 * Lists courses page by page, showing either all courses of one type or only the user's
 * favourites. createArgs stores isFav and courseType in the arguments, and onViewCreated reads
 * them back before the first loadData. For requests whose code equals requestCode, doInBackground
 * reads the local favourite, liked and vote records and fetches one page from CourseApi. onSuccess
 * then marks each course from those records and adds it to the adapter, while onError switches the
 * adapter to an error or no-more state. The shared page counter ties this together: loadMore
 * increments it, refresh resets it to 1, and page 1 decides between clearing, empty and error
 * views.
 */
package com.jk.module.base.module.course;

import app.questiondb.LearnRepository;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.base.R;
import com.jk.module.base.module.course.adapter.AdapterCourse;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetCourseListResponse;
import com.jk.module.library.model.BeanCourse;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import app.util2.ImageLoader;

import app.post.PostType;

import app.api.CourseApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.http.ApiException;

public class CourseFilterFragment extends BaseFragment {
    public AppCompatImageView logoView;
    // 是否是显示收藏的
    public boolean isFav;
    // 加载的课程类型
    public int courseType;
    public AdapterCourse adapter;

    /**
     * Only callbacks carrying this code are handled here; any other code falls through to the
     * BaseFragment implementation.
     */
    public final int requestCode = 18;
    // 收藏的课程id
    public Set<Long> favIds = new HashSet<>();
    // 喜欢的课程的id
    public Set<Long> likedIds;

    // 投票的课程
    public HashMap<Long, Integer> myVotes = new HashMap<>();

    // 收藏的课程id拼接后的数据
    public String favIdsParam;
    public int page = 1;

    public static CourseFilterFragment newInstance(Bundle args) {
        CourseFilterFragment fragment = new CourseFilterFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static Bundle createArgsForType(int type) {
        return createArgs(false, type);
    }

    public static Bundle createArgs(boolean isFav, int type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFav", isFav);
        bundle.putInt("courseType", type);

        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logoView = view.findViewById(R.id.image_logo);

        Bundle arguments = getArguments();
        if (arguments != null) {
            isFav = arguments.getBoolean("isFav");
            courseType = arguments.getInt("courseType");
        }

        PLRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));

        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View noMoreView) {
                if (!isFav) {
                    TextView noMore = (TextView) noMoreView;
                    noMore.setText("更多课程正在制作中");
                }
            }
        });

        recyclerView.setAdapterWithLoading(adapter = new AdapterCourse());
        recyclerView.setLoadMoreListener(this::loadMore);
        recyclerView.setRefreshListener(this::refresh);

        view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        // In favourite mode, the fav logo set below replaces this video logo.
        if (this.courseType == PostType.VIDEO.getCode()) {
            logoView.setImageResource(R.mipmap.ic_course_title_video);
        }

        if (isFav) {
            logoView.setImageResource(R.mipmap.ic_course_title_fav);

            // In favourite mode the favourite set is read only here. doInBackground refreshes
            // favIds only when isFav is false.
            favIds = LearnRepository.getInstance(context).getCourseRecordIdsByFlag(true);

            if (!favIds.isEmpty()) {
                // Builds the id list, for example {3, 7} gives "3,7," and the substring then drops
                // the trailing comma to give "3,7". Order follows HashSet iteration and is not
                // sorted.
                StringBuilder sb = new StringBuilder();

                for (Long id : favIds) {
                    sb.append(id).append(",");
                }

                String params = sb.toString();
                favIdsParam = params.substring(0, params.length() - 1);
                loadData(requestCode);
            } else {
                // With no favourites, no request is sent and the empty state is shown directly.
                adapter.showEmpty("没有收藏的课程哟~");
            }
        } else {
            loadData(requestCode);
        }
    }

    private void onCloseClick(View v) {
        requireActivity().finish();
    }

    @Override
    public Object doInBackground(int requestCode, String params) throws ApiException {
        if (requestCode == this.requestCode) {
            if (!isFav) {
                // In normal mode, favourites and votes are re-read on every page so each batch
                // reflects the latest local records.
                favIds = LearnRepository.getInstance(context).getCourseRecordIdsByFlag(true);
                myVotes = LearnRepository.getInstance(context).getCourseRecordMap();
            }

            likedIds = LearnRepository.getInstance(context).getCourseRecordIdsByFlag(false);

            return CourseApi.getCourseList(courseType, page, favIdsParam);
        }

        return super.doInBackground(requestCode, params);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object error) {
        if (requestCode == this.requestCode) {
            // A failed first page shows the error view. A failed later page just ends paging, and
            // page keeps its incremented value.
            if (page == 1) {
                adapter.showError();
            } else {
                adapter.showNoMore();
            }
            return;
        }

        super.onError(requestCode, errorCode, error);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == this.requestCode) {
            GetCourseListResponse response = (GetCourseListResponse) result;

            if (response.isSucc()) {
                // Clearing on page 1 makes refresh replace the list instead of appending to it.
                if (page == 1) {
                    adapter.clear();
                }

                List<BeanCourse> data = response.getData();

                if (data != null && !data.isEmpty()) {
                    List<BeanCourse> data2 = new ArrayList<>();

                    for (BeanCourse course : data) {
                        // Like, favourite and vote flags come from the local sets loaded in
                        // doInBackground, matched by course id.
                        course.setLike(likedIds.contains(course.getId_()));

                        course.setFav(favIds.contains(course.getId_()));

                        if (myVotes != null && myVotes.containsKey(course.getId_())) {
                            course.setMyVotePick(myVotes.get(course.getId_()));
                        }

                        data2.add(course);
                    }

                    adapter.addAll(data2);

                    // A page shorter than 10 is taken as the last page. A full page of 10 leaves
                    // load-more on, and if the next page then comes back empty, the else branch
                    // below shows no-more.
                    if (data.size() < 10) {
                        adapter.showNoMore();
                    }

                    // Only the first page of a normal, non-video list replaces the logo, using the
                    // first course's head image.
                    if (page == 1 && !isFav && courseType != PostType.VIDEO.getCode()) {
                        ImageLoader.load(logoView, data.get(0).getHead_img_url_(), R.mipmap.ic_head_stu_1);
                    }
                } else {
                    if (page == 1) {
                        adapter.showEmpty("没有找到课程哟");
                    } else {
                        adapter.showNoMore();
                    }
                }
            } else {
                // A response that reports failure is shown the same way as an empty one.
                if (page == 1) {
                    adapter.showEmpty("没有找到课程哟");
                } else {
                    adapter.showNoMore();
                }
            }
        }

        // super.onSuccess runs for every request code, including this fragment's own code.
        super.onSuccess(requestCode, result);
    }

    /**
     * The page is incremented before loading and is not rolled back if the request fails.
     */
    public final void loadMore() {
        page++;
        loadData(requestCode);
    }

    public final void refresh() {
        page = 1;
        loadData(requestCode);
    }
}
