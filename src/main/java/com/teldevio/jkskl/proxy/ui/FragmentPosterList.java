/*
 * Shows a two-column, paged grid of posters fetched from the server, 20 per page, and opens a
 * preview for the tapped poster. Loading goes through the base fragment: loadData(requestType)
 * runs doInBackground, and then onSuccess or onError updates the adapter. The page field is the
 * shared cursor. The first load, pull-to-refresh and error retry reset it to 1, while load-more
 * increments it before requesting. Poster copy texts arrive only with page 1, are kept in txtList,
 * and are passed with each tapped poster to the preview screen.
 */
package com.teldevio.jkskl.proxy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.proxy.http.response.GetPosterResponse;
import com.jk.module.proxy.model.BeanPoster;
import com.teldevio.jkskl.R;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLGridLayoutManager;

import app.util2.AppUtils;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.ErrorMessages;

import com.teldevio.jkskl.proxy.http.ProxyAction;

public class FragmentPosterList extends BaseFragment {

    /**
     * Tag that routes this fragment's poster request through doInBackground, onSuccess and
     * onError; any other tag is passed to the base class.
     */
    private final int requestType = 8;  // 请求类型
    private int page = 1; // 页数
    private PosterAdapter adapter;
    /**
     * Replaced only on a successful page-1 response, so later pages keep the texts that came with
     * the first page.
     */
    private ArrayList txtList; // 海报文案

    public static FragmentPosterList newInstance() {
        FragmentPosterList fragment = new FragmentPosterList();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int type, String tag) throws ApiException {
        if (type == requestType) {
            // The page size of 20 here must match the size check in onSuccess that decides when
            // the list has ended.
            return ProxyAction.getPoster(1, page, 20);
        }
        return super.doInBackground(type, tag);
    }

    @Override
    public void onError(int type, int code, Object error) {
        if (type == requestType) {
            // When the first page fails, the list is replaced by an error view that retries when
            // tapped; when a later page fails, the loaded items stay and the list stops offering
            // more.
            if (page == 1) {
                adapter.showError(ErrorMessages.getErrorMessage(code, error));
            } else {
                adapter.showNoMore();
            }
        } else {
            super.onError(type, code, error);
        }
    }

    @Override
    public void onSuccess(int type, Object entry) {
        if (type == requestType) {
            GetPosterResponse response = (GetPosterResponse) entry;
            if (response.isSucc()) {
                // A page-1 response means a fresh load or a refresh, so old items are cleared
                // before adding; otherwise a refresh would append a second copy of the posters.
                if (page == 1) {
                    adapter.clear();
                    txtList = response.getData().getTxt();
                }
                ArrayList<BeanPoster> posters = response.getData().getList();
                if (posters != null && !posters.isEmpty()) {
                    adapter.addAll(posters);
                    // A short page marks the end. For example, 20 items leave load-more enabled,
                    // while 13 items show the no-more footer, and page + 1 is never requested.
                    if (posters.size() < 20) {
                        adapter.showNoMore();
                    }
                } else {
                    // An empty result on page 1 means there are no posters at all; on a later page
                    // it only means the previous page was exactly full.
                    if (page == 1) {
                        adapter.showEmpty();
                    } else {
                        adapter.showNoMore();
                    }
                }

            } else {
                if (page == 1) {
                    adapter.showEmpty();
                } else {
                    adapter.showNoMore();
                }
            }
        }
        super.onSuccess(type, entry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_list, container, false);
        PLRecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setPadding(AppUtils.dipToPx(8), 0, 0, AppUtils.dipToPx(8));
        recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
        adapter = new PosterAdapter();
        recyclerView.setAdapterWithLoading(adapter);
        // Load-more and refresh both go through loadData with the same tag and differ only in how
        // they set page first.
        recyclerView.setLoadMoreListener(this::loadNextPage);
        recyclerView.setRefreshListener(this::refresh);
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureErrorView(View errorView) {
                errorView.setOnClickListener(this::retry);
            }

            /**
             * 点击错误页面重试
             */
            private void retry(View v) {
                // Retry restarts from page 1 because the error view is shown only when page 1
                // failed.
                page = 1;
                loadData(requestType);
            }
        });
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
        loadData(requestType);
    }

    private void refresh() {
        page = 1;
        loadData(requestType);
    }

    private void loadNextPage() {
        // Incremented before the request so that doInBackground reads the next page number.
        ++page;
        loadData(requestType);
    }

    public class PosterAdapter extends AbstractAdapter {

        @Override
        public PosterViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new PosterViewHolder(parent);
        }

        @Override
        public void onNewBindViewHolder(AbstractViewHolder holder, int position) {
            bindPoster((PosterViewHolder) holder, position);
        }

        private void bindPoster(PosterViewHolder holder, int position) {
            // Cast to BeanPoster because only posters from the response list are ever added to
            // this adapter.
            BeanPoster poster = (BeanPoster) get(position);
            holder.loadImage(poster);
            // The listener captures the poster at this position, and rebinding a recycled holder
            // replaces it, so a tap opens the poster currently shown.
            holder.getButton().setOnClickListener(v -> onPosterClick(poster, v));
        }

        private void onPosterClick(BeanPoster poster, View v) {
            // txtList is read at click time, so the preview gets the texts from the latest page-1
            // load.
            ActivityPosterPreview.launch(poster, txtList);
        }
    }

    public static class PosterViewHolder extends AbstractViewHolder {
        private final AppCompatImageView posterImage;
        private final Button button;

        public PosterViewHolder(ViewGroup parent) {
            super(parent, R.layout.main_item_posterlist);
            posterImage = itemView.findViewById(R.id.poster_img);
            button = itemView.findViewById(R.id.save_img);
        }

        public Button getButton() {
            return button;
        }

        @Override
        public void setData(ItemType type) {
            // Uses the same image loading as bindPoster, for callers that bind through setData.
            loadImage((BeanPoster) type);
        }

        private void loadImage(BeanPoster poster) {
            // Decodes at a fixed 300x400 size and without the crossfade, so each grid cell's
            // bitmap stays the same size whatever the source image is.
            Glide.with(posterImage.getContext()).
                    load(poster.getTemplateUrlFull()).
                    dontAnimate().
                    override(300, 400).
                    into(posterImage);
        }
    }
}
