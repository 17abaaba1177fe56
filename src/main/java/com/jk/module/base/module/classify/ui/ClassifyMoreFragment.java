/*
 * Shows one of four practice lists, chosen by the showType argument. Three of them fetch
 * categories through the base fragment's loadData, doInBackground and onSuccess cycle, while
 * "simulation" builds four fixed entries locally. The header texts and background are set per
 * type. The same view id is a GridView in the alternate layout and a ListView otherwise, so the
 * list helpers check both. A tapped row goes through handleSelection, which checks membership for
 * every type except "knowledge", then gets question ids from the server or the local question
 * database and opens LearnActivity.
 */
package com.jk.module.base.module.classify.ui;

import app.questiondb.QuestionDatabase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.GetClassifyResponse;
import com.jk.module.library.model.BeanClassify;
import com.jk.module.library.model.BeanClassifyShow;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.VehicleType;

import app.api.BankApi;

import app.prefs.LearnPrefs;

import app.user.UserSession;

import app.vip.VipSource;

import app.http.ApiException;
import app.http.ErrorMessages;

import app.learn.LearnType;

import java.util.ArrayList;
import java.util.List;

public class ClassifyMoreFragment extends BaseFragment {

    /**
     * Request ids that doInBackground, onSuccess and onError switch on. They must stay distinct
     * from each other.
     */
    public final int classifyRequestId    = 180;
    public final int questionRequestId    = 181;
    public final int simulationRequestId  = 182;

    /**
     * Only one of listView and gridView is set, depending on useAltLayout; the other stays null.
     */
    public ListView listView;
    public GridView gridView;

    public boolean            useAltLayout;  // true when BaseApp.isJkSklApp()

    public AppCompatImageView bgTopImage;
    public AppCompatTextView  titleView;
    public AppCompatTextView  subtitleView;
    public View               loadingView;
    public AppCompatTextView  errorView;

    /**
     * showType is read in onViewCreated and decides the header, which request runs, the row layout
     * and the click handling; categoryId is the parameter for BankApi.getClassify; subId holds the
     * ids of the last tapped row and serves both as the getClassifyQuestion parameter and as the
     * key passed to LearnActivity.
     */
    public String showType;
    public String categoryId;
    public String subId;
    // 0=智能分析, 1=难度1, 2=难度2, 3=难度3
    public int simulationIndex;


