/*
 * Shows the user's wrongly answered questions grouped by chapter, with a header of counts and a
 * footer of actions. On view creation one load request runs: doInBackground reads the stored
 * errors, collects the IDs recorded today and asks the question database for each ID's chapter.
 * onSuccess groups those IDs by chapter, builds comma-separated ID strings for all errors and for
 * today's errors, and fills the adapter with a header, a footer and one item per chapter. The
 * header and footer are inner classes that read the fragment's shared fields allIds and todayIds,
 * and the footer can wipe every error and rebuild the list in place.
 */
package com.jk.module.base.module.classify.ui;

import app.user.AppSettings;
import app.user.UserSession;

import app.questiondb.QuestionDatabase;
import app.questiondb.LearnRepository;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.classify.adapter.AdapterErrorCollect;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.db.entity.EntityLearnError;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.EnumFlavor;
import com.welrotro.PLRecyclerView;
import com.welrotro.pldialog.PLDialogChoice;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.http.ApiException;

import app.learn.LearnType;

import app.vip.VipSource;

public class ClassifyErrorFragment extends BaseFragment {

    /**
     * Request code passed to loadData and checked in doInBackground and onSuccess, so only this
     * fragment's load is handled here; other codes go to the base class.
     */
    private final int requestCode = 18;

    private PLRecyclerView recyclerView;
    private AdapterErrorCollect adapter;

    /**
     * Question IDs, as strings, whose error record was created today; filled in doInBackground and
     * read in onSuccess to pick today's IDs. It is only assigned when at least one error exists,
     * which is also the only case where onSuccess reads it.
     */
    private HashSet todayIdSet;
    /**
     * Comma-separated IDs of every error that has a chapter mapping, e.g. "12,34,56"; null when
     * there are none. The header passes it as-is to LearnActivity.
     */
    private String allIds;
    private String todayIds;

    /**
     * List header with the total error count and a button for today's errors. Both counts are
     * captured when the header is constructed, while the click handlers read the fragment's ID
     * strings at click time, so todayIds must be assigned before a header is built.
     */
    class ErrorCountHeader implements SectionItem {

        private TextView countView;
        private AppCompatTextView emptyView, chapterTitleView;
        private AppCompatButton todayButton;

        private int count;
        private int todayCount;

        ErrorCountHeader(int errorCount) {
            this.count = errorCount;
            if (TextUtils.isEmpty(todayIds)) {
                this.todayCount = 0;
            } else {
                // Today's count is the number of comma-separated IDs, e.g. "12,34" gives 2; the
                // empty check keeps a null or empty string at 0 instead of splitting it.
                this.todayCount = todayIds.split(",").length;
            }
        }

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.classify_listview_error_header, parent, false);
            emptyView = view.findViewById(R.id.tv_empty);
            countView = view.findViewById(R.id.tv_err_count);
            chapterTitleView = view.findViewById(R.id.tv_title_chapter);
            todayButton = view.findViewById(R.id.btn_err_today);

            view.findViewById(R.id.btn_err_all).setOnClickListener(this::onAllErrorsClick);
            todayButton.setOnClickListener(this::onTodayErrorsClick);

