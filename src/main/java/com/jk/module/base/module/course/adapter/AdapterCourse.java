/*
 * Binds a list of courses to view holders chosen per type, matching the view type against PostType
 * codes. Each bind stamps the comment-enabled setting onto the course before passing it to the
 * holder. For daily-question and vote courses, it also hooks the holder's vote callback. A vote is
 * forwarded to voteListener, and then the row is redrawn with notifyItemChanged.
 */
package com.jk.module.base.module.course.adapter;

import android.view.ViewGroup;

import app.post.PostType;

import com.jk.module.base.R;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.base.module.course.view.CourseViewVoteItems;
import com.jk.module.library.model.BeanCourse;
import com.jk.module.library.model.BeanStaticParam;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;

public class AdapterCourse extends AbstractAdapter<BeanCourse, AbstractViewHolder<BeanCourse>> {
    /**
     * Passed to every holder created, so button events from any row reach this one listener.
     */
    public CourseViewListBottom.OnBtnStatusListener statusListener;
    public CourseViewVoteItems.VoteListener voteListener;

    public AdapterCourse() {
    }

    public AdapterCourse(CourseViewListBottom.OnBtnStatusListener statusListener,
                         CourseViewVoteItems.VoteListener voteListener) {
        this.statusListener = statusListener;
        this.voteListener = voteListener;
    }

    /**
     * Read once when the adapter is built; a later change to the setting reaches the rows only
     * through a new adapter.
     */
    public boolean enableComment = BeanStaticParam.isEnableComment();

    @Override
    public AbstractViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == PostType.IMAGE_H.getCode()) {
            return new ViewHolderCourse1Image(parent, R.layout.course_list_1_image_h, statusListener);
        } else if (viewType == PostType.IMAGE_V.getCode()) {
            return new ViewHolderCourse1Image(parent, R.layout.course_list_2_image_v, statusListener);
        } else if (viewType == PostType.IMAGE_MULTI.getCode()) {
            return new ViewHolderCourse3ImageMulti(parent, statusListener);
        } else if (viewType == PostType.VIDEO.getCode()) {
            return new ViewHolderCourse4Video(parent, statusListener);
        } else if (viewType == PostType.DAY_QUESTION.getCode()) {
            return new ViewHolderCourse5DayQuestion(parent, statusListener);
        } else if (viewType == PostType.VOTE.getCode()) {
            return new ViewHolderCourse6Vote(parent, statusListener);
        }
        return null;
    }

    @Override
    public void onNewBindViewHolder(AbstractViewHolder holder, int position) {
        BeanCourse bean = get(position);
        bean.setEnableCourseComment(enableComment);
        holder.setData(bean);

        // The cast holds only when this row's holder was created for the DAY_QUESTION view type.
        if (bean.getCourseType() == PostType.DAY_QUESTION.getCode())
            ((ViewHolderCourse5DayQuestion) holder).setVoteCallBack(new CourseViewVoteItems.VoteListener() {
                @Override
                public void onVote(long courseId, int optionIndex) {
                    // position is captured at bind time, so the redraw targets the row index as it
                    // was when bound.
                    onDayQuestionVote(position, courseId, optionIndex);
                }
            });

        if (bean.getCourseType() == PostType.VOTE.getCode())
            ((ViewHolderCourse6Vote) holder).setVoteCallBack(new CourseViewVoteItems.VoteListener() {
                @Override
                public void onVote(long courseId, int optionIndex) {
                    onVoteItemVote(position, courseId, optionIndex);
                }
            });
    }

    /**
     * The listener runs before the redraw, so whatever it changes is visible when the row is
     * rebound.
     */
    public final void onDayQuestionVote(int position, long courseId, int optionIndex) {
        if (voteListener != null)
            voteListener.onVote(courseId, optionIndex);

        notifyItemChanged(position);
    }

    public final void onVoteItemVote(int position, long courseId, int optionIndex) {
        if (voteListener != null)
            voteListener.onVote(courseId, optionIndex);

        notifyItemChanged(position);
    }
}
