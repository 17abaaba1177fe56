/*
 * Displays the result of a finished practice run from the arguments bundle: elapsed time, answered
 * and wrong counts, and the right-answer percentage. A score of 85 percent or more colours the
 * percentage green and inflates a praise panel with rating and feedback buttons; a lower score
 * colours it red. The stored comma-separated wrong-question ids let the error button start a
 * practice run on exactly those questions. Users without a valid expiry also see a purchase
 * button.
 */
package com.jk.module.base.module.learn;

import app.navigation.PageRoute;

import app.user.UserSession;

import app.util2.AppUtils;
import app.util2.TimeUtils;

import app.vip.VipSource;

import app.learn.LearnType;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.welrotro.pldialog.PLToast;

/**
 * 最后评分
 */
public class LearnScoreFragment extends BaseFragment implements View.OnClickListener {

    public AppCompatTextView percentageView;
    public AppCompatTextView percentageUnitView;
    public AppCompatTextView timeView;
    public AppCompatTextView answerCountView;
    public AppCompatTextView errorCountView;
    public AppCompatButton errorJumpButton;
    public AppCompatButton payButton;
    public ViewStub praiseStub;

    /**
     * Comma-separated ids of wrongly answered questions taken from the arguments; empty or null
     * means there were none.
     */
    public String errorIds;

    public static LearnScoreFragment newInstance(Bundle args) {
        LearnScoreFragment fragment = new LearnScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.learn_score_fragment, container, false);

        percentageView = rootView.findViewById(R.id.tvPercentage);
        percentageUnitView = rootView.findViewById(R.id.tvPercentageUnit);
        timeView = rootView.findViewById(R.id.tvTimeCount);
        answerCountView = rootView.findViewById(R.id.tvAnswerCount);
        errorCountView = rootView.findViewById(R.id.tvAnswerError);
        errorJumpButton = rootView.findViewById(R.id.btn_jump_error);
        payButton = rootView.findViewById(R.id.btn_jump_pay);
        praiseStub = rootView.findViewById(R.id.viewStub_praise);

        errorJumpButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * The VIP styling runs before the bundle check, so it applies even when no arguments were
     * passed; without a bundle the result views keep their layout defaults.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (UserSession.hasValidExpiry()) {
            payButton.setVisibility(View.GONE);
            errorJumpButton.setTextColor(0xFFFFFFFF);
            errorJumpButton.setBackgroundResource(R.drawable.btn_r64);
            errorJumpButton.setElevation(2);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // time is divided by 1000 before formatting, so it is read as milliseconds: 125000 becomes
        // 125 seconds.
        int time = bundle.getInt("time", 0);
        int totalCount;
        int errorCount = 0;
        int rightCount = bundle.getInt("dataRightCount");
        errorIds = bundle.getString("dataErrorQuestionIds");
        // The error count is the number of ids in the string, so "3,8,15" gives 3; an empty or
        // null string leaves it at 0.
        if (!TextUtils.isEmpty(errorIds)) {
            errorCount = errorIds.split(",").length;
        }
        // 时长
        timeView.setText(TimeUtils.formatSecondsAsMinutes(time / 1000));
        // The total answered is derived rather than passed: right plus wrong.
        totalCount = rightCount + errorCount;

        answerCountView.setText(totalCount + "");
        errorCountView.setText(errorCount + "");
        percentageView.setText(AppUtils.getPercentString(rightCount, totalCount, 0));
        if (errorCount > 0) {
            errorCountView.setTextColor(getResources().getColor(R.color.colorRed, null));
        } else {
            errorCountView.setTextColor(getResources().getColor(R.color.yq_text_333, null));
        }
        // Float division avoids integer truncation, so 17 right out of 20 gives 85.0 and takes the
        // green branch. With zero answers it yields NaN, which fails the comparison and takes the
        // red branch.
        if ((rightCount * 100.0f / totalCount) >= 85) {
            // 85分以上
            percentageView.setTextColor(getResources().getColor(R.color.material_green, null));
            percentageUnitView.setTextColor(getResources().getColor(R.color.material_green, null));
            // The stub is replaced by the praise layout when it is inflated; its buttons are wired
            // here because they do not exist before inflation.
            View layoutPraise = praiseStub.inflate();
            layoutPraise.findViewById(R.id.btn_praise).setOnClickListener(this);
            layoutPraise.findViewById(R.id.btn_feedback).setOnClickListener(this);
        } else {
            // 85分以下
            percentageView.setTextColor(getResources().getColor(R.color.material_red, null));
            percentageUnitView.setTextColor(getResources().getColor(R.color.material_red, null));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_praise) {
            // 好评鼓励
            Intent intent = AppUtils.getMarketIntent(true);
            // When no market intent is available, nothing happens.
            if (intent != null) {
                startActivity(intent);
            }
        } else if (id == R.id.btn_feedback) {
            // 反馈意见
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT, ((AppCompatButton) v).getText().toString());
        } else if (id == R.id.btn_jump_error) {
            // 错题练习
            if (TextUtils.isEmpty(errorIds)) {
                // 没有错题
                PLToast.showSimple(context, "很棒，没有错题");
            } else {
                // 开始错题练习
                LearnActivity.startLearn(LearnType.TYPE_NORMAL, errorIds);
                requireActivity().finish();
            }
        } else if (id == R.id.btn_jump_pay) {
            // 购买
            OpenVipActivity.launchDefault(VipSource.learnScore);
            requireActivity().finish();
        }
    }
}
