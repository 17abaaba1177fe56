/*
 * Shows a bottom sheet listing a course's comments page by page, with an optional button that
 * opens CourseCommentInputDialog. onCreate sizes the window, wires up the list and starts the
 * first fetch through TaskRunner, with this dialog as the callback. loadNextPage raises page and
 * fetches again. doInBackground loads the set of liked comment ids and then one page of comments.
 * onSuccess marks each comment liked or not from that set before adding it to the adapter.
 * onSuccess and onError both read page to tell the first load apart from later ones.
 */
package com.jk.module.base.module.course;

import app.api.CourseApi;
import app.post.PostType;
import app.questiondb.LearnRepository;
import app.util2.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.course.adapter.AdapterCourseComment;
import com.jk.module.library.http.response.GetCourseCommentListResponse;
import com.jk.module.library.model.BeanCourse;
import com.jk.module.library.model.BeanCourseComment;
import com.jk.module.library.model.BeanStaticParam;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import java.util.ArrayList;
import java.util.Set;

import app.http.ApiException;
import app.http.TaskCallback;
import app.http.TaskRunner;

public class CourseCommentDialog extends Dialog implements TaskCallback {
    public final BeanCourse course;
    public AdapterCourseComment adapter;

    /**
     * Tags this dialog's requests, so doInBackground, onSuccess and onError ignore any other
     * request id.
     */
    public final int requestCode = 8;
    /**
     * One-based page number. Page 1 is the first load, which clears the list and reports errors or
     * emptiness for the whole list instead of just ending it.
     */
    public int page = 1;
    // Ids of the comments the user has already liked for this course
    public Set likedIds;

    public CourseCommentDialog(Context context, BeanCourse bean) {
        super(context, R.style.AppTheme_Dialog_BottomInOut);

        this.course = bean;

        this.setContentView(R.layout.course_comment_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Leaves 120 dp above the sheet. For example, with a 2000 px screen where 120 dp is 360
        // px, the sheet is 1640 px tall and anchored to the bottom.
        lp.height = getContext().getResources().getDisplayMetrics().heightPixels - AppUtils.dpToPx(120.0F);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        PLRecyclerView mFeedListView = findViewById(R.id.recyclerview);

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

        AppCompatTextView commentBtn = findViewById(R.id.btn_comment);
        AppCompatTextView killTextView = findViewById(R.id.tv_title);

        // With comments disabled, the bottom bar and comment button are hidden, and only the title
        // text still depends on whether the course is a vote.
        if (BeanStaticParam.isEnableComment()) {
            commentBtn.setOnClickListener(this::onCommentClicked);
            killTextView.setText(course.getCourseType() == PostType.VOTE.getCode() ? "考友投票及点评" : "考友点评");
        } else {
            findViewById(R.id.bg_bottom_white).setVisibility(View.GONE);
            commentBtn.setVisibility(View.GONE);
            killTextView.setText(course.getCourseType() == PostType.VOTE.getCode() ? "考友投票" : "考友点评");
        }

        mFeedListView.setLayoutManager(new PLLinearLayoutManager(getContext()));
        // The adapter is kept in a field because onSuccess, onError and addComment all write to
        // it.
        mFeedListView.setAdapterWithLoading(adapter = new AdapterCourseComment());
        // Reaching the end of the list calls loadNextPage, which raises page before the next
        // fetch.
        mFeedListView.setLoadMoreListener(this::loadNextPage);

        TaskRunner.getInstance(getContext()).execute(requestCode, this);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onCommentClicked(View view) {
        // Passing true makes the input dialog build the new comment locally and hand it back, so
        // it can be shown at the top without a reload.
        new CourseCommentInputDialog(getContext(), course.getId_(), true, new CourseCommentInputDialog.CommentAddListener() {
            @Override
            public void onCommentAdded(BeanCourseComment comment) {
                addComment(comment);
            }
        }).show();
    }

    @Override
    public Object doInBackground(int requestId, String arguments) throws ApiException {
        if (requestId == requestCode) {
            // The liked ids are read only while none are held, so later pages reuse the set from
            // the first fetch.
            if (likedIds == null || likedIds.isEmpty())
                likedIds = LearnRepository.getInstance(getContext()).getCourseRecordIds(course.getId_());

            return CourseApi.getCommentList(course.getId_(), page);
        }
        return null;
    }

    @Override
    public void onError(int requestId, int errCode, Object errInfo) {
        if (requestId == requestCode) {
            // A failed first page shows the error state; a failed later page just ends the list.
            if (page == 1) {
                adapter.showError();
            } else {
                adapter.showNoMore();
            }
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (requestId == requestCode) {
            GetCourseCommentListResponse response = (GetCourseCommentListResponse) result;
            if (response.isSucc()) {
                // Clearing only on page 1 lets later pages append to what is already shown.
                if (page == 1) {
                    adapter.clear();
                }

                ArrayList<BeanCourseComment> list = response.getData();

                if (list == null || list.isEmpty()) {
                    if (page == 1) {
                        adapter.showEmpty("没有考友点评哟~");
                    } else {
                        adapter.showNoMore();
                    }
                    return;
                }

                ArrayList<BeanCourseComment> modList = new ArrayList<>();

                for (BeanCourseComment item : list) {
                    // Sets each comment's like flag from the locally stored ids; ViewHolderComment
                    // reads this flag to pick its icon and count.
                    item.setLike(likedIds.contains(item.getId_()));
                    modList.add(item);
                }

                adapter.addAll(modList);

                // A page shorter than 20 items is taken as the last one. For example, 13 comments
                // on page 3 ends the list without asking for page 4.
                if (list.size() < 20) {
                    adapter.showNoMore();
                }
            } else {
                if (page == 1) {
                    adapter.showEmpty("没有考友点评哟~");
                } else {
                    adapter.showNoMore();
                }
            }
        }
    }

    public final void addComment(BeanCourseComment comment) {
        // Index 0 puts the just-posted comment above the loaded ones.
        adapter.insert(0, comment);
    }

    public final void loadNextPage() {
        page += 1;
        TaskRunner.getInstance(getContext()).execute(requestCode, this);
    }
}
