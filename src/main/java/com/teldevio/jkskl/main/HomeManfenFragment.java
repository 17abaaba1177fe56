/*
 * Pager page for kmType 12, which the banner data and the function grid share. updateBadge
 * forwards the badge to the learning stats view and refreshes the exam score view. Both views are
 * bound in onCreateView, and the function grid is configured in onViewCreated.
 */
package com.teldevio.jkskl.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.module.library.model.BeanStaticParam;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.view.ViewHome4Funs;
import com.teldevio.jkskl.main.view.ViewHomeExamMF;
import com.teldevio.jkskl.main.view.ViewHomeLearnMF;

import java.util.List;

public class HomeManfenFragment extends HomeBaseFragment{
    public ViewHomeLearnMF learnView;
    public ViewHomeExamMF examView;


    public HomeManfenFragment(){}

    public static HomeManfenFragment newInstance() {
        HomeManfenFragment fragment = new HomeManfenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List getBannerItems() {
        return BeanStaticParam.get().getBannerHomeImageData(12);
    }

    @Override
    public void updateBadge(int badge) {
        // learnView and examView stay null until onCreateView runs, so this hook must be called
        // after it.
        learnView.refreshStats(badge);
        examView.refreshScore();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_manfen_fragment, container, false);
        learnView = view.findViewById(R.id.layout_manfen_learn);
        examView = view.findViewById(R.id.layout_manfen_exam);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here rather than in onCreateView. It is configured but not kept in a field.
        ViewHome4Funs viewHome4Funs = view.findViewById(R.id.layout_function);
        viewHome4Funs.setTitleIcon(R.mipmap.ic_function_title_exam);
        viewHome4Funs.setKmType(12);
    }

}
