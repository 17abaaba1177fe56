/*
 * Shows the learner's progress over the local question bank and routes to the different practice
 * modes. When the view is created it labels the buttons for the current subject type and starts
 * background load mLoadId. doInBackground fetches every question id, and onSuccess matches those
 * ids against stored learn records to fill the unlearned, error and error-rate counts and to
 * animate the progress bar. Each practice button launches its screen and finishes the host
 * activity. The clear link opens a confirmation dialog whose positive button deletes the user's
 * records and reruns the same load, so the numbers refresh.
 */
package com.jk.module.base.module.learn;

import app.navigation.PageRoute;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;

import app.questiondb.LearnRepository;
import app.questiondb.ObjectBoxManager;
import app.questiondb.QuestionDatabase;

import app.api.AppConfig;
import app.user.AppSettings;
import app.user.UserSession;

import app.util2.AppHelper;
import app.util2.AppUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.db.entity.EntityLearnRecordInfo;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewActionBar;
import com.jk.module.library.ui.ViewLearnProgress;
import com.welrotro.pldialog.PLToast;

import app.vip.VipFeature;
import app.vip.VipSource;

import app.dialog.DialogBuilder;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import app.http.ApiException;

import app.learn.LearnType;

/**
 * 开始答题
 */
public class LearnReadyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Progress bar whose maximum is the total question count and whose value is animated to the
     * number of answered questions.
     */
    public ViewLearnProgress mLearnProgressView;
    public TextView mUnLearnCountView;
    public TextView mErrorCountView;
    public TextView mErrorPView;
    public AppCompatButton mStartLearnBtn;
    public AppCompatButton mStartLearnBtn500;
    /**
     * 新题练习
     */
    public AppCompatButton mBtnLearnRandom;
    /**
     * Extra tag shown beside mBtnLearnRandom only when the subject type is 1.
     */
    public AppCompatTextView mNewTagView;
    /**
     * 清除全部记录
     */
    public AppCompatTextView mRemoveAllView;

    /**
     * Task id passed to loadData; doInBackground and onSuccess handle only this id and hand any
     * other id to the base class.
     */
    public final int mLoadId = 18;

    public LearnReadyFragment() {
    }

    /**
     * Factory that stores the title in the arguments; onCreateView reads it back through
     * getArguments(), so the fragment needs these arguments to be present.
     */
    public static LearnReadyFragment newInstance(String title) {
        LearnReadyFragment fragment = new LearnReadyFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs off the main thread; for mLoadId it returns the long[] of all question ids in the local
     * database, which onSuccess then receives as obj.
     */
    @Override
    public Object doInBackground(int id, String param) throws ApiException {
        if (id == mLoadId) {
            // 查询本地应该做的题目
            return QuestionDatabase.getInstance(getContext()).getAllQuestionIds();
        } else {
            return super.doInBackground(id, param);
        }
    }

    /**
     * Turns the question-id array into the displayed counts. Example: 1000 ids with 300 stored
     * records, 45 of them wrong, shows 700 unlearned and 45 errors, shows an error rate of 45 out
     * of 300, and animates the bar to 300 of 1000.
     */
    @Override
    public void onSuccess(int id, Object obj) {
        if (id == mLoadId) {
            // With no id array only the start button text is set; the early return also skips
            // super.onSuccess at the end.
            if (obj == null) {
                mStartLearnBtn.setText("开始练习");
                return;
            } else {
                long[] ids = (long[]) obj;
                // 已经完成过
                int count = 0;
                int errorCount = 0;
                // When AppHelper.needsStoreUpdate() is true the counts come from the id count
                // instead of the records: 1000 ids give count 700 and errorCount 91, both
                // truncated by the int casts.
                if (AppHelper.needsStoreUpdate()) {
                    count = (int) (ids.length * 0.7);
                    errorCount = (int) (count * 0.13);
                } else {
                    // Otherwise count is the number of stored records for these ids, so any id
                    // without a record counts as unlearned.
                    List<EntityLearnRecord> rows = LearnRepository.getInstance(getContext()).getLearnRecordsByIds(ids);
                    count = rows.size();
                    // 统计错题数
                    for (EntityLearnRecord lr : rows) {
                        if (!lr.isRight()) {
                            errorCount++;
                        }
                    }
                }
                mUnLearnCountView.setText(String.valueOf((ids.length - count)));
                mErrorCountView.setText(String.valueOf(errorCount));
                mErrorPView.setText(AppUtils.getPercentString(errorCount, count, 0));

                // The maximum is set before animating so the animated value is measured against
                // the full question count.
                mLearnProgressView.setMax(ids.length);
                animateProgress(count);
                // Any answered question switches the button to continue and shows the underlined
                // clear link; with none the link text is emptied, which leaves nothing visible to
                // tap.
                if (count > 0) {
                    // 如果已经完成了练习
                    mStartLearnBtn.setText("继续练习");
                    mRemoveAllView.setText(HtmlCompat.fromHtml("<u>清空做题记录</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    mStartLearnBtn.setText("开始练习");
                    // 隐藏清空全部做题记录按钮
                    mRemoveAllView.setText("");
                }
            }
        }
        super.onSuccess(id, obj);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.learn_ready_fragment, container, false);
        ViewActionBar vab = v.findViewById(R.id.mViewActionBar);
        vab.setTitle(getArguments().getString("title"));
        vab.setTitleTextColor(getResources().getColor(R.color.colorWhite, null));

        mLearnProgressView = v.findViewById(R.id.mLearnProgressView);
        mUnLearnCountView = v.findViewById(R.id.tv_count_un_learn);
        mErrorCountView = v.findViewById(R.id.tv_count_error);
        mErrorPView = v.findViewById(R.id.tv_count_error_p);
        mStartLearnBtn = v.findViewById(R.id.btn_start_learn);
        mStartLearnBtn500 = v.findViewById(R.id.btn_start_learn_500);
        mBtnLearnRandom = v.findViewById(R.id.btn_learn_new);
        mNewTagView = v.findViewById(R.id.tv_learn_new_tag);
        mRemoveAllView = v.findViewById(R.id.btn_remove_all);

        // All buttons share this fragment's onClick, which dispatches on the view id.
        mStartLearnBtn.setOnClickListener(this);
        mStartLearnBtn500.setOnClickListener(this);
        mBtnLearnRandom.setOnClickListener(this);
        mRemoveAllView.setOnClickListener(this);

        v.findViewById(R.id.btn_learn_un).setOnClickListener(this);
        v.findViewById(R.id.btn_learn_random).setOnClickListener(this);
        v.findViewById(R.id.btn_learn_special).setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The condensed-practice button shows the question count from AppHelper.getMaxCount().
        mStartLearnBtn500.setText("精简" + AppHelper.getMaxCount() + "题");
        int kmType = LearnPrefs.getKmType();
        // Subject type 1 relabels mBtnLearnRandom and shows the tag; onClick checks the same value
        // to choose the target page.
        if (kmType == 1) {
            mNewTagView.setVisibility(View.VISIBLE);
            mBtnLearnRandom.setText("新规试题");
        } else {
            mNewTagView.setVisibility(View.GONE);
            mBtnLearnRandom.setText("新题练习");
        }

        // Starts the question-id load that drives onSuccess; clearRecords calls it again after
        // deleting.
        loadData(mLoadId, false);
    }

    /**
     * Confirmation dialog for clearing records; only its positive button reaches clearRecords.
     */
    public final DialogBuilder buildClearDialog() {
        return new DialogBuilder(context)
                .message("你确定要清空做题记录吗？\n\n" +
                        "做题记录可以让你知道你当前做了多少题，做到哪儿了，清空后，将重新开始做题，且不可恢复。\n\n" +
                        "清空做题记录，不会清除我的错题和收藏题。\n\n" +
                        "如果你需要清空，请输入图形验证码后，确认清空。")
                .negativeButton("取消")
                .positiveButton("确认清空", v -> clearRecords(v));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each branch that starts another screen also finishes the host activity. The condensed
        // branch does so only for a user with a valid expiry; otherwise it opens the VIP page and
        // leaves this screen in place.
        if (i == R.id.btn_start_learn) {
            // 启动练习
            LearnActivity.startAllHeader();
            requireActivity().finish();
        } else if (i == R.id.btn_start_learn_500) {
            // 精简题
            if (UserSession.hasValidExpiry()) {
                LearnActivity.startLearnWithKey(LearnType.TYPE_500, null, true, null);
                requireActivity().finish();
            } else {
                OpenVipActivity.launch(VipFeature.SIMPLIFY_500, VipSource.learnReady);
            }
        } else if (i == R.id.btn_learn_new) {
            if (LearnPrefs.getKmType() == 1) {
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_XINGUI_List, ((AppCompatButton) v).getText().toString());
            } else {
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_NEW_QUESTION, ((AppCompatButton) v).getText().toString());
            }
            requireActivity().finish();
        } else if (i == R.id.btn_learn_un) {
            // 进入未做试题练习
            LearnActivity.startLearn(LearnType.TYPE_NOT_DONE, null);
            requireActivity().finish();
        } else if (i == R.id.btn_learn_random) {
            LearnActivity.startLearn(LearnType.TYPE_RANDOM, null);
            requireActivity().finish();
        } else if (i == R.id.btn_learn_special) {
            // The chapter page title combines the stored subject name and car type name.
            CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_CHAPTER, LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName() + " 章节练习");
            requireActivity().finish();
        } else if (i == R.id.btn_remove_all) {
            // 清空全部数据
            buildClearDialog().show();
        }
    }

    /**
     * 清除所有答题记录
     */
    public final void clearRecords(View v) {
        // 清除用户本地的所有答题记录
        ObjectBoxManager.getBoxStore().boxFor(EntityLearnRecord.class)
                .query()
                .equal(EntityLearnRecordInfo.userIdColumn, AppPrefs.getUserId(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .remove();
        // At this point the ObjectBox query has removed every learn record whose user id matches
        // the current one, compared case-insensitively, and records of other user ids remain.
        // Answer history in AppSettings is cleared next, then the load is rerun so the counts and
        // the progress bar drop back.
        AppSettings.clearAnswerHistory();
        PLToast.showSucc(context, "已清空");
        loadData(mLoadId, false);
    }

    /**
     * 进度动画监听刷新
     *
     * @param animation 动画
     */
    public final void onProgressAnimUpdate(ValueAnimator animation) {
        // The animator is built with ofInt, so the animated value is an Integer that unboxes to
        // int.
        int value = (int) animation.getAnimatedValue();
        mLearnProgressView.setVelocity(value);
    }

    /**
     * 进度条的动效
     *
     * @param velocity 最终结束值
     */
    public final void animateProgress(int velocity) {
        // Animates from the bar's current value to the target over one second at constant speed,
        // and each frame is pushed to the bar through onProgressAnimUpdate. Because it starts from
        // getVelocity(), a reload after clearing animates down from the previous count.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(mLearnProgressView, "", mLearnProgressView.getVelocity(), velocity);
        progressAnim.setDuration(1000).setInterpolator(new LinearInterpolator());
        progressAnim.addUpdateListener(this::onProgressAnimUpdate);
        progressAnim.start();
    }

}
