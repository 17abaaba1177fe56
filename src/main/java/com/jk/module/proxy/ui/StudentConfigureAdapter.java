/*
 * Sets the empty and error views of the student list: tapping the empty view closes the host
 * activity, and tapping the error view reloads page 1.
 */
package com.jk.module.proxy.ui;

import android.view.View;

import com.welrotro.recyclerview.ConfigureAdapter;

public class StudentConfigureAdapter extends ConfigureAdapter {

    public final FragmentProxyStudent fragment;

    public StudentConfigureAdapter(FragmentProxyStudent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void configureEmptyView(View emptyView) {
        emptyView.setOnClickListener(v -> fragment.requireActivity().finish());
    }

    @Override
    public void configureErrorView(View errorView) {
        // Resetting to 1 makes onSuccess clear the list instead of appending to it.
        errorView.setOnClickListener(v -> {
            fragment.pageIndex = 1;
            fragment.loadData(fragment.requestCode);
        });
    }

}