    /**
     * Stores showType in the arguments; onViewCreated falls back to "simulation" only when the
     * arguments exist but lack the key.
     */
    public static ClassifyMoreFragment newInstance(String showType) {
        ClassifyMoreFragment newFragment = new ClassifyMoreFragment();
        Bundle args = new Bundle();
        args.putString("showType", showType);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once here; it later drives header sizing in onViewCreated and the row layout and
        // seq visibility in the adapter.
        useAltLayout = BaseApp.isJkSklApp();
        int layoutId = useAltLayout ? R.layout.classify_more_fragment_jkskl
                                    : R.layout.classify_more_fragment;
        View view = inflater.inflate(layoutId, container, false);

        bgTopImage   = view.findViewById(R.id.bg_top);
        titleView    = view.findViewById(R.id.tv_tips1);
        subtitleView = view.findViewById(R.id.tv_tips2);
        loadingView  = view.findViewById(R.id.view_loading);
        errorView    = view.findViewById(R.id.view_error);

        // Both layouts use the id mListViewSkill, but it is a GridView in the alternate layout and
        // a ListView in the default one.
        if (useAltLayout) {
            gridView = view.findViewById(R.id.mListViewSkill);
        } else {
            listView = view.findViewById(R.id.mListViewSkill);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments set, showType stays null, none of the branches below match and nothing
        // is loaded.
        if (getArguments() != null) {
            showType = getArguments().getString("showType", "simulation");
        }

        // Each server-backed type shows the loading view, hides the list and requests its
        // category: "exam_shorthand" uses "1", "error_consolidate" "2" and "knowledge" "6".
        // onRetryClick repeats this mapping, so both must change together.
        if (TextUtils.equals(showType, "exam_shorthand")) {
            titleView.setText("专家精选");
            subtitleView.setText("告别题海刷题");
            bgTopImage.setBackgroundResource(R.mipmap.bg_top_sprint_kaodian);
            loadingView.setVisibility(View.VISIBLE);
            setListVisibility(View.GONE);
            categoryId = "1";
            loadData(classifyRequestId);

        } else if (TextUtils.equals(showType, "simulation")) {
            titleView.setText("精选4套试题");
            subtitleView.setText("考点全面复盘");
            if (useAltLayout) {
                // The alternate header gets a fixed height of 168 dp, converted to pixels, and a
                // second header view is shown.
                bgTopImage.getLayoutParams().height = AppUtils.dipToPx(168);
                bgTopImage.setBackgroundResource(R.mipmap.vip_pay_header_bg);
                view.findViewById(R.id.bg_top_2).setVisibility(View.VISIBLE);
            } else {
                bgTopImage.setBackgroundResource(R.mipmap.bg_top_sprint_simulation);
            }
            // No request is needed here, so no loading view is shown and the list keeps its
            // visibility.
            loadSimulationList();

        } else if (TextUtils.equals(showType, "error_consolidate")) {
            titleView.setText("整理历年易错题");
            subtitleView.setText("针对性集中训练");
            if (useAltLayout) {
                bgTopImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                bgTopImage.setBackgroundResource(R.mipmap.v2_bg2);
            } else {
                bgTopImage.setBackgroundResource(R.mipmap.bg_top_sprint_gonggu);
            }
            loadingView.setVisibility(View.VISIBLE);
            setListVisibility(View.GONE);
            categoryId = "2";
            loadData(classifyRequestId);

        } else if (TextUtils.equals(showType, "knowledge")) {
            titleView.setText("按考点分类练习");
            subtitleView.setText("");
            if (useAltLayout) {
                bgTopImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                bgTopImage.setBackgroundResource(R.mipmap.v2_bg1);
            } else {
                bgTopImage.setBackgroundResource(R.mipmap.bg_top_learn_ready);
            }
            loadingView.setVisibility(View.VISIBLE);
            setListVisibility(View.GONE);
            categoryId = "6";
            loadData(classifyRequestId);
        }

        // The error view doubles as a retry button; only the classify paths in onSuccess and
        // onError make it visible.
        errorView.setOnClickListener(this::onRetryClick);
    }

    /**
     * Builds the four fixed simulation rows; their order defines positions 0 to 3, which
     * handleSelection copies into simulationIndex.
     */
    public final void loadSimulationList() {
        List<BeanClassifyShow> simulationList = new ArrayList<>();
        if (useAltLayout) {
            simulationList.add(new BeanClassifyShow("智能分析定制\n专题试卷"));
            simulationList.add(new BeanClassifyShow("全真模拟考试\n难度系数1级"));
            simulationList.add(new BeanClassifyShow("全真模拟考试\n难度系数2级"));
            simulationList.add(new BeanClassifyShow("全真模拟考试\n难度系数3级"));
        } else {
            simulationList.add(new BeanClassifyShow("智能分析定制的专题试题"));
            simulationList.add(new BeanClassifyShow("难度系数1级全真模拟考试"));
            simulationList.add(new BeanClassifyShow("难度系数2级全真模拟考试"));
            simulationList.add(new BeanClassifyShow("难度系数3级全真模拟考试"));
        }
        updateAdapters(simulationList);
    }

    @Override
    public Object doInBackground(int requestId, String rt) throws ApiException {
        if (requestId == classifyRequestId) {
            return BankApi.getClassify(categoryId);
        }
        if (requestId == questionRequestId) {
            return BankApi.getClassifyQuestion(subId);
        }
        if (requestId == simulationRequestId) {
            // Index 0 asks for insight ids. Indexes 1 to 3 pick a range string for
            // selectHardProblemIds, in blocks of 50 for the motor vehicle type and of 100 for the
            // others. For example, index 2 gives "51-100" for motor and "101-200" otherwise.
            if (simulationIndex == 0) {
                return QuestionDatabase.getInstance(context).selectInsightIds();
            }
            if (LearnPrefs.getCarTypeEnum() == VehicleType.motor) {
                if (simulationIndex == 1) return QuestionDatabase.getInstance(context).selectHardProblemIds("1-50");
                if (simulationIndex == 2) return QuestionDatabase.getInstance(context).selectHardProblemIds("51-100");
                if (simulationIndex == 3) return QuestionDatabase.getInstance(context).selectHardProblemIds("101-150");
            } else {
                if (simulationIndex == 1) return QuestionDatabase.getInstance(context).selectHardProblemIds("1-100");
                if (simulationIndex == 2) return QuestionDatabase.getInstance(context).selectHardProblemIds("101-200");
                if (simulationIndex == 3) return QuestionDatabase.getInstance(context).selectHardProblemIds("201-300");
            }
            // Any other index yields an empty string, which onSuccess treats as nothing to open.
            return "";
        }
        return super.doInBackground(requestId, rt);
    }

    @Override
    public void onError(int requestId, int aCode, Object aErrObj) {
        // Only the classify request updates the screen on failure: the loading view and list are
        // hidden and the error view shows the message for aCode. Question and simulation failures
        // are left to the base handling.
        if (requestId == classifyRequestId) {
            loadingView.setVisibility(View.GONE);
            setListVisibility(View.GONE);
            errorView.setText(ErrorMessages.getErrorMessage(aCode, aErrObj));
            errorView.setVisibility(View.VISIBLE);
        }
        super.onError(requestId, aCode, aErrObj);
    }

    @Override
    public void onSuccess(int requestId, Object aData) {
        if (requestId == classifyRequestId) {
            loadingView.setVisibility(View.GONE);
            GetClassifyResponse response = (GetClassifyResponse) aData;

            // There are three outcomes. A non-empty list fills the adapter, a null or empty list
            // shows a fixed no-categories text, and an unsuccessful response shows its error info;
            // the last two hide the list.
            if (response.isSucc()) {
                if (response.getData() != null && !response.getData().isEmpty()) {
                    List<BeanClassifyShow> showList = new ArrayList<>();
                    // Counts of all entries are summed for the header; entries with 10, 20 and 5
                    // questions give 35.
                    int totalQuestionCount = 0;
                    for (BeanClassify b : response.getData()) {
                        totalQuestionCount += b.getCount_();
                        // A row's click ids are sub_id_ when it is set and id_ otherwise;
                        // handleSelection later stores them as subId.
                        if (TextUtils.isEmpty(b.getSub_id_())) {
                            showList.add(new BeanClassifyShow(b.getTitle_(), b.getIcon_(), b.getCount_(), b.getId_()));
                        } else {
                            showList.add(new BeanClassifyShow(b.getTitle_(), b.getIcon_(), b.getCount_(), b.getSub_id_()));
                        }
                    }
                    if (TextUtils.equals(showType, "exam_shorthand")) {
                        titleView.setText("专家精选" + totalQuestionCount + "道题");
                    } else if (TextUtils.equals(showType, "error_consolidate")) {
                        titleView.setText("整理历年易错题" + totalQuestionCount + "道");
                    } else if (TextUtils.equals(showType, "knowledge")) {
                        // Knowledge headers show the number of entries rather than the question
                        // total.
                        subtitleView.setText("共" + response.getData().size() + "个知识点");
                    }
                    errorView.setVisibility(View.GONE);
                    setListVisibility(View.VISIBLE);
                    updateAdapters(showList);
                } else {
                    errorView.setText("暂无分类，详情请咨询客服");
                    errorView.setVisibility(View.VISIBLE);
                    setListVisibility(View.GONE);
                }
            } else {
                errorView.setText(response.getErrInfo());
                errorView.setVisibility(View.VISIBLE);
                setListVisibility(View.GONE);
            }

        } else if (requestId == questionRequestId) {
            // Closes the loading dialog that handleSelection opened before requesting.
            PLDialogLoadTxt.dismiss(context);
            DataStringResponse response = (DataStringResponse) aData;
            // The returned id string is opened with subId as the key; an unsuccessful or empty
            // response only shows a toast.
            if (response.isSucc() && response.getData() != null && !response.getData().isEmpty()) {
                LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, response.getData(), true, subId);
            } else {
                PLToast.showAlert(context, "没有题目？咨询一下客服吧");
            }

        } else if (requestId == simulationRequestId) {
            String ids = (String) aData;
            PLDialogLoadTxt.dismiss(context);
            // An empty string, as returned for an out-of-range index, only closes the dialog.
            if (!TextUtils.isEmpty(ids)) {
                LearnActivity.startLearn(LearnType.TYPE_NORMAL, ids);
            }
        }
        super.onSuccess(requestId, aData);
    }

