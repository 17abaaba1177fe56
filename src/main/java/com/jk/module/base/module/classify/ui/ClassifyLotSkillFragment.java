/*
 * Lists question-solving skill categories and locks most of them for non-members. Non-members
 * first fetch a category list from the server and then query the local question database with it;
 * members query the database directly, and both routes end in showClassifyList. Tapping a row
 * starts a learn session: members open the skill at once, non-members on a free category trigger a
 * third request that loads that skill's question IDs, and other rows open the membership dialog.
 * An EventBus subscription, registered in onResume and removed in onDestroy, switches the screen
 * to member mode and reloads on two event codes.
 */
package com.jk.module.base.module.classify.ui;

import app.user.UserSession;

import app.api.BankApi;
import app.questiondb.QuestionDatabase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.member.view.ViewLockNeedPay;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetClassifyResponse;
import com.jk.module.library.model.BeanClassify;
import com.jk.module.library.model.BeanClassifyShow;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

import app.http.ApiException;
import app.http.ErrorMessages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util2.BusEvent;

import app.learn.LearnType;

import app.vip.VipSource;

public class ClassifyLotSkillFragment extends BaseFragment {

    private static final String TAG = "ClassifyLotSkillFragment";
    /**
     * Three request codes route loadData results: 180 builds the display list from the database,
     * 181 fetches categories from the server, 182 loads question IDs for one selected skill.
     */
    private final int classifyListRequest = 180;
    private final int fetchClassifyRequest = 181;
    private final int learnRequest = 182;

    private ViewActionBar actionBar;
    private AppCompatTextView tipsView;
    private ViewLockNeedPay lockView;
    private ListView skillList;
    private View loadingView;
    private AppCompatTextView errorView;

    /**
     * Server categories fed into the database query; null when the fetch was skipped, failed or
     * returned an unsuccessful response.
     */
    private List<BeanClassify> classifyList;
    /**
     * Row chosen for learnRequest; set before loadData so doInBackground and onSuccess can read
     * its title and count.
     */
    private BeanClassifyShow selectedClassify;
    /**
     * Read both when binding rows and on click; the event handler reloads the list after setting
     * it so the rows are bound again.
     */
    private boolean isVipUser;

    class SkillAdapter extends BaseAdapter {

        private final List<BeanClassifyShow> items;

