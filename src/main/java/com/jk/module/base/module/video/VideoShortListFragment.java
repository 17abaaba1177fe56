/*
 * Shows short videos in a two-column grid with pull-to-refresh and load-more. It pages requests
 * through BaseFragment's loadData/doInBackground/onSuccess/onError callbacks, using pageSize as
 * the task id. Refresh resets page to 1 and clears the adapter on success, while load-more
 * increments page.
 */
package com.jk.module.base.module.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.VideoApi;
import app.prefs.LearnPrefs;
import app.http.ApiException;
import app.util2.AppUtils;

import com.jk.module.base.R;
import com.jk.module.base.module.video.adapter.AdapterVideoShortMoreList;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.BeanVideoShort;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLGridLayoutManager;

import java.util.ArrayList;

/**
 * 短视频列表页
 */
public class VideoShortListFragment extends BaseFragment {

    public PLRecyclerView recyclerView;
    public AdapterVideoShortMoreList adapter;

    public static VideoShortListFragment newInstance() {
        VideoShortListFragment fragment = new VideoShortListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used only as the task id that separates this request from the base fragment's tasks; it is
     * never sent to the API.
     */
    public final int pageSize = 18;
    public int page = 1;
    /**
     * 加载下一页
     */
    private void loadNextPage(){
        page++;
        loadData(pageSize);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        page = 1;
        loadData(pageSize);
    }

    @Override
    public Object doInBackground(int taskId, String param) throws ApiException {
        if (taskId == pageSize)
            return VideoApi.getVideoList(LearnPrefs.getKmType(), page, false);
        return super.doInBackground(taskId, param);
    }

    @Override
    public void onError(int taskId, int code, Object error) {
        // A failed first page shows the error state; a failed later page shows "no more", and page
        // is not stepped back.
        if (taskId == pageSize) {
            if (page == 1) {
                adapter.showError();
            } else {
                adapter.showNoMore();
            }
        } else {
            super.onError(taskId, code, error);
        }
    }

    @Override
    public void onSuccess(int taskId, Object result) {
        if (taskId == pageSize) {
            ArrayList<BeanVideoShort> list = (ArrayList<BeanVideoShort>) result;
            if (list == null || list.isEmpty()) {//空
                if (page == 1) {
                    adapter.showEmpty();
                } else {
                    adapter.showNoMore();
                }
            } else {
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addAll(list);
                // A page shorter than 10 ends paging: with 7 items returned, the adapter adds them
                // and then shows "no more".
                if (list.size() < 10) {
                    adapter.showNoMore();
                }
            }
        }
        // The superclass callback runs for every task id, including this fragment's own.
        super.onSuccess(taskId, result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setBackgroundColor(Color.parseColor("#f3f7f9"));
        recyclerView.setPadding(AppUtils.dipToPx(12), 0, 0, 0);
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View view) {
                // Hides the "no more" footer in this list.
                view.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AdapterVideoShortMoreList();
        recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
        recyclerView.setAdapterWithLoading(adapter);
        recyclerView.setLoadMoreListener(this::loadNextPage);
        recyclerView.setRefreshListener(this::refreshList);
        // Resets page before the first load so a recreated view starts again from page 1.
        page = 1;
        loadData(pageSize);
    }
}