            return view;
        }

        @Override
        public void onBind() {
            countView.setText(String.valueOf(count));
            todayButton.setText("今日错题(" + todayCount + ")");

            // 设置标题是否显示
            if (count > 0) {
                // With errors the chapter title shows and the empty hint hides; with a count of 0
                // it is the other way round.
                chapterTitleView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                chapterTitleView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void onAllErrorsClick(View v) {
            // Starts a review session over every stored error; with nothing to review the click
            // does nothing, unlike the today button, which shows a toast.
            if (count > 0 && !TextUtils.isEmpty(allIds)) {
                LearnActivity.startLearn(LearnType.TYPE_ERROR, allIds);
            }
        }

        private void onTodayErrorsClick(View v) {
            if (todayCount > 0 && !TextUtils.isEmpty(todayIds)) {
                LearnActivity.startLearn(LearnType.TYPE_ERROR, todayIds);
            } else {
                PLToast.showSimple(context, "今日没有错题哟~");
            }
        }
    }

    /**
     * List footer holding the recommended-study entries, the clear-all link and the auto-remove
     * setting text.
     */
    class ErrorFooter implements SectionItem {

        private TextView removeSettingView;

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.classify_listview_error_footer, parent, false);

            removeSettingView = view.findViewById(R.id.btn_remove_setting);
            TextView clearAllView = view.findViewById(R.id.btn_remove_all);
            // The Huawei flavor uses a different title and leaves the tag text empty.
            if (EnumFlavor.isHuawei()) {
                ((TextView) view.findViewById(R.id.tv_title)).setText("提分必备");
                ((TextView) view.findViewById(R.id.tv_title_tag)).setText("");
            } else {
                ((TextView) view.findViewById(R.id.tv_title)).setText("推荐学习");
                ((TextView) view.findViewById(R.id.tv_title_tag)).setText("提分必备");
            }

            // The underline comes from the HTML u tag rendered by HtmlCompat.
            clearAllView.setText(HtmlCompat.fromHtml("<u>清空全部错题</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
            clearAllView.setOnClickListener(this::onClearAllClick);

            view.findViewById(R.id.layout_error_prone).setOnClickListener(v -> {
                // Both recommended entries open only while the session has a valid expiry;
                // otherwise the membership screen opens with a source naming the tapped entry.
                if (UserSession.hasValidExpiry()) {
                    LearnActivity.startLearn(LearnType.TYPE_ERROR_PRONE, null);
                } else {
                    OpenVipActivity.launchDefault(VipSource.classifyErrorProne);
                }
            });
            view.findViewById(R.id.layout_difficulties).setOnClickListener(v -> {
                if (UserSession.hasValidExpiry()) {
                    LearnActivity.startLearn(LearnType.TYPE_HARD_PROBLEM, null);
                } else {
                    OpenVipActivity.launchDefault(VipSource.classifyHardProblem);
                }
            });
            return view;
        }

        @Override
        public void onBind() {
            // Refreshed on every bind so the text follows the currently stored setting.
            refreshSettingText();
            removeSettingView.setOnClickListener(this::onSettingClick);
        }

        private void onClearAllClick(View v) {
            // Clearing goes through a confirmation dialog; only its OK button leads to
            // onClearConfirmed.
            PLDialogTips dialogTips = new PLDialogTips(getActivity(), "你确定要清空所有错题吗？");
            dialogTips.setShowBtnClose();
            dialogTips.setBtnOkText("确认清空");
            dialogTips.setOnClickOK(this::onClearConfirmed);
            dialogTips.show();
        }

        /**
         * Deletes every stored error, then rebuilds the list without reloading: the ID fields are
         * nulled before the new header is constructed, so its today count is 0, and the adapter
         * gets a fresh zero-count header and a fresh footer.
         */
        private void onClearConfirmed(View view) {
            // 删除数据库中所有错题
            LearnRepository.getInstance(getActivity()).clearLearnErrors();

            // 刷新界面
            allIds = null;
            todayIds = null;
            adapter.clear();
            adapter.addHeader(new ErrorCountHeader(0));
            adapter.addFooter(new ErrorFooter());
        }

        private void onSettingClick(View v) {
            if (getActivity() == null) return;

            PLDialogChoice dialog = new PLDialogChoice(getActivity());
            // Item positions are read by onSettingChosen: 0 means manual removal only, 1 means
            // automatic removal after a correct answer, so the order must stay in step.
            String[] items = new String[]{"仅手动移出错题", "答对后，自动移出错题"};
            dialog.setItems(items);
            dialog.setOnClickListener((dialog1, position) -> onSettingChosen(dialog1, position));
            dialog.show();
        }

        /**
         * Any other position leaves the stored setting unchanged, but the text is still refreshed.
         */
        private void onSettingChosen(DialogInterface dialog, int which) {
            // 更改了设置
            if (which == 0) {
                AppSettings.setAutoRemoveError(false);
            } else if (which == 1) {
                AppSettings.setAutoRemoveError(true);
            }
            // 刷新界面文字显示
            refreshSettingText();
        }

        /**
         * Builds an HTML string with the current mode followed by a "设置" label tinted with the
         * colorBlue resource; the color int is concatenated into the font tag's color attribute.
         */
        private void refreshSettingText() {
            if (AppSettings.isAutoRemoveError()) {
                removeSettingView.setText(HtmlCompat.fromHtml("再次答对时自动移出错题" + "\t\t" + "<font color=" + getResources().getColor(R.color.colorBlue, null) + ">" + "设置" + "</font>" + "\t", HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                removeSettingView.setText(HtmlCompat.fromHtml("手动移出错题" + "\t\t" + "<font color=" + getResources().getColor(R.color.colorBlue, null) + ">" + "设置" + "</font>" + "\t", HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }
    }

    /**
     * Factory that attaches an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static ClassifyErrorFragment newInstance() {
        ClassifyErrorFragment fragment = new ClassifyErrorFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);

        // Hides the no-more-data view that the recycler view would otherwise show below the list.
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View view) {
                view.setVisibility(View.GONE);
            }
        });

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before loadData runs, because onSuccess adds the header, footer
        // and items to it.
        adapter = new AdapterErrorCollect(1);

        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(adapter);
        // Starts the single load; its result arrives in onSuccess under this request code.
        loadData(requestCode, false);
    }

    @Nullable
    @Override
    public Object doInBackground(int requestCode, String parameter) throws ApiException {
        // Returns a map from question ID string to chapter ID; an empty map stands for no errors
        // and is handled by onSuccess the same way as a null result.
        if (requestCode == this.requestCode) {
            List<EntityLearnError> errorList = LearnRepository.getInstance(context).getLearnErrors();
            if (errorList.isEmpty()) {
                // 无错题
                return new HashMap<String, Integer>();
            }
            // 保存今天错题
            todayIdSet = new HashSet<>();

            // Today's date in yyyyMMdd form; an error counts as today's when its creation time
            // string starts with it.
            String today = TimeUtils.formatNow("yyyyMMdd");
            StringBuilder connectedIds = new StringBuilder();
            // 拼接错题ID字符串，获取对应关系
            for (EntityLearnError learnError : errorList) {
                // Each ID is followed by a comma, e.g. IDs 12 and 34 give "12,34,"; the trailing
                // comma is removed before the query.
                connectedIds.append(learnError.getQuestionId()).append(",");
                // 筛选今日错题
                if (learnError.getCreateTime().startsWith(today)) {
                    todayIdSet.add(learnError.getQuestionId() + "");
                }
            }
            // Strips the trailing comma and asks the question database for each ID's chapter; a
            // string of one character or less yields the empty result instead.
            if (connectedIds.length() > 1) {
                return QuestionDatabase.getInstance(context).queryIdAndChapter(connectedIds.substring(0, connectedIds.length() - 1));
            } else {
                return new HashMap<String, Integer>();
            }
        }
        return super.doInBackground(requestCode, parameter);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onSuccess(int requestCode, @Nullable Object resultObj) {
        if (requestCode == this.requestCode) {
            // The cast matches the map type built by doInBackground.
            HashMap<String, Integer> orderIdAndChapter = (HashMap<String, Integer>) resultObj;
            // 无错题
            if (orderIdAndChapter == null || orderIdAndChapter.isEmpty()) {
                // With no errors the ID fields are reset and the adapter gets a zero-count header,
                // a footer and an empty item list.
                this.allIds = null;
                this.todayIds = null;

                adapter.addHeader(new ErrorCountHeader(0));
                adapter.addFooter(new ErrorFooter());
                adapter.addAll(new ArrayList<>());
                return;
            }

            StringBuilder allErrorOrderIds = new StringBuilder();
            StringBuilder todayErrorOrderIds = new StringBuilder();

            // 保存分类
            Map<Integer, List<String>> classifyMap = new HashMap<>();
            // Groups IDs by chapter ID and builds both ID strings in one pass, in HashMap
            // iteration order; only IDs the database mapped to a chapter appear, e.g. {12→3, 34→3,
            // 56→0} gives chapter 3 → [12, 34] and chapter 0 → [56].
            for(Map.Entry<String, Integer> entry : orderIdAndChapter.entrySet()){
                String key = entry.getKey();
                if (classifyMap.containsKey(entry.getValue())) {
                    classifyMap.get(entry.getValue()).add(key);
                } else {
                    List<String> idList = new ArrayList<>();
                    idList.add(entry.getKey());
                    classifyMap.put(entry.getValue(), idList);
                }
                // 保存全部错题
                allErrorOrderIds.append(key).append(",");
                // 保存今日错题
                if (todayIdSet.contains(key)) {
                    todayErrorOrderIds.append(key).append(",");
                }
            }
            // 设置全部错题的id字符串
            if (allErrorOrderIds.length() > 0) {
                // Strips the trailing comma, e.g. "12,34," becomes "12,34".
                allIds = allErrorOrderIds.substring(0, allErrorOrderIds.length() - 1);
            }
            // 设置今日错题id字符串
            if (todayErrorOrderIds.length() > 0) {
                todayIds = todayErrorOrderIds.substring(0, todayErrorOrderIds.length() - 1);
            } else {
                // Reset explicitly so a previous value does not survive when no mapped error is
                // from today.
                todayIds = null;
            }

            // Copying into a TreeMap makes the chapter items appear in ascending chapter ID order.
            TreeMap<Integer, List<String>> resultMap = new TreeMap<>(Integer::compareTo);
            resultMap.putAll(classifyMap);

            HashMap<Integer, String> chapterMap = QuestionDatabase.getInstance(context).getChapterIdAndName();
            List<ErrorCollectItem> classifyList = new ArrayList<>();
            for (Map.Entry<Integer, List<String>> entry : resultMap.entrySet()) {
                String title;
                // Chapter 0 gets a fixed title; an ID missing from the chapter table falls back to
                // "其它" instead of a null title.
                if (entry.getKey() == 0) {
                    title = "新增题";
                } else if (chapterMap.containsKey(entry.getKey())) {
                    // 该章节现在还存在
                    title = chapterMap.get(entry.getKey());
                } else {
                    title = "其它";
                }

                ErrorCollectItem classifyItem = new ErrorCollectItem(entry.getKey(), title, entry.getValue());
                classifyList.add(classifyItem);
            }

            // Built after todayIds is set so the today count matches; the total is the number of
            // mapped IDs, not the number of stored errors.
            adapter.addHeader(new ErrorCountHeader(orderIdAndChapter.size()));
            adapter.addFooter(new ErrorFooter());
            adapter.addAll(classifyList);
        }
        // The base class is called for every request code, including after this fragment has
        // handled its own.
        super.onSuccess(requestCode, resultObj);
    }
}