        SkillAdapter(List<BeanClassifyShow> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored as the view tag, inflating only
            // when no view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.classify_lotskill_listview, parent, false);
                holder = new ViewHolder();
                holder.rowLayout = convertView.findViewById(R.id.layout);
                holder.titleView = convertView.findViewById(R.id.tv_title);
                holder.countView = convertView.findViewById(R.id.tv_count);
                holder.blockView = convertView.findViewById(R.id.bg_block);
                holder.seqView = convertView.findViewById(R.id.tv_seq);
                holder.seqImage = convertView.findViewById(R.id.img_seq);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BeanClassifyShow classifyShow = items.get(position);
            holder.countView.setText(classifyShow.getCount() + "题");
            // Sequence numbers are 1-based.
            holder.seqView.setText(String.valueOf(position + 1));

            holder.rowLayout.setOnClickListener(v -> onItemClick(classifyShow, v));
            // Free categories and members see the full title on up to three lines; locked rows
            // show one line with the blocking overlay visible.
            if (classifyShow.isFreeClassify() || isVipUser) {
                holder.titleView.setMaxLines(3);
                holder.titleView.setText(classifyShow.getTitle());
                holder.blockView.setVisibility(View.GONE);
            } else {
                holder.titleView.setMaxLines(1);
                // Locked titles keep their first five characters plus an ellipsis, e.g. a
                // seven-character title shows five characters and "..."; titles of five or fewer
                // still get "..." appended.
                if (classifyShow.getTitle().length() > 5) {
                    holder.titleView.setText(classifyShow.getTitle().substring(0, 5) + "...");
                } else {
                    holder.titleView.setText(classifyShow.getTitle() + "...");
                }
                holder.blockView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private void onItemClick(BeanClassifyShow classifyShow, View v) {
            if (isVipUser) {
                // Members open the skill by its title; the key string is TAG plus a digest of
                // title_count, built the same way as in the learnRequest result, so one skill
                // gives one key on both paths.
                LearnActivity.startLearnFull(LearnType.TYPE_NORMAL_IDENTICAL_SKILL, classifyShow.getTitle(), true, TAG + ErrorMessages.digest(classifyShow.getTitle() + "_" + classifyShow.getCount()), true);
            } else if (classifyShow.isFreeClassify()) {
                // A loading dialog covers the learnRequest until onSuccess dismisses it.
                PLDialogLoadTxt.show(ClassifyLotSkillFragment.this.context);
                selectedClassify = classifyShow;
                loadData(learnRequest);
            } else {
                OpenVipDialog.launch(VipSource.classifyLotSkill);
            }
        }

        class ViewHolder {
            private TextView titleView, countView, seqView;
            private AppCompatImageView seqImage;
            private View blockView, rowLayout;
        }
    }

    public static ClassifyLotSkillFragment newInstance() {
        ClassifyLotSkillFragment fragment = new ClassifyLotSkillFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classify_lotskill_fragment, container, false);
        actionBar = view.findViewById(R.id.mViewActionBar);
        tipsView = view.findViewById(R.id.tv_tips1);
        lockView = view.findViewById(R.id.mViewLockNeedPay);
        skillList = view.findViewById(R.id.mListViewSkill);
        loadingView = view.findViewById(R.id.view_loading);
        errorView = view.findViewById(R.id.view_error);

        lockView.setOnClickListener(v -> OpenVipActivity.launchDefault(VipSource.classifyLotSkill));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Membership is read once here; afterwards only the EventBus handler changes it.
        isVipUser = UserSession.hasValidExpiry();

        loadingView.setVisibility(View.VISIBLE);
        skillList.setVisibility(View.GONE);

        // Members skip the server fetch and query the database with classifyList still null; for
        // non-members the fetch result, success or failure, chains into classifyListRequest.
        loadData(isVipUser ? classifyListRequest : fetchClassifyRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps repeated onResume calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public Object doInBackground(int requestCode, String parameter) throws ApiException {
        if (requestCode == classifyListRequest) {
            return QuestionDatabase.getInstance(context).getIdenticalSkillClassify(classifyList);
        } else if (requestCode == fetchClassifyRequest) {
            // Server request whose response onSuccess stores as classifyList.
            return BankApi.getClassify("4");
        } else if (requestCode == learnRequest) {
            // Reads the title of the row stored by the click before loadData was called.
            return QuestionDatabase.getInstance(context).selectByIdenticalSkill(selectedClassify.getTitle());
        }
        return super.doInBackground(requestCode, parameter);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onError(int requestCode, int errorCode, @Nullable Object resultObj) {
        // A failed database query shows an error text in place of the list.
        if (requestCode == classifyListRequest) {
            loadingView.setVisibility(View.GONE);
            skillList.setVisibility(View.GONE);
            errorView.setText("没有分类，详情请咨询客服");
            errorView.setVisibility(View.VISIBLE);
        } else if (requestCode == fetchClassifyRequest) {
            // A failed fetch still loads the list, with a null category list; the early return
            // skips the base error handling for this code.
            classifyList = null;
            loadData(classifyListRequest);
            return;
        }

        super.onError(requestCode, errorCode, resultObj);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onSuccess(int requestCode, @Nullable Object resultObj) {
        if (requestCode == classifyListRequest) {
            loadingView.setVisibility(View.GONE);
            List<BeanClassifyShow> showList = (List<BeanClassifyShow>) resultObj;
            if (showList == null || showList.isEmpty()) {
                errorView.setText("暂无分类，详情请咨询客服");
                errorView.setVisibility(View.VISIBLE);
                skillList.setVisibility(View.GONE);
            } else {
                showClassifyList(showList);
            }
        } else if (requestCode == fetchClassifyRequest) {
            GetClassifyResponse response = (GetClassifyResponse) resultObj;
            // An unsuccessful response is treated like a failed fetch: classifyList becomes null
            // and the list load still runs.
            if (response.isSucc()) {
                classifyList = response.getData();
            } else {
                classifyList = null;
            }
            loadData(classifyListRequest);
        } else if (requestCode == learnRequest) {
            // Dismisses the dialog shown by the row click before looking at the result.
            PLDialogLoadTxt.dismiss(context);
            ArrayList<BeanLearn> learnList = (ArrayList<BeanLearn>) resultObj;
            if (learnList == null || learnList.isEmpty()) {
                PLToast.showAlert(context, "没有题目？咨询一下客服吧");
            } else {
                StringBuilder ids = new StringBuilder();
                for (BeanLearn learn : learnList) {
                    ids.append(learn.getId()).append(",");
                }
                // The trailing comma is stripped, e.g. IDs 5 and 9 give "5,9"; the list is
                // non-empty here, so the substring is in range.
                LearnActivity.startLearnFull(LearnType.TYPE_EXPERIENCE, ids.substring(0, ids.length() - 1), true, TAG + ErrorMessages.digest(selectedClassify.getTitle() + "_" + selectedClassify.getCount()), true);
            }
        }
        super.onSuccess(requestCode, resultObj);
    }

    /**
     * 显示分类数据
     */
    @SuppressLint("SetTextI18n")
    private void showClassifyList(List<BeanClassifyShow> showList) {
        // 题目总数
        int totalCount = 0;
        // Total question count across categories, e.g. counts 10 and 20 give 30, shown in the tips
        // and lock texts.
        for (BeanClassifyShow classifyShow : showList) {
            totalCount += classifyShow.getCount();
        }
        // A new adapter on each load makes the rows bind with the current isVipUser.
        skillList.setAdapter(new SkillAdapter(showList));
        actionBar.setTitle("精选" + showList.size() + "道技巧");
        tipsView.setText("掌握技巧" + showList.size() + "个，精通" + totalCount + "道题！");

        lockView.setTexts("解锁全部精选技巧", "开通会员，解锁全部精选技巧，快速完成" + totalCount + "道题");
        errorView.setVisibility(View.GONE);
        skillList.setVisibility(View.VISIBLE);
        // The unlock banner shows only to non-members.
        lockView.setVisibility(isVipUser ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        switch (event.getCode()) {
            // Codes 120 and 121 switch the screen to member mode: loading shows, isVipUser becomes
            // true and the list is reloaded from the database without a server fetch, reusing
            // whatever classifyList holds.
            case 120:
            case 121: {
                // 按会员身份重新加载列表
                loadingView.setVisibility(View.VISIBLE);
                skillList.setVisibility(View.GONE);
                isVipUser = true;
                loadData(classifyListRequest);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the guarded registration in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
