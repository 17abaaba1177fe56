package com.jk.module.base.module.feedback.view;

import app.api.AppConfig;

import app.navigation.PageRoute;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.BeanAppFeedback;

import app.bank.sync.RemoteApi;

import app.util2.TimeUtils;
import app.util2.CacheManager;

import app.prefs.UserPrefs;

import java.util.ArrayList;

/**
 * Lists the user's own feedback entries, one inflated row each; tapping a row opens the chat page
 * for that entry.
 */
public class ViewMineQuestion extends ConstraintLayout {
    public final String tag = ViewMineQuestion.class.getSimpleName();
    public final LinearLayout mainLayout;
    public final AppCompatTextView titleView;

    public ViewMineQuestion(Context context) {
        this(context, null);
    }

    public ViewMineQuestion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMineQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.feedback_question_mine, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = findViewById(R.id.tv_title);
        mainLayout = findViewById(R.id.layout_main);
        findViewById(R.id.btn_new_feedback).setOnClickListener(
                v -> CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT, "反馈或咨询"));
    }

    public void setData(ArrayList<BeanAppFeedback> beanList) {
        // Rows are cleared before the null/empty check, so a null or empty list leaves the list
        // blank instead of keeping stale rows.
        mainLayout.removeAllViews();
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        for (BeanAppFeedback bean : beanList) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.feedback_question_mine_list, this, false);

            AppCompatTextView titleView = view.findViewById(R.id.tv_title);
            titleView.setText(bean.getMessage_());

            AppCompatTextView timeView = view.findViewById(R.id.tv_time);
            // create_time_ must match "yyyy-MM-dd HH:mm:ss"; it is shown as month/day plus
            // hour:minute.
            timeView.setText(TimeUtils.formatDate(
                    TimeUtils.parseDate(bean.getCreate_time_(), "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));

            AppCompatTextView tvNew = view.findViewById(R.id.tv_new);
            AppCompatImageView tvNewImg = view.findViewById(R.id.seq);
            // 加载消息提示水印
            if (bean.hasNewReply()) {
                tvNew.setVisibility(VISIBLE);
                tvNewImg.setVisibility(VISIBLE);
            } else {
                tvNew.setVisibility(GONE);
                // The image is made INVISIBLE rather than GONE so it keeps its space and rows stay
                // aligned.
                tvNewImg.setVisibility(INVISIBLE);
            }

            view.setOnClickListener(v -> {
                tvNew.setVisibility(View.GONE);
                tvNewImg.setVisibility(View.INVISIBLE);
                // The unread counter is lowered only for entries flagged with a new reply.
                if (bean.hasNewReply()) {
                    // 请求更新点击消息
                    RemoteApi.getInstance().fetchDetail(bean.getId_());
                    AppConfig.saveReplyCount(AppConfig.getReplyCount() - 1);
                }

                // The key is built from the tag and the entry id, so reopening the same entry
                // overwrites its cached bean.
                String key = tag + "_" + bean.getId_();
                CacheManager.getInstance().put(key, bean);
                // The page title comes from the header title field, not the row-local titleView
                // that shadows it.
                CommLayoutActivityBase.startWithParam1(PageRoute.FEEDBACK_CHAT, this.titleView.getText().toString(), key);
            });

            mainLayout.addView(view);
        }
    }
}
