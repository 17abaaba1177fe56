/*
 * Home page for the fourth subject, built like HomeKm1Fragment on the activity_home_4_fragment
 * layout. It passes subject number 4 to the banner data, the badge widgets and the function grid.
 * The learn button opens sequential practice titled with the fourth subject and the current car
 * type, and the exam button opens the mock exam.
 */
package com.teldevio.jkskl.main;

import app.navigation.PageRoute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.BeanStaticParam;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.view.CardFunctionHome;
import com.teldevio.jkskl.main.view.ViewHome4Funs;
import com.teldevio.jkskl.main.view.ViewHomeBtn;

import java.util.List;

import app.prefs.LearnPrefs;

public class HomeKm4Fragment extends HomeBaseFragment implements View.OnClickListener {

    public CardFunctionHome cardFunction;
    public ViewHomeBtn learnButton,examButton;

    
    public HomeKm4Fragment() {

    }

    /**
     * The arguments bundle is empty; nothing here varies per instance.
     */
    public static HomeKm4Fragment newInstance() {
        HomeKm4Fragment fragment = new HomeKm4Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_new_question){
            CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY,"科目四 "+ LearnPrefs.getCarTypeName() + " 顺序练习");
        }else if (id == R.id.btn_exam){
            CommLayoutActivityBase.startWithTitle(PageRoute.EXAM_READY,"模拟考试");
        }
    }

    @Override
    public List getBannerItems() {
        return BeanStaticParam.get().getBannerHomeImageData(4);
    }

    @Override
    public void updateBadge(int badge) {
        // The badge goes to the learn progress with subject 4. The exam average and the function
        // card counts refresh for subject 4 without it.
        learnButton.refreshProgress(4,badge);
        examButton.refreshExamAverage(4);
        cardFunction.updateBadgeCounts(4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_4_fragment, container, false);
        cardFunction = view.findViewById(R.id.cardFunction);
        learnButton = view.findViewById(R.id.btn_new_question);
        examButton = view.findViewById(R.id.btn_exam);
        ViewHome4Funs viewHome4Funs = view.findViewById(R.id.layout_function);
        // Keeps the grid on the same subject number used by getBannerItems and updateBadge.
        viewHome4Funs.setKmType(4);
        learnButton.setOnClickListener(this);
        examButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
