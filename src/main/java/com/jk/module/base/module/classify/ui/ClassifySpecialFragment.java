/*
 * Builds a practice-category page with four entries: knowledge points, chapters, XinGui and
 * local-city questions. The first three only open other pages through CommLayoutActivityBase. The
 * city entry depends on a question-id string fetched through loadData. Calls run in this order:
 * onCreateView inflates the layout and stores the views, then onViewCreated fills the knowledge
 * count and starts the city query. onSuccess stores the comma-separated ids in selectedIds and
 * reveals the city layout, and openCityLearn passes that string to LearnActivity. Nothing here
 * hides cityLayout, so with an empty result it keeps whatever visibility the layout file gives it.
 */
package com.jk.module.base.module.classify.ui;

import app.navigation.PageRoute;

import app.questiondb.QuestionDatabase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.bank.BankCountStore;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;

import app.http.ApiException;

import app.prefs.LearnPrefs;

import app.learn.LearnType;

public class ClassifySpecialFragment extends BaseFragment {

    /**
     * Request id passed to loadData. doInBackground and onSuccess handle only this value and pass
     * every other id to the base class.
     */
    public final int requestType = 38;

    /**
     * Assigned in onCreateView; onViewCreated and onSuccess write to these, so they are only
     * usable once the view has been inflated.
     */
    public AppCompatTextView knowledgeDescView, cityNameView, cityDescView;
    public View cityLayout;

    public final String tag = ClassifySpecialFragment.class.getSimpleName();

    /**
     * Comma-separated question ids from the city query; null until onSuccess runs, and
     * openCityLearn ignores clicks while it is null or empty.
     */
    public String selectedIds;

    /**
     * The arguments bundle carries nothing; everything the fragment shows is read from LearnPrefs
     * and BankCountStore.
     */
    public static ClassifySpecialFragment newInstance() {
        ClassifySpecialFragment fragment = new ClassifySpecialFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public Object doInBackground(int requestId, String action) throws ApiException {
        // The query is keyed by the current km type and car type; onSuccess casts the result to
        // String, so this must return a String or null.
        if (requestId == requestType) {
            return QuestionDatabase.getInstance(context).selectCityQuestionIds(LearnPrefs.getKmType(), LearnPrefs.getCarTypeEnum());
        } else {
            return super.doInBackground(requestId, action);
        }
    }

    @Override
    public void onSuccess(int requestId, Object data) {
        if (requestId == requestType) {
            // TextUtils.isEmpty treats null and "" alike, so a query that finds nothing leaves the
            // city row untouched.
            selectedIds = (String) data;
            if(!TextUtils.isEmpty(selectedIds)){
                cityLayout.setVisibility(View.VISIBLE);
                cityNameView.setText(LearnPrefs.getLearnCity() + "考题");
                // The count is the number of comma-separated parts, e.g. "12,45,78" gives 3 and
                // shows "共 3 题".
                cityDescView.setText("共 " + selectedIds.split(",").length + " 题");
            }
        }
        // The base class receives every result, including this fragment's own request id.
        super.onSuccess(requestId, data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classify_special_fragment, container, false);
        // When the km type is 12 the knowledge row is hidden and gets no click listener; its count
        // text is still set in onViewCreated.
        if (LearnPrefs.getKmType() == 12) {
            view.findViewById(R.id.layout_knowledge).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_knowledge).setOnClickListener(v -> {
                CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_KNOWLEDGE);
            });
        }
        view.findViewById(R.id.layout_chapter).setOnClickListener(v -> {
            // The page title is the km type name, the car type name and "章节练习", separated by
            // spaces.
            CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_CHAPTER, LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName() + " 章节练习");
        });
        view.findViewById(R.id.layout_xingui).setOnClickListener(v -> {
            CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_XINGUI_List, "按新规练习");
        });

        knowledgeDescView = view.findViewById(R.id.tv_knowledge_desc);
        cityNameView = view.findViewById(R.id.tv_city_name);
        cityDescView = view.findViewById(R.id.tv_city_desc);

        cityLayout = view.findViewById(R.id.layout_city);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read directly on the calling thread from BankCountStore, unlike the city count, which
        // goes through loadData.
        int knowledgeCount = BankCountStore.loadBankVersion().getKnowledgeCountByKmAndCarType();
        knowledgeDescView.setText("共 " + knowledgeCount + " 考点");

        // Must run after onCreateView has assigned the views, because onSuccess writes to
        // cityLayout and the city text views.
        loadData(requestType);

        // The listener is attached before any result arrives; early clicks do nothing because
        // selectedIds is still empty.
        cityLayout.setOnClickListener(this::openCityLearn);
    }

    public final void openCityLearn(View view) {
        if (!TextUtils.isEmpty(selectedIds)) {
            // The fragment's class name is passed as the key argument, separating this city
            // session from other sessions that use TYPE_NORMAL_PROGRESS.
            LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, selectedIds, true, tag);
        }
    }
}
