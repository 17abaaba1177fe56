/*
 * Builds a screen from two requests started in onViewCreated. The first is a server category list
 * for category "7", shown as at most three grid entries plus a button for the full list. The
 * second is a local map of newly added question ids grouped by date key. Both results come back
 * through onSuccess, keyed by request id. The date groups are shown by QuestionGroupAdapter, each
 * row opening LearnActivity with its group's ids, and the learn-all button opens the joined ids of
 * all shown groups.
 */
package com.jk.module.base.module.classify.ui;

import app.navigation.PageRoute;

import app.questiondb.QuestionDatabase;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.databinding.ClassifyNewquestionFragmentBinding;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetClassifyResponse;
import com.jk.module.library.model.BeanClassify;

import app.api.BankApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.http.ApiException;

import app.learn.LearnType;

import com.jk.module.base.module.classify.adapter.ClassifyGridAdapter;

import com.jk.module.base.module.classify.adapter.ErrorCollectItem;

public class ClassifyNewQuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request ids matched in doInBackground and onSuccess; they must differ.
     */
    public final int classifyRequestId = 18;
    public final int questionRequestId = 28;

    public ClassifyNewquestionFragmentBinding binding;
    /**
     * Holds the full sorted category list for the see-all button. It stays null until a non-empty
     * classify response arrives, and that button is only made visible for more than three entries.
     */
    public ArrayList classifyList;
    /**
     * Comma-joined ids of every displayed group, set in onSuccess and read by the learn-all
     * button.
     */
    public String allQuestionIds;

    public static final String TAG = "ClassifyNewQuestionFragment";

    public static ClassifyNewQuestionFragment newInstance() {
        ClassifyNewQuestionFragment fragment = new ClassifyNewQuestionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int requestId, String rt) throws ApiException {
        if (requestId == classifyRequestId) {
            return BankApi.getClassify("7");
        }
        if (requestId == questionRequestId) {
            return QuestionDatabase.getInstance(context).queryNewQuestion();
        }
        return super.doInBackground(requestId, rt);
    }

    @Override
    public void onError(int requestId, int aCode, Object aErrObj) {
        // A failed classify request is dropped without the base handling, so the category section
        // keeps the visibility the layout gives it.
        if (requestId == classifyRequestId) {
            return;
        }
        super.onError(requestId, aCode, aErrObj);
    }

    @Override
    public void onSuccess(int requestId, Object aData) {
        if (requestId == classifyRequestId) {
            GetClassifyResponse response = (GetClassifyResponse) aData;
            if (response.isSucc()) {
                ArrayList<BeanClassify> data = response.getData();
                if (data != null && !data.isEmpty()) {
                    // Sorts by sort_ parsed as a double, largest first, so each sort_ must be
                    // numeric text; values "2", "10.5" and "7" end up ordered 10.5, 7, 2.
                    data.sort((o1, o2) -> Double.compare(Double.parseDouble(o2.getSort_()), Double.parseDouble(o1.getSort_())));
                    classifyList = new ArrayList<>();
                    classifyList.addAll(data);
                    binding.line1.setVisibility(View.VISIBLE);
                    binding.tvTitleXingui.setVisibility(View.VISIBLE);
                    // With more than three entries, only the first three go to the grid and the
                    // all button leads to the rest; three or fewer are shown as they are.
                    binding.btnAllXingui.setVisibility(data.size() > 3 ? View.VISIBLE : View.GONE);
                    if (data.size() > 3) {
                        ArrayList<BeanClassify> hasMenuData = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            hasMenuData.add(data.get(i));
                        }
                        binding.mFullListViewXinGui.setAdapter(new ClassifyGridAdapter(context, hasMenuData));
                    } else {
                        binding.mFullListViewXinGui.setAdapter(new ClassifyGridAdapter(context, data));
                    }
                } else {
                    binding.line1.setVisibility(View.GONE);
                    binding.tvTitleXingui.setVisibility(View.GONE);
                    binding.btnAllXingui.setVisibility(View.GONE);
                    return;
                }
            }
        } else if (requestId == questionRequestId) {
            // Keyed by date string with that date's question ids; a LinkedHashMap keeps its
            // iteration order, which decides which groups come first.
            LinkedHashMap<String, List<String>> map = (LinkedHashMap<String, List<String>>) aData;
            if (map != null && !map.isEmpty()) {
                binding.tvDateTips.setVisibility(View.GONE);
                int loadSize = 10;
                List<ErrorCollectItem> items = new ArrayList<>();
                List<String> content = new ArrayList<>();
                // Only the first loadSize groups (at most ten) become rows, and only their ids go
                // into content. With 14 dates, the last four are left out of both the list and
                // allQuestionIds.
                if (map.size() > loadSize) {
                    int index = 0;
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        ErrorCollectItem item = new ErrorCollectItem(0, formatDate(entry.getKey()), entry.getValue());
                        items.add(item);
                        content.addAll(entry.getValue());
                        index++;
                        if (index >= loadSize) {
                            break;
                        }
                    }
                } else {
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        ErrorCollectItem item = new ErrorCollectItem(0, formatDate(entry.getKey()), entry.getValue());
                        items.add(item);
                        content.addAll(entry.getValue());
                    }
                }
                StringBuilder builder = new StringBuilder();
                for (String id : content) {
                    builder.append(id).append(",");
                }


                binding.btnLearnAllQuestion.setVisibility(View.VISIBLE);
                // Drops the trailing comma from the join, so ids a and b build "a,b," and become
                // "a,b".
                allQuestionIds = builder.substring(0, builder.length() - 1);
                QuestionGroupAdapter adapter = new QuestionGroupAdapter(items);
                binding.mFullListViewDate.setAdapter(adapter);
            } else {
                // An empty or null map keeps the tips text visible with this message and hides the
                // learn-all button; tapping the tips text reloads.
                binding.tvDateTips.setText("太棒了！\n\n近半年没有新增题目！");
                binding.btnLearnAllQuestion.setVisibility(View.GONE);
                return;
            }
        }
        super.onSuccess(requestId, aData);
    }

    /**
     * Splits an eight-character key into characters 0-3, 4-5 and 6-7 and puts a unit suffix after
     * each. Empty or null input gives "", shorter input comes back unchanged, and characters past
     * the eighth are dropped.
     */
    public final String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        if (date.length() < 8) {
            return date;
        }
        return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ClassifyNewquestionFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnAllXingui.setOnClickListener(this);
        binding.btnLearnAllQuestion.setOnClickListener(this);
        binding.tvDateTips.setOnClickListener(this);
        // Both requests start here; the new-question load goes through loadNewQuestions so the
        // tips text shows a loading message first.
        loadData(classifyRequestId);
        loadNewQuestions();
    }

    public final void loadNewQuestions() {
        binding.tvDateTips.setText("加载中，请稍候...");
        binding.tvDateTips.setVisibility(View.VISIBLE);
        loadData(questionRequestId, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_all_xingui) {
            // Passes the full sorted list, not just the three shown entries.
            CommLayoutActivityBase.startWithBundle(PageRoute.CLASSIFY_XINGUI_List, "按新规题学习", ClassifyXinGuiListFragment.createArguments(classifyList));
        } else if (view.getId() == R.id.btn_learn_all_question) {
            // Nothing opens until a non-empty question result has set allQuestionIds.
            if (!TextUtils.isEmpty(allQuestionIds)) {
                LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, allQuestionIds, true, TAG + "_all");
            }
        } else if (view.getId() == R.id.tv_date_tips) {
            loadNewQuestions();
        }
    }

    public class QuestionGroupAdapter extends BaseAdapter {
        public final List<ErrorCollectItem> mItems;

        public QuestionGroupAdapter(List<ErrorCollectItem> aItems) {
            mItems = aItems;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public ErrorCollectItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupItemHolder holder;
            if (convertView == null) {
                holder = new GroupItemHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.classify_listview, parent, false);
                holder.layoutRoot = convertView.findViewById(R.id.layout);
                holder.titleView = convertView.findViewById(R.id.tv_title);
                holder.seqView = convertView.findViewById(R.id.tv_seq);
                holder.countView = convertView.findViewById(R.id.tv_count);
                // The shared row layout's description view is hidden once, when the row is
                // inflated.
                View tvDesc = convertView.findViewById(R.id.tv_desc);
                tvDesc.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (GroupItemHolder) convertView.getTag();
            }

            final ErrorCollectItem item = mItems.get(position);
            holder.titleView.setText(item.getTitle());
            holder.countView.setText(item.getCount() + "题");
            holder.seqView.setText(String.valueOf(position + 1));
            // The mask keeps the colour's RGB and caps its alpha at 0x99, giving the number badge
            // a translucent tint.
            holder.seqView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.material_blue, null) & 0x99FFFFFF));
            // Each row opens its own group's ids, keyed by TAG, an underscore and the formatted
            // date title; the listener is reset on each bind so recycled views do not keep an old
            // group.
            holder.layoutRoot.setOnClickListener(v1 -> LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, item.getIds(), true, TAG + "_" + item.getTitle()));
            return convertView;
        }


        final class GroupItemHolder {
            public View layoutRoot;
            public AppCompatTextView titleView;
            public AppCompatTextView seqView;
            public AppCompatTextView countView;
        }
    }
}
