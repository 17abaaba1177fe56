/*
 * Shows a customer-service page with a consult button that opens WeChat customer service and a
 * list of common help questions. The list is fetched once in onViewCreated through the base
 * fragment's loadData. onSuccess then flattens it into group header rows, each followed by
 * numbered questions, before handing it to the adapter. The recycler view is found in
 * onCreateView, and its adapter and layout manager are set in onViewCreated before the request
 * starts.
 */
package com.teldevio.jkskl.proxy.ui;

import app.user.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.WeChatServiceLauncher;

import com.jk.module.base.module.feedback.adapter.AdapterAppHelp;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetHelpListResponse;
import com.jk.module.library.model.BeanAppHelp;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.view.ViewKF;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import java.util.ArrayList;

import app.api.BaseApi;
import app.http.ApiException;

/**
 * 客服页面，提供微信客服和常见问题
 */
public class FragmentProxyKF extends BaseFragment {

    private AdapterAppHelp helpAdapter;
    private final int helpListRequest = 18;
    private PLRecyclerView recyclerView;

    public static FragmentProxyKF newInstance() {
        FragmentProxyKF fragment = new FragmentProxyKF();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int type, String tag) throws ApiException {
        if (type == helpListRequest) {
            // Passes the session expiry check, the app channel id and true straight through to
            // BaseApi.
            return BaseApi.getCommonHelp(UserSession.hasValidExpiry(), BaseApp.getChannelIdFromContext(), true);
        }
        return super.doInBackground(type, tag);
    }

    @Override
    public void onError(int type, int code, Object error) {
        if (type == helpListRequest) {
            // Adding an empty list lets the adapter leave its loading state even though nothing
            // was fetched.
            this.helpAdapter.addAll(new ArrayList<>());
        } else {
            super.onError(type, code, error);
        }
    }

    @Override
    public void onSuccess(int type, Object entry) {
        if (type == helpListRequest) {
            GetHelpListResponse productValue = (GetHelpListResponse) entry;
            ArrayList banners = new ArrayList<>();
            if (productValue.isSucc()) {
                ArrayList<BeanAppHelp> list = productValue.getData();
                // Starting from the empty string means the first item gets a header unless its own
                // group title is also empty.
                String group = "";
                int i = 1;
                // Input must already be ordered by group. A header row is inserted whenever the
                // title differs from the previous item's, and numbering restarts at 1. For
                // example, titles A, A, B give header A, A(1), A(2), header B, B(1), while an
                // interleaved A, B, A would produce a second header A.
                for (BeanAppHelp info : list) {
                    if (!TextUtils.equals(group, info.getGroup_title_())) {
                        group = info.getGroup_title_();
                        banners.add(new BeanAppHelp(info.getGroup_title_()));
                        i = 1;
                    }
                    info.setSeq(i);
                    ++i;
                    banners.add(info);
                }
            }
            // On a failed response the list is still empty here, so the adapter leaves loading
            // with no rows.
            this.helpAdapter.addAll(banners);
        }
        super.onSuccess(type, entry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_layout_common_help, container, false);
        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View noMoreView) {
                // The no-more footer is hidden because the whole list comes from a single request
                // with no paging.
                noMoreView.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helpAdapter = new AdapterAppHelp();
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(helpAdapter);
        // 顶部客服
        ViewKF viewKF = view.findViewById(R.id.topKF);
        viewKF.getKFBtn().setText("咨询");
        viewKF.getKFBtn().setOnClickListener(this::onKfClick);
        loadData(helpListRequest);
    }

    /**
     * 微信客服
     */
    private void onKfClick(View v) {
        WeChatServiceLauncher.openCustomerService(context, true);
    }
}
