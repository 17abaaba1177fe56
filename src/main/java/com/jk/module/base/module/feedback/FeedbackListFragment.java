/*
 * Shows the user's own feedback conversations in a header above a grouped help list, with an
 * optional footer. onViewCreated builds the adapter and header, then requests the feedback list.
 * That result, or its failure, sets feedbackList, rebinds the header, and then requests the help
 * list, which is grouped by title into the adapter. An event-bus message with code 140 re-fetches
 * only the feedback. Registration happens in onResume and is undone in onDestroy.
 */
package com.jk.module.base.module.feedback;

import app.user.UserSession;
import app.api.AppConfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.base.R;
import com.jk.module.base.module.feedback.adapter.AdapterAppHelp;
import com.jk.module.base.module.feedback.view.ViewMineQuestion;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetFeedbackListResponse;
import com.jk.module.library.http.response.GetHelpListResponse;
import com.jk.module.library.model.BeanAppFeedback;
import com.jk.module.library.model.BeanAppHelp;
import com.jk.module.library.model.BeanStaticParam;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import app.util2.BusEvent;
import app.util2.Logger;

import app.http.ApiException;
import app.api.BaseApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackListFragment extends BaseFragment {

    /**
     * Null whenever the last feedback result failed, was unsuccessful or came back empty; the
     * header passes it to ViewMineQuestion as is.
     */
    public ArrayList<BeanAppFeedback> feedbackList;//用户所有的反馈对话列表

    public static FeedbackListFragment newInstance() {
        FeedbackListFragment fragment = new FeedbackListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public PLRecyclerView recyclerView;
    public AdapterAppHelp adapter;

    public MineQuestionHeader headerItem;//我的问题
    public ViewMineQuestion mineQuestionView;

    /**
     * Request codes passed to loadData; doInBackground, onSuccess and onError all branch on the
     * same value, so they must stay distinct.
     */
    public final int REQUEST_FEEDBACK_LIST = 18;//获取反馈列表
    public final int REQUEST_FEEDBACK_REFRESH = 19;//反馈刷新
    public final int REQUEST_HELP_LIST = 28;//获取帮助列表

    @Override
    public Object doInBackground(int what, String excludeIdStr) throws ApiException {
        // Both feedback codes call the same endpoint with argument 0; they differ only in what the
        // callbacks do afterwards.
        switch (what) {
            case REQUEST_FEEDBACK_LIST:
            case REQUEST_FEEDBACK_REFRESH://反馈刷新
                return BaseApi.getFeedback(0);
            case REQUEST_HELP_LIST:
                return BaseApi.getCommonHelp(UserSession.hasValidExpiry(), BaseApp.getChannelIdFromContext());
            default:
                return super.doInBackground(what, excludeIdStr);
        }
    }

    @Override
    public void onError(int what, int sequence, Object id) {
        switch (what) {
            case REQUEST_FEEDBACK_LIST:
                // On a failed first load, clear the list and rebind the header, then still request
                // help so the page does not stop at the feedback step.
                feedbackList = null;
                headerItem.onBind();
                loadData(REQUEST_HELP_LIST);
                break;
            case REQUEST_HELP_LIST:
                // Gives the adapter an empty list, the same result as an unsuccessful help
                // response in onSuccess.
                adapter.addAll(new ArrayList<>());
                break;
            case REQUEST_FEEDBACK_REFRESH:
                // A failed refresh keeps the previous feedbackList and header unchanged.
                break;
            default:
                super.onError(what, sequence, id);
        }
    }

    @Override
    public void onSuccess(int what, Object response) {
        switch (what) {
            case REQUEST_FEEDBACK_LIST:
            case REQUEST_FEEDBACK_REFRESH://反馈刷新
                GetFeedbackListResponse feedbackListResponse = (GetFeedbackListResponse) response;
                ArrayList<BeanAppFeedback> list = feedbackListResponse.getData();
                // Unsuccessful, null and empty results are all treated as "no feedback".
                if (feedbackListResponse.isSucc() && list != null && !list.isEmpty()) {
                    feedbackList = list;
                    // Sums getHas_new_reply_ over all conversations; for example, values 1, 0 and
                    // 2 save 3. The saved count only changes on a non-empty success.
                    int count = 0;
                    for (BeanAppFeedback feedback : list) {
                        count += feedback.getHas_new_reply_();
                    }
                    AppConfig.saveReplyCount(count);
                } else {
                    feedbackList = null;
                }
                headerItem.onBind();
                // Only the initial load chains to the help request, so a refresh leaves the help
                // list as it is.
                if (what == REQUEST_FEEDBACK_LIST) {
                    loadData(REQUEST_HELP_LIST);
                }
                break;
            case REQUEST_HELP_LIST: {
                GetHelpListResponse helpListResponse = (GetHelpListResponse) response;
                ArrayList<BeanAppHelp> helps = new ArrayList<>();
                if (helpListResponse.isSucc()) {
                    ArrayList<BeanAppHelp> data = helpListResponse.getData();
                    // Groups consecutive items by title. When the title differs from the previous
                    // item's, a title-only bean is inserted and seq restarts at 1. For example,
                    // titles A, A, B give [A, item seq 1, item seq 2, B, item seq 1]. A title that
                    // reappears later starts a new section.
                    String group_sign = "";
                    int seq = 1;
                    for (BeanAppHelp help : data) {
                        if (!TextUtils.equals(group_sign, help.getGroup_title_())) {
                            group_sign = help.getGroup_title_();
                            helps.add(new BeanAppHelp(help.getGroup_title_()));
                            seq = 1;
                        }
                        help.setSeq(seq);
                        helps.add(help);
                        seq++;
                    }
                }
                adapter.addAll(helps);
            }
            break;
            default:
                break;
        }
        // Runs for every code, including unmatched ones, after the local handling.
        super.onSuccess(what, response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Hides the list's "no more" view.
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View view) {
                view.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)//EventBUS
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // Only this code triggers a refresh. With POSTING, the handler runs on whichever thread
        // posted the event.
        if (event.getCode() == 140) {//反馈刷新
            loadData(REQUEST_FEEDBACK_REFRESH);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard stops a second registration on each resume. Because unregistering waits until
        // onDestroy, events that arrive while paused still trigger a refresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header must be created before loadData, because onSuccess and onError dereference
        // headerItem.
        adapter = new AdapterAppHelp();
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(adapter);
        headerItem = new MineQuestionHeader();
        adapter.addHeader(headerItem);
        // The footer is added only when the static parameter enables it.
        if (BeanStaticParam.get().isShowOnlineKFBtn()) {
            adapter.addFooter(new FeedbackFooter());// 底部的反馈按钮
        }
        loadData(REQUEST_FEEDBACK_LIST);
    }

    //添加我已有的问题！
    public class MineQuestionHeader implements SectionItem {
        @Override
        public View createView(ViewGroup parent) {
            mineQuestionView = new ViewMineQuestion(getContext());
            return mineQuestionView;
        }

        @Override
        public void onBind() {
            // mineQuestionView exists only after createView has run; before that, onBind does
            // nothing. The update goes through postIfAdded instead of running directly.
            if (mineQuestionView != null) {
                postIfAdded(() -> updateMineQuestion());
            }
        }

        public final void updateMineQuestion() {
            mineQuestionView.setData(feedbackList);
        }
    }

    public class FeedbackFooter implements SectionItem {

        @Override
        public View createView(ViewGroup parent) {
            // Uses the fragment's context field. The footer binds no data, so its onBind is empty.
            return LayoutInflater.from(context)
                    .inflate(R.layout.feedback_question_list_footer, parent, false);
        }

        @Override
        public void onBind() {

        }

    }

}
