/*
 * Pager page for the last tab. It only inflates the activity_home_xfjf_fragment layout, with no
 * fields, listeners or EventBus subscription, and newInstance gives it an empty arguments bundle.
 */
package com.teldevio.jkskl.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.module.library.common.view.BaseFragment;
import com.teldevio.jkskl.R;

public class HomeXfjfFragment extends BaseFragment{

    public HomeXfjfFragment(){}

    public static HomeXfjfFragment newInstance() {
        HomeXfjfFragment fragment = new HomeXfjfFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is returned unchanged; nothing in it is wired up from code.
        View view = inflater.inflate(R.layout.activity_home_xfjf_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
