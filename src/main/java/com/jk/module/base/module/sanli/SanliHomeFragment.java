/*
 * Home screen for the Sanli module. Two buttons launch sequential learning or an exam, and
 * anonymous users are sent to the login tips page instead. Two exam-history views show past
 * scores. The fragment listens on the default EventBus for code 150, which SanliLearnActivity
 * posts after an exam, and reloads both views when it arrives. The score view's own toggle also
 * reloads the line chart.
 */
package com.jk.module.base.module.sanli;

import app.user.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.learn.LearnType;

import app.prefs.UserPrefs;

import com.jk.module.base.R;
import com.jk.module.base.module.exam.view.ViewExamHisScore;
import com.jk.module.base.module.exam.view.ViewExamLineChart;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.library.common.view.BaseFragment;

import app.util2.BusEvent;
import app.util2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SanliHomeFragment extends BaseFragment {
	public ViewExamLineChart   lineChart;
	public ViewExamHisScore    hisScore;

	public static SanliHomeFragment newInstance() {
		SanliHomeFragment fragment = new SanliHomeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sanli_home_fragment, container, false);

		view.findViewById(R.id.btn_start_learn_sanli).setOnClickListener(v -> {
			if (UserPrefs.isAnonymous()) {
				LoginWeixinDialog.openTipsPage();
				return;
			}
			SanliLearnActivity.start(LearnType.TYPE_NORMAL_ALL);
		});
		view.findViewById(R.id.btn_start_exam_sanli).setOnClickListener(v -> {
			if (UserPrefs.isAnonymous()) {
				LoginWeixinDialog.openTipsPage();
				return;
			}
			SanliLearnActivity.start(LearnType.TYPE_EXAM);
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration happens in onResume but removal only here, so events keep arriving while
		// the fragment is paused. The check skips unregister when onResume never registered it.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEventPosting(@NonNull BusEvent event) {
		Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
		if (event.getCode() == 150) {
			// Both views are loaded with the same cloud-score setting, so the chart and the score
			// list show the same source.
			boolean showTestScoreCloud = AppSettings.isShowTestScoreCloud();
			lineChart.loadHistory(showTestScoreCloud);
			hisScore.loadScores(showTestScoreCloud);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to the screen, and EventBus throws if the same subscriber
		// registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lineChart = view.findViewById(R.id.mViewExamLineChart);
		hisScore = view.findViewById(R.id.mViewExamHisScore);
		// The flag from the score view goes unchanged to lineChart.loadHistory, so toggling in one
		// view reloads the other.
		hisScore.setOnShowChangerListener(isNightMode -> {
			updateLineChart(isNightMode);
		});

	}
	public final void updateLineChart(boolean isNightMode) {

		lineChart.loadHistory(isNightMode);

	}
}
