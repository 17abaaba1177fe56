/*
 * A home-screen panel of four feature cards; three of them choose between the full feature and a
 * fallback on each tap, mostly based on UserSession.hasValidExpiry. Every constructor chains into
 * the four-argument one, which inflates the layout, keeps the title view and attaches the four
 * click handlers. The fourth card's fallback fetches hard questions from BankApi on a TaskRunner
 * task, using the kmType set through setKmType, and opens LearnFreeActivity with the returned
 * data. setKmType and setTitleIcon are the only other public methods.
 */
package com.teldevio.jkskl.hw;

import app.util2.ImageLoader;

import app.user.UserSession;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.module.course.CourseFilterFragment;
import app.post.PostType;
import app.learn.LearnType;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.learn.LearnFreeActivity;
import com.jk.module.base.module.live.LiveActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import app.navigation.PageRoute;
import app.vip.VipSource;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.storage.BaseLearnPreferences;
import com.jk.module.library.storage.BaseUserPreferences;
import app.api.BankApi;
import app.http.TaskRunner;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.model.BeanStaticParam;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

public class V2ViewHome4Funs extends ConstraintLayout {
    public V2ViewHome4Funs(Context context) {
        this(context, null);
    }

    public V2ViewHome4Funs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2ViewHome4Funs(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * View.inflate attaches the layout's children to this view, so the findViewById calls below
     * find them; tv_title is kept because setTitleIcon uses it later.
     */
    public V2ViewHome4Funs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.v2_view_home_4funs, this);
        tv_title = findViewById(R.id.tv_title);

        findViewById(R.id.btn_item_fun_1).setOnClickListener(v -> {
            // Video courses open for users with a valid expiry, or whenever live is disabled in
            // the static params; only the remaining case goes to the live screen.
            if (UserSession.hasValidExpiry() || BeanStaticParam.get().isDisabledLive()) {
                CommLayoutActivityBase.startWithBundle(PageRoute.COURSE_FILTER,
                        "", CourseFilterFragment.createArgsForType(PostType.VIDEO.getCode()));
            } else {
                LiveActivity.launchDefault();
            }
        });
        findViewById(R.id.btn_item_fun_2).setOnClickListener(v -> {
            // Secret questions need a valid expiry; otherwise the default VIP page opens, tagged
            // with the home source.
            if (UserSession.hasValidExpiry()) {
                LearnActivity.startLearn(LearnType.TYPE_SECRET, null);
            } else {
                OpenVipActivity.launchDefault(VipSource.home);
            }
        });
        findViewById(R.id.btn_item_fun_3).setOnClickListener(v -> {
            // The sprint card has no gate and always opens the sprint classification page.
            CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_SPRINT);
        });
        findViewById(R.id.btn_item_fun_4).setOnClickListener(v -> {
            // With a valid expiry, the hard-problem set opens in LearnActivity; without one, a
            // server-supplied set is fetched and shown in LearnFreeActivity.
            if (UserSession.hasValidExpiry()) {
                LearnActivity.startLearn(LearnType.TYPE_HARD_PROBLEM, null);
            } else {
                getClassifyQuestionByType();
            }
        });

        ImageLoader.loadResource((AppCompatImageView) findViewById(R.id.img_fun_1), R.mipmap.gif_6_180, R.drawable.trans);
    }

    private AppCompatTextView tv_title;

    public void setKmType(int kmType) {
        this.kmType = kmType;
    }

    /**
     * Subject type sent with the hard-question request; it stays 0 until setKmType is called.
     */
    private int kmType;

    /**
     * Sets the given drawable resource at the start of the title text with its intrinsic bounds;
     * passing 0 leaves no icon there.
     */
    public void setTitleIcon(int res) {
        tv_title.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    //region 获取题库

    private void getClassifyQuestionByType() {
        PLDialogLoadTxt.show(getContext());
        TaskRunner.getInstance(getContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int requestCode, String json) throws ApiException {
                // Requests questions for the stored kmType and the learner's real car type, with a
                // third argument of 5; the response is returned unchanged for onSuccess to cast.
                return BankApi.getClassifyQuestionByType(kmType,
                        BaseLearnPreferences.getLearnCarTypeReal(),
                        5);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                PLDialogLoadTxt.dismiss(getContext());
                DataStringResponse response = (DataStringResponse) result;
                // Only a successful response with non-empty data opens the learning screen; a
                // failed flag, null data or an empty string all end in the contact-support alert.
                if (response.isSucc() && response.getData() != null && response.getData().length() > 0) {
                    LearnFreeActivity.launch(LearnType.TYPE_HARD_PROBLEM, response.getData());
                } else {
                    PLToast.showAlert(getContext(), "获取失败\n请咨询客服");
                }
            }

            @Override
            public void onError(int requestCode, int state, Object result) {
                PLDialogLoadTxt.dismiss(getContext());
                // The error toast text comes from ErrorMessages, built from the state code and the
                // result.
                PLToast.showErr(getContext(), ErrorMessages.getErrorMessage(state, result));
            }
        });
    }

    //endregion 获取题库
}
