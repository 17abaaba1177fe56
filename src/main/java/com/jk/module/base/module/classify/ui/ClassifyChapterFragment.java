/*
 * Shows the list of chapters, each with a count of correct and incorrect answers. onViewCreated
 * picks grid or list mode and starts loadData with requestType. doInBackground then reads the
 * chapter info from the question database. onSuccess matches that info against the learn records,
 * counts correct and incorrect answers per chapter, and builds AdapterChapter. onSuccess reads
 * isGridMode, so the mode must be set before loadData is called, and it uses the recyclerView
 * found in onCreateView.
 */
package com.jk.module.base.module.classify.ui;

import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.base.R;
import com.jk.module.base.module.classify.adapter.AdapterChapter;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.db.model.BeanChapterInfo;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.PLGridLayoutManager;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.http.ApiException;

public class ClassifyChapterFragment extends BaseFragment {

    public PLRecyclerView recyclerView;
    public boolean isGridMode;

    /**
     * Request code shared by doInBackground and onSuccess. Only results tagged with this code are
     * handled here; any other code falls through to the base class.
     */
    public final int requestType = 18;

    public static ClassifyChapterFragment newInstance() {
        ClassifyChapterFragment fragment = new ClassifyChapterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Object doInBackground(int requestCode, String requestCachePath) throws ApiException {
        if (requestCode == requestType) {
            return QuestionDatabase.getInstance(context).selectChapterInfos();
        }
        return super.doInBackground(requestCode, requestCachePath);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == requestType) {
            // The map keeps insertion order, so chapterList below lists the chapters in the order
            // the query returned them.
            LinkedHashMap<Integer, BeanChapterInfo> linkedHashMap = (LinkedHashMap<Integer, BeanChapterInfo>) object;
            HashMap<Integer, Integer> correct = new HashMap<>();
            HashMap<Integer, Integer> incorrect = new HashMap<>();
            List<BeanChapterInfo> chapterList = new ArrayList<>();
            // question id -> chapter id
            Map<String, Integer> questionIdMap = new HashMap<>();
            for (BeanChapterInfo chapterInfo : linkedHashMap.values()) {
                for (Integer questionId : chapterInfo.questionIds) {
                    // Keys are the id as a string so they match the String.valueOf lookup below.
                    // If a question id appears in two chapters, the chapter visited later
                    // overwrites the earlier one.
                    questionIdMap.put(questionId + "", chapterInfo.chapterId);
                }
                chapterList.add(chapterInfo);
            }

            List<EntityLearnRecord> list = LearnRepository.getInstance(context).getLearnRecords();
            // Each record adds one to its chapter's tally in either the correct or the incorrect
            // map. Records whose question belongs to no chapter are skipped. Example: records for
            // question 5 (correct), 5 (correct) and 7 (wrong), both in chapter 3, give correct
            // {3=2} and incorrect {3=1}. A chapter with no records gets no key in either map.
            for (EntityLearnRecord records : list) {
                Integer chapterId = questionIdMap.get(String.valueOf(records.getQuestionId()));
                if (chapterId == null) continue;
                if (records.isCorrect()) {
                    if (correct.containsKey(chapterId)) {
                        Integer i = correct.get(chapterId);
                        if (i == null) {
                            i = 0;
                        }
                        correct.put(chapterId, ++i);
                    } else {
                        correct.put(chapterId, 1);
                    }
                } else {
                    if (incorrect.containsKey(chapterId)) {
                        Integer i = incorrect.get(chapterId);
                        if (i == null) {
                            i = 0;
                        }
                        incorrect.put(chapterId, ++i);
                    } else {
                        incorrect.put(chapterId, 1);
                    }
                }
            }
            for (Map.Entry<Integer, Integer> correctEntry : correct.entrySet()) {
                Logger.logInfo("DB", "[" + correctEntry.getKey() + "][答对数]-----> " + correctEntry.getValue());
            }
            for (Map.Entry<Integer, Integer> incorrectEntry : incorrect.entrySet()) {
                Logger.logWarn("DB", "[" + incorrectEntry.getKey() + "][答错数]-----> " + incorrectEntry.getValue());
            }
            // The adapter takes the mode and both tally maps. It is attached to the recycler view
            // in each branch before addAll fills it with the chapters.
            AdapterChapter adapter = new AdapterChapter(isGridMode, correct, incorrect);
            if (isGridMode) {
                // Grid mode lays the chapters out in two columns.
                recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
                recyclerView.setAdapterWithLoading(adapter);
                // The footer is an empty Space 64dp tall, which adds blank room below the last
                // grid row.
                adapter.addFooter(new SectionItem() {
                    @Override
                    public View createView(ViewGroup parent) {
                        Space space = new Space(context);
                        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(64)));
                        return space;
                    }

                    @Override
                    public void onBind() {

                    }
                });
            } else {
                recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
                recyclerView.setAdapterWithLoading(adapter);
            }
            // Chapters are added in query order. The same adapter instance serves both modes.
            adapter.addAll(chapterList);
        }
        super.onSuccess(requestCode, object);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Grid mode is used only when both checks pass. It also sets a line-colour background and
        // a 16dp right padding before the data loads.
        isGridMode = BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate();
        if (isGridMode) {
            recyclerView.setBackgroundResource(R.color.default_line);
            recyclerView.setPadding(0, 0, AppUtils.dipToPx(16), 0);
        }
        loadData(requestType, false);
    }

}