    /**
     * Puts the screen back into the loading state and repeats the category request, re-deriving
     * categoryId from showType the same way onViewCreated does.
     */
    public final void onRetryClick(View view) {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        setListVisibility(View.GONE);
        if (TextUtils.equals(showType, "exam_shorthand")) {
            categoryId = "1";
        } else if (TextUtils.equals(showType, "error_consolidate")) {
            categoryId = "2";
        } else if (TextUtils.equals(showType, "knowledge")) {
            categoryId = "6";
        }
        loadData(classifyRequestId);
    }

    /**
     * Knowledge rows skip the membership check and load only when the row has ids. Every other
     * type needs UserSession.hasValidExpiry(); otherwise the VIP dialog opens and nothing loads.
     * Simulation rows use the position rather than the ids, and the other types request the
     * questions for the row's ids.
     */
    public final void handleSelection(int position, String classifyIds) {
        if (TextUtils.equals(showType, "knowledge")) {
            subId = classifyIds;
            if (!TextUtils.isEmpty(subId)) {
                PLDialogLoadTxt.show(context);
                loadData(questionRequestId);
            }
            return;
        }
        if (!UserSession.hasValidExpiry()) {
            OpenVipDialog.launch(VipSource.classifyMore);
            return;
        }
        if (TextUtils.equals(showType, "simulation")) {
            simulationIndex = position;
            PLDialogLoadTxt.show(context, "试卷生成中...", true);
            loadData(simulationRequestId, false);
        } else {
            subId = classifyIds;
            if (!TextUtils.isEmpty(subId)) {
                PLDialogLoadTxt.show(context);
                loadData(questionRequestId);
            }
        }
    }

