/*
 * Pager page for the first tab. Two buttons start SanliLearnActivity in practice or exam mode.
 * Below them, a score chart and a score history list share a show-only-current-subject switch. The
 * history list's toggle reloads the chart with the new value. A code 150 EventBus event reloads
 * both views using AppSettings.isExamHisScoreShow(). Registration happens in onResume and is
 * removed in onDestroy.
 */
package com.teldevio.jkskl.main;

import app.user.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.module.base.module.exam.view.ViewExamHisScore;
import com.jk.module.base.module.exam.view.ViewExamLineChart;
import com.jk.module.base.module.sanli.SanliLearnActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.teldevio.jkskl.R;

import app.util2.BusEvent;
import app.util2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.learn.LearnType;

public class HomeSanliFragment extends BaseFragment {

    public ViewExamLineChart chartView;
    public ViewExamHisScore historyScore;


    public static HomeSanliFragment newInstance() {
        HomeSanliFragment fragment = new HomeSanliFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_sanli_fragment, container, false);
        // The practice button passes LearnType.TYPE_NORMAL_ALL and the exam button passes
        // TYPE_EXAM; both open the same activity.
        view.findViewById(R.id.btn_new_question_sanli).setOnClickListener(v -> {
            SanliLearnActivity.start(LearnType.TYPE_NORMAL_ALL);
        });
        view.findViewById(R.id.btn_exam_sanli).setOnClickListener(v -> {
            SanliLearnActivity.start(LearnType.TYPE_EXAM);
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        // Nothing here checks whether the fragment is attached. The handler relies on chartView
        // and historyScore being bound in onViewCreated, which runs before onResume registers it.
        Logger.logDebug("info", "["+getClass().getSimpleName()+"][EventBUS]--->" + event.getCode());

        if (event.getCode() == 150) {
            boolean onlyCurrentKm = AppSettings.isExamHisScoreShow();
            chartView.loadHistory(onlyCurrentKm);
            historyScore.loadScores(onlyCurrentKm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.chartView = view.findViewById(R.id.list_exam_chart);
        this.historyScore = view.findViewById(R.id.list_last_score);
        // Only the chart is reloaded here; the history list supplies the new value through its own
        // toggle.
        this.historyScore.setOnShowChangerListener(showOnlyKm -> {
            updateChart(showOnlyKm);
        });
    }

    private void updateChart(boolean showOnlyKm) {
        this.chartView.loadHistory(showOnlyKm);
    }

}
