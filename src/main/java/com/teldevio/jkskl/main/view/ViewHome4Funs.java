/*
 * Home panel with four entry tiles: course, sprint, new questions and hard questions. The
 * constructor inflates the layout and reads once whether live is disabled. It uses that flag and
 * the user's membership to pick click targets and visible badges. When a non-member taps hard
 * questions, getClassifyQuestionByType fetches a question list from the server using the kmType
 * set by setKmType. It then opens a free learn screen with that list.
 */
package com.teldevio.jkskl.main.view;

import app.navigation.PageRoute;

import app.user.UserSession;

import app.learn.LearnType;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.module.course.CourseFilterFragment;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.learn.LearnFreeActivity;
import com.jk.module.base.module.live.LiveActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.model.BeanStaticParam;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.ImageLoader;

import app.post.PostType;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;

import app.prefs.LearnPrefs;

import app.api.BankApi;

public class ViewHome4Funs extends ConstraintLayout {
    /**
     * Exposed so the host can set the title text; setTitleIcon sets its left drawable.
     */
    public final AppCompatTextView titleView;
    /**
     * Subject type sent in the hard-question request; it stays 0 until setKmType is called.
     */
    public int kmType;

    public ViewHome4Funs(@NonNull Context context) {
        this(context, null);
    }

    public ViewHome4Funs(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHome4Funs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all delegate here, so inflation and wiring happen once whichever
     * one is used.
     */
    public ViewHome4Funs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.layout_home_4fun, this);

        titleView = findViewById(R.id.tv_title);

        // Captured once: the click lambdas read membership at tap time but use this captured value
        // for the live flag.
        boolean disabledLive = BeanStaticParam.get().isDisabledLive();

        findViewById(R.id.ll_course).setOnClickListener(v -> {
            // With live disabled or a valid membership, opens the video course filter; otherwise
            // opens the live page.
            if (disabledLive || UserSession.hasValidExpiry()) {
                CommLayoutActivityBase.startWithBundle(PageRoute.COURSE_FILTER, "", CourseFilterFragment.createArgsForType(PostType.VIDEO.getCode()));
            } else {
                LiveActivity.launchDefault();
            }
        });

        findViewById(R.id.ll_sprint).setOnClickListener(v -> CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_SPRINT));

        findViewById(R.id.ll_new).setOnClickListener(v -> CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_NEW_QUESTION, "必学新题"));

        findViewById(R.id.ll_hardQuestion).setOnClickListener(v -> {
            if (UserSession.hasValidExpiry()) {
                LearnActivity.startLearn(LearnType.TYPE_HARD_PROBLEM, null);
            } else {
                getClassifyQuestionByType();
            }
        });
        // The same condition as the course tap picks badges: those users see the VIP badge and
        // live name, others see the free icon and three live-subject labels. This block only makes
        // views visible and hides none.
        if (disabledLive || UserSession.hasValidExpiry()) {
            findViewById(R.id.iv_free_vip).setVisibility(VISIBLE);
            findViewById(R.id.tv_live_name).setVisibility(VISIBLE);
        } else {
            AppCompatImageView free = findViewById(R.id.iv_free);
            ImageLoader.loadResource(free, R.mipmap.icon_live_free, R.drawable.icon_load_error);
            free.setVisibility(VISIBLE);

            findViewById(R.id.tv_live_subject_sprint).setVisibility(VISIBLE);
            findViewById(R.id.tv_live_subject_new_question).setVisibility(VISIBLE);
            findViewById(R.id.tv_live_subject_course).setVisibility(VISIBLE);
        }
    }

    private void getClassifyQuestionByType() {
        // The loading dialog is dismissed in both onError and onSuccess.
        PLDialogLoadTxt.show(getContext());
        TaskRunner.getInstance(getContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int what, String arg) throws ApiException {
                // Requests with the current kmType, the car type number and a fixed 5; onSuccess
                // casts the response to DataStringResponse.
                return BankApi.getClassifyQuestionByType(kmType, LearnPrefs.getCarTypeNumber(), 5);
            }

            @Override
            public void onError(int what, int state, Object message) {
                PLDialogLoadTxt.dismiss(getContext());
                PLToast.showErr(getContext(), ErrorMessages.getErrorMessage(state, message));
            }

            @Override
            public void onSuccess(int what, Object httpResponse) {
                PLDialogLoadTxt.dismiss(getContext());
                DataStringResponse response = (DataStringResponse) httpResponse;
                // Launches only on success with non-empty data; null or empty data falls through
                // to the alert.
                if (response.isSucc() && response.getData() != null && !response.getData().isEmpty()) {
                    LearnFreeActivity.launch(LearnType.TYPE_HARD_PROBLEM, response.getData());
                } else {
                    PLToast.showAlert(getContext(), "获取失败\n请咨询客服");
                }
            }
        });
    }

    public void setKmType(int kmType) {
        this.kmType = kmType;
    }

    /**
     * Puts the drawable in the left slot with none on the other sides.
     */
    public void setTitleIcon(@DrawableRes int attr) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(attr, 0, 0, 0);
    }
}
