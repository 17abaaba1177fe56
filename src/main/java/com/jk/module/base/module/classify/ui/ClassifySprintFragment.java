/*
 * Builds a static menu with three buttons, each opening CommLayoutActivityBase on its own page
 * route. The fragment keeps no state and loads nothing, so all list loading and checks happen in
 * the screen the route leads to.
 */
package com.jk.module.base.module.classify.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.PageRoute;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;

/**
 * 冲刺背诵 (考前冲刺): entries for the shorthand, simulation and consolidation lists, each shown by
 * ClassifyMoreFragment, which also does the VIP check.
 */
public class ClassifySprintFragment extends BaseFragment {

    public static ClassifySprintFragment newInstance() {
        ClassifySprintFragment fragment = new ClassifySprintFragment();
        // An empty Bundle is set so getArguments() returns non-null even though no argument is
        // passed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.classify_sprint_fragment, container, false);
        view.findViewById(R.id.btn_sprint_shorthand).setOnClickListener(v -> CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_SHORTHAND));
        view.findViewById(R.id.btn_sprint_simulation).setOnClickListener(v -> CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_SIMULATION));
        view.findViewById(R.id.btn_sprint_consolidate).setOnClickListener(v -> CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_CONSOLIDATE));
        return view;
    }
}
