/*
 * Lists the user's collected questions grouped by chapter. A header has buttons to practise all of
 * them or only today's, and a footer lets the user clear the collection or go practise.
 * doInBackground reads the collect records, marks those created today, and asks the question
 * database for each question's chapter. onSuccess groups that result by chapter, builds
 * comma-separated id strings and fills the adapter created in onViewCreated. The header and footer
 * read the shared chapterIds and todayChapterIds fields, so those fields must be set before a
 * CollectHeader is constructed.
 */
package com.jk.module.base.module.classify.ui;

import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.classify.adapter.AdapterErrorCollect;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.db.entity.EntityLearnCollect;
import com.jk.module.library.common.view.BaseFragment;
import com.welrotro.PLRecyclerView;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import app.util2.TimeUtils;

import com.jk.module.base.module.classify.adapter.ErrorCollectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.http.ApiException;

import app.learn.LearnType;

public class ClassifyCollectFragment extends BaseFragment {

    public PLRecyclerView recyclerView;
    public AdapterErrorCollect adapter;
    /**
     * String ids of the questions collected today. Filled in doInBackground and read in onSuccess
     * to pick out today's entries.
     */
    public HashSet todayQuestionIds;
    /**
     * Holds the comma-separated ids of all collected questions, such as "12,15,20", and is null
     * when nothing is collected.
     */
    public String chapterIds;
    /**
     * Same format, but only for questions collected today. It is null when there are none.
     */
    public String todayChapterIds;
    public final int requestType = 18;

