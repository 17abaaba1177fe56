/*
 * Shows a list of XinGui classification entries, taken either from a list passed in the arguments
 * or from BankApi.getClassify("7"). createArguments packs a non-empty list under "listData".
 * onViewCreated shows that list directly and returns, and otherwise makes tipsView a retry button
 * and calls loadList. loadList shows a loading text and calls loadData. onSuccess then either
 * sorts and shows the list or shows a message, and onError shows the error text. Every result path
 * that fetches from the network shows one of tipsView and listView and hides the other.
 */
package com.jk.module.base.module.classify.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetClassifyResponse;
import com.jk.module.library.model.BeanClassify;

import app.api.BankApi;

import com.jk.module.base.module.classify.adapter.ClassifyGridAdapter;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.ErrorMessages;

public class ClassifyXinGuiListFragment extends BaseFragment {
    /**
     * Request id used by loadList; doInBackground, onSuccess and onError react only to this value
     * and hand every other id to the base class.
     */
    public final int requestType = 18;

    public ListView listView;
    public AppCompatTextView tipsView;

    /**
     * A null or empty list is left out of the bundle, so the fragment built from it falls back to
     * fetching the list itself.
     */
    public static Bundle createArguments(ArrayList<BeanClassify> data) {
        Bundle args = new Bundle();
        if (data != null && !data.isEmpty()) {
            // The "listData" key must match the one read in onViewCreated.
            args.putSerializable("listData", data);
        }
        return args;
    }

    public static ClassifyXinGuiListFragment newInstance(Bundle args) {
        ClassifyXinGuiListFragment fragment = new ClassifyXinGuiListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public Object doInBackground(int requestId, String action) throws ApiException {
        if (requestId == requestType) {
            // The argument "7" is passed to BankApi as given; an ApiException thrown here is left
            // to the base class to route.
            return BankApi.getClassify("7");
        }
        return super.doInBackground(requestId, action);
    }

    @Override
    public void onError(int requestId, int errCode, Object errData) {
        if (requestId == requestType) {
            // The message text comes from ErrorMessages, built from both the error code and the
            // error data.
            tipsView.setText(ErrorMessages.getErrorMessage(errCode, errData));
            tipsView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            super.onError(requestId, errCode, errData);
        }
    }

    @Override
    public void onSuccess(int requestId, Object data) {
        if (requestId == requestType) {
            // onSuccess casts without checking, so this request id must only ever yield a
            // GetClassifyResponse.
            GetClassifyResponse response = ((GetClassifyResponse) data);
            if (response.isSucc()) {
                ArrayList<BeanClassify> list = response.getData();
                // A missing or empty data list counts as "no XinGui categories" rather than as an
                // error.
                if (list == null || list.size() <= 0) {
                    tipsView.setText("没有新规题分类\n详情请咨询客服");
                    tipsView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // Descending by sort value
                    list.sort((o1, o2) -> Double.compare(Double.parseDouble(o2.getSort_()), Double.parseDouble(o1.getSort_())));
                    tipsView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(new ClassifyGridAdapter(context, list));
                }

            } else {
                // When the server reports failure, its own error text is shown in place of the
                // list.
                tipsView.setText(response.getErrInfo());
                tipsView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        // The base class is notified for every request id after this fragment's handling.
        super.onSuccess(requestId, data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classify_xingui_list_fragment, container, false);

        listView = view.findViewById(R.id.mListView);
        tipsView = view.findViewById(R.id.tv_tips);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast; the bundle must hold an ArrayList of BeanClassify, as
            // createArguments stores it.
            ArrayList<BeanClassify> data = (ArrayList<BeanClassify>) arguments.getSerializable("listData");
            if (data != null && !data.isEmpty()) {
                tipsView.setVisibility(View.GONE);
                // With a list already passed in, no network load starts and tipsView gets no retry
                // listener; listView keeps its layout visibility.
                listView.setAdapter(new ClassifyGridAdapter(context, data));
                return;
            }
        }
        // The listener stays attached, so tapping the tips text during loading, after an error or
        // on the empty message calls loadList again.
        tipsView.setOnClickListener(this::onRetryClick);
        loadList();
    }

    private void onRetryClick(View view) {
        loadList();
    }

    /**
     * Each call starts a new request with the same id.
     */
    public final void loadList() {
        // The loading text stays until onSuccess or onError replaces it.
        tipsView.setText("加载中，请稍候...");
        tipsView.setVisibility(View.VISIBLE);
        loadData(requestType);
    }
}