    /**
     * Sets a new adapter on whichever view exists; onCreateView sets only one of them.
     */
    public final void updateAdapters(List<BeanClassifyShow> showList) {
        if (listView != null) {
            listView.setAdapter(new ClassifyShowAdapter(showList));
        }
        if (gridView != null) {
            gridView.setAdapter(new ClassifyShowAdapter(showList));
        }
    }

    public final void setListVisibility(int v) {
        if (listView != null) listView.setVisibility(v);
        if (gridView != null) gridView.setVisibility(v);
    }

    /**
     * Reads the fragment's useAltLayout and showType while binding, so it is only created after
     * onViewCreated has set them.
     */
    public class ClassifyShowAdapter extends BaseAdapter {
        public final List<BeanClassifyShow> items;

        public ClassifyShowAdapter(List<BeanClassifyShow> aItems) {
            items = aItems;
        }

        @Override
        public int getCount() {
            // A null list behaves as empty.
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
            ShowItemHolder holder;
            if (convertView == null) {
                // The alternate layout has a separate row for simulation entries, while the
                // default layout uses one row for all types. The layout is chosen only when a row
                // is first inflated, which is consistent because showType is set once in
                // onViewCreated.
                if (useAltLayout) {
                    if (TextUtils.equals(showType, "simulation")) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.classify_listview_more_exam_jkskl, parent, false);
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.classify_listview_more_jkskl, parent, false);
                    }
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.classify_lotskill_listview, parent, false);
                }
                holder = new ShowItemHolder();
                holder.layoutRoot = convertView.findViewById(R.id.layout);
                holder.titleText  = convertView.findViewById(R.id.tv_title);
                holder.countText  = convertView.findViewById(R.id.tv_count);
                holder.seqText    = convertView.findViewById(R.id.tv_seq);
                holder.seqImage   = convertView.findViewById(R.id.img_seq);
                convertView.setTag(holder);
            } else {
                holder = (ShowItemHolder) convertView.getTag();
            }

            BeanClassifyShow item = items.get(position);
            holder.titleText.setText(item.getTitle());
            // A negative count leaves the count text blank instead of showing a number.
            if (item.getCount() < 0) {
                holder.countText.setText("");
            } else {
                holder.countText.setText(item.getCount() + "题");
            }
            holder.seqText.setText(String.valueOf(position + 1));

            // Without an icon, the one-based sequence number shows over a transparent image. With
            // an icon, the number is hidden (taking no space in the alternate layout but keeping
            // its space in the default one) and the icon is loaded.
            if (TextUtils.isEmpty(item.getIcon())) {
                holder.seqText.setVisibility(View.VISIBLE);
                holder.seqImage.setImageResource(R.drawable.trans);
            } else {
                holder.seqText.setVisibility(useAltLayout ? View.GONE : View.INVISIBLE);
                ImageLoader.load(holder.seqImage, item.getIcon(), R.drawable.trans);
            }

            // Reset on every bind because recycled views would otherwise keep the previous row's
            // position and ids.
            holder.layoutRoot.setOnClickListener(v -> handleSelection(position, item.getClassifyIds()));
            return convertView;
        }

        class ShowItemHolder {
            public View layoutRoot;
            public TextView titleText;
            public TextView countText;
            public TextView seqText;
            public AppCompatImageView seqImage;
        }
    }
}