    public static ClassifyCollectFragment newInstance() {
        ClassifyCollectFragment fragment = new ClassifyCollectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Object doInBackground(int requestCode, String requestCachePath) throws ApiException {
        if (requestCode == requestType) {
            List<EntityLearnCollect> learnCollects = LearnRepository.getInstance(context).getLearnCollects();
            // An empty collection returns an empty map without setting todayQuestionIds. onSuccess
            // then takes its empty branch and never reads that set.
            if (learnCollects.isEmpty()) {
                return new HashMap<Integer, Integer>();
            }
            todayQuestionIds = new HashSet();
            // A collect counts as today's when its creation time text begins with today's date in
            // yyyyMMdd form.
            String todayStr = TimeUtils.formatNow("yyyyMMdd");

            StringBuilder questionIdsStr = new StringBuilder();
            for (EntityLearnCollect learnCollect : learnCollects) {
                questionIdsStr.append(learnCollect.getQuestionId());
                questionIdsStr.append(",");
                if (learnCollect.getCreateTime().startsWith(todayStr)) {
                    todayQuestionIds.add(learnCollect.getQuestionId() + "");
                }
            }
            // Drops the trailing comma before the query, so three collects become a string like
            // "12,15,20".
            if (questionIdsStr.length() > 1) {
                return QuestionDatabase.getInstance(context).queryIdAndChapter(questionIdsStr.substring(0, questionIdsStr.length() - 1));
            } else {
                return new HashMap<Integer, Integer>();
            }
        }
        return super.doInBackground(requestCode, requestCachePath);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == requestType) {
            HashMap<String, Integer> map = (HashMap<String, Integer>) object;
            // Clears both id strings before building the header, so the new header's today count
            // is zero. It then shows a zero-count header and footer around an empty list. This
            // branch returns before super.onSuccess is called.
            if (map == null || map.size() == 0) {
                chapterIds = null;
                todayChapterIds = null;
                adapter.addHeader(new CollectHeader(0));
                adapter.addFooter(new CollectFooter(0));
                adapter.addAll(new ArrayList<>());
                return;
            }
            StringBuilder allQuestionIdsBuilder = new StringBuilder();
            StringBuilder todayQuestionIdsBuilder = new StringBuilder();
            Map<Integer, List<String>> chapterToQuestionMap = new HashMap<>();
            // Groups the question ids under their chapter id and builds both id strings in the
            // map's iteration order. Example: {"12"=3, "15"=3, "20"=5} with today's set {"15"}
            // gives {3=[12,15], 5=[20]}, all ids "12,15,20" in some order, and today's ids "15".
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                String questionId = entry.getKey();
                if (chapterToQuestionMap.containsKey(entry.getValue())) {
                    chapterToQuestionMap.get(entry.getValue()).add(questionId);
                } else {
                    List<String> questionIds = new ArrayList<>();
                    questionIds.add(entry.getKey());
                    chapterToQuestionMap.put(entry.getValue(), questionIds);
                }
                allQuestionIdsBuilder.append(questionId);
                allQuestionIdsBuilder.append(",");
                if (todayQuestionIds.contains(questionId)) {
                    todayQuestionIdsBuilder.append(questionId);
                    todayQuestionIdsBuilder.append(",");
                }
            }
            if (allQuestionIdsBuilder.length() > 0) {
                chapterIds = allQuestionIdsBuilder.substring(0, allQuestionIdsBuilder.length() - 1);
            }
            if (todayQuestionIdsBuilder.length() > 0) {
                todayChapterIds = todayQuestionIdsBuilder.substring(0, todayQuestionIdsBuilder.length() - 1);
            } else {
                todayChapterIds = null;
            }
            // The TreeMap sorts chapters by ascending id, so chapter 0 is listed first.
            TreeMap<Integer, List<String>> chapterQuestionMapTreeMap = new TreeMap<>(Integer::compareTo);
            chapterQuestionMapTreeMap.putAll(chapterToQuestionMap);
            HashMap<Integer, String> chapterIdAndName = QuestionDatabase.getInstance(context).getChapterIdAndName();
            List<ErrorCollectItem> objs = new ArrayList<>();
            Iterator<Map.Entry<Integer, List<String>>> iterator = chapterQuestionMapTreeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<String>> entry = iterator.next();
                String title = "";
                // Chapter 0 gets a fixed label, a chapter the database knows gets its name, and
                // any other id gets a fixed fallback label.
                if (entry.getKey() == 0) {
                    title = "新增题";
                } else if (chapterIdAndName.containsKey(entry.getKey())) {
                    title = chapterIdAndName.get(entry.getKey());
                } else {
                    title = "其它";
                }
                objs.add(new ErrorCollectItem(entry.getKey(), title, entry.getValue()));
            }
            // Header and footer take the number of collected questions, not the number of
            // chapters. They are created after todayChapterIds is set because CollectHeader reads
            // that field in its constructor.
            adapter.addHeader(new CollectHeader(map.size()));
            adapter.addFooter(new CollectFooter(map.size()));
            adapter.addAll(objs);
        }
        super.onSuccess(requestCode, object);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Hides the recycler's no-more indicator at the end of the list.
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View noMoreView) {
                noMoreView.setVisibility(View.GONE);
            }

        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, before loadData, so it exists when onSuccess fills it.
        adapter = new AdapterErrorCollect(0);
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(adapter);
        loadData(requestType, false);
    }

    /**
     * Footer button whose label and action depend on count. With collected questions it offers to
     * clear them; with none it offers to start practice.
     */
    public class CollectFooter implements SectionItem {
        public AppCompatButton actionButton;
        public int count;

        public CollectFooter(int count) {
            this.count = count;
        }

        @Override
        public View createView(ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.classify_listview_collect_footer, parent, false);
            actionButton = root.findViewById(R.id.btn_job);
            return root;
        }

        private void onActionClick(View view) {
            // Chooses the action by comparing against the label onBind set, so this literal must
            // match the one in onBind.
            if (TextUtils.equals(actionButton.getText().toString(), "去练习")) {
                LearnActivity.startAllHeader();
                return;
            }
            PLDialogTips tips = new PLDialogTips(getActivity(), "您确定要清空吗？");
            tips.setOnClickOK(this::onClearConfirmed);
            tips.setShowBtnClose();
            tips.setBtnOkText("确定清空");
            tips.show();
        }

        /**
         * Runs after the user confirms. It deletes the stored collects, nulls both id strings so
         * the new header computes a today count of zero, then replaces the list with zero-count
         * header and footer.
         */
        private void onClearConfirmed(View view) {
            LearnRepository.getInstance(getActivity()).clearLearnCollects();
            chapterIds = null;
            todayChapterIds = null;
            adapter.clear();
            adapter.addHeader(new CollectHeader(0));
            adapter.addFooter(new CollectFooter(0));
        }

        @Override
        public void onBind() {
            if (count > 0) {
                actionButton.setText("清空收藏夹");
                actionButton.setBackgroundResource(R.drawable.list_selector_r64);
                actionButton.setTextColor(getResources().getColor(R.color.text_999, null));
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                actionButton.setText("去练习");
                actionButton.setBackgroundResource(R.drawable.btn_r64);
                actionButton.setTextColor(getResources().getColor(R.color.colorWhite, null));
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            actionButton.setOnClickListener(this::onActionClick);
        }
    }

    /**
     * Header that shows the total count and today's count. Its two buttons open LearnActivity in
     * collect mode with either all ids or only today's ids.
     */
    public class CollectHeader implements SectionItem {
        public int count;
        public int todayCount;
        public TextView countView;
        public AppCompatTextView titleView;
        public AppCompatTextView emptyView;
        public AppCompatButton todayButton;

        public CollectHeader(int count) {
            this.count = count;
            // todayCount is fixed at construction by splitting todayChapterIds on commas; "15,21"
            // gives 2. Later changes to the field do not update it, so a new header is built after
            // each reload.
            if (TextUtils.isEmpty(todayChapterIds)) {
                this.todayCount = 0;
            } else {
                this.todayCount = todayChapterIds.split(",").length;
            }
        }

        @Override
        public View createView(ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.classify_listview_collect_header, parent, false);
            emptyView = root.findViewById(R.id.tv_empty);
            countView = root.findViewById(R.id.tv_collect_count);
            titleView = root.findViewById(R.id.tv_title_chapter);
            todayButton = root.findViewById(R.id.btn_collect_today);
            root.findViewById(R.id.btn_collect_all).setOnClickListener(this::onCollectAllClick);
            todayButton.setOnClickListener(this::onTodayClick);
            return root;
        }

        private void onCollectAllClick(View view) {
            // Does nothing when the count is zero or no id string is available.
            if (count <= 0 || TextUtils.isEmpty(chapterIds)) {
                return;
            }
            LearnActivity.startLearn(LearnType.TYPE_COLLECT, chapterIds);
        }

        private void onTodayClick(View view) {
            // Starts practice only when today's ids exist; otherwise it shows a toast.
            if (todayCount > 0 && !TextUtils.isEmpty(todayChapterIds)) {
                LearnActivity.startLearn(LearnType.TYPE_COLLECT, todayChapterIds);
            } else {
                PLToast.showSimple(context, "今日没有收藏哟~");
            }
        }

        @Override
        public void onBind() {
            countView.setText(String.valueOf(count));
            todayButton.setText("今日收藏(" + todayCount + ")");
            // Shows the chapter title row when there are collections, and the empty view
            // otherwise.
            if (count > 0) {
                titleView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
