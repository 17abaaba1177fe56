/*
 * Home page for the first subject. It inflates the activity_home_4_fragment layout, wires the
 * learn and exam buttons, and passes subject number 1 to the banner and badge hooks it overrides
 * from HomeBaseFragment. HomeKm4Fragment has the same code with 4 in place of 1.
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

public class HomeKm1Fragment extends HomeBaseFragment implements View.OnClickListener{

    public CardFunctionHome cardFunction;
    public ViewHomeBtn learnButton,examButton;
    
    public HomeKm1Fragment() {

    }

    /**
     * The arguments bundle is empty; the subject is fixed by the class, not by arguments.
     */
    public static HomeKm1Fragment newInstance() {
        HomeKm1Fragment fragment = new HomeKm1Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The learn title is built at click time, so it shows the car type currently stored in
        // LearnPrefs.
        if (id == R.id.btn_new_question){
            CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY,"科目一 "+ LearnPrefs.getCarTypeName() + " 顺序练习");
        }else if (id == R.id.btn_exam){
            CommLayoutActivityBase.startWithTitle(PageRoute.EXAM_READY,"模拟考试");
        }
    }

    @Override
    public List getBannerItems() {
        return BeanStaticParam.get().getBannerHomeImageData(1);
    }

    @Override
    public void updateBadge(int badge) {
        learnButton.refreshProgress(1,badge);
        examButton.refreshExamAverage(1);
        cardFunction.updateBadgeCounts(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_4_fragment, container, false);
        cardFunction = view.findViewById(R.id.cardFunction);
        learnButton = view.findViewById(R.id.btn_new_question);
        examButton = view.findViewById(R.id.btn_exam);
        ViewHome4Funs viewHome4Funs = view.findViewById(R.id.layout_function);
        // Tells the function grid which subject its entries belong to; this keeps it on the same 1
        // used in the hooks above.
        viewHome4Funs.setKmType(1);
        learnButton.setOnClickListener(this);
        examButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
