/*
 * Bottom action bar of a course row, with a question button, a comment button, a like button and a
 * favourite button. All of them act on the course passed to setData and kept in mData. Each click
 * handler checks mData first, so nothing happens before setData. The like and favourite handlers
 * change mData in place, update the icon and text, record the change through LearnRepository or
 * RemoteApi, and report it through OnBtnStatusListener when one is set. Adding a like or favourite
 * plays a Lottie animation whose end listener swaps in the final icon; setData only redraws from
 * the item and makes no repository or remote call.
 */
package com.jk.module.base.module.course.view;

import app.navigation.PageRoute;

import app.questiondb.LearnRepository;

import app.bank.sync.RemoteApi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jk.module.base.R;
import com.jk.module.base.module.course.CourseCommentDialog;
import com.jk.module.base.module.course.CourseCommentInputDialog;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanCourse;
import com.jk.module.library.model.BeanCourseComment;

import app.post.PostType;

import app.learn.LearnType;

public class CourseViewListBottom extends ConstraintLayout {

    public final AppCompatButton btnCommon;
    public final AppCompatImageView imageLike;
    public final LottieAnimationView lottieLike;
    public final AppCompatButton btnComment;
    public final AppCompatImageView imageComment;
    public final AppCompatImageView imageFav;
    public final AppCompatButton btnFav;
    public final LottieAnimationView lottieFav;
    /**
     * Optional; every call through it is null-checked, so without a listener the toggles still
     * happen and only the report is skipped.
     */
    public OnBtnStatusListener onBtnStatusListener;
    /**
     * Like, favourite, praise count and comment count are changed on this same object, so the
     * changes land on the item the caller passed to setData.
     */
    public BeanCourse mData;
    public final AppCompatButton btnLike;


    public CourseViewListBottom(@NonNull Context context) {
        this(context, null);
    }

    public CourseViewListBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseViewListBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here; the layout must be inflated into this view before the lookups
     * below, or they would find no children.
     */
    public CourseViewListBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.course_list_inc_bottom, this);
        btnCommon = findViewById(R.id.btn_question_title);
        imageLike = findViewById(R.id.image_like);
        lottieLike = findViewById(R.id.lottie_like);
        btnLike = findViewById(R.id.btn_like);

        btnComment = findViewById(R.id.btn_comment);
        imageComment = findViewById(R.id.image_comment);

        imageFav = findViewById(R.id.image_favourite);
        btnFav = findViewById(R.id.btn_favourite);
        lottieFav = findViewById(R.id.lottie_favourite);

        btnCommon.setOnClickListener(view -> {
            onQuestionClick(context, view);
        });

        btnComment.setOnClickListener(view -> {
            if (mData == null) {
                return;
            }
            // With existing comments, the list dialog opens. With none, the input dialog opens,
            // and once a comment is added, onCommentAdded opens the list.
            if (mData.getCount_comment_() > 0) {
                new CourseCommentDialog(getContext(), mData).show();
            } else {
                CourseCommentInputDialog courseCommentInputDialog = new CourseCommentInputDialog(getContext(), mData.getId_(), false, (comment) -> onCommentAdded(comment));
                courseCommentInputDialog.show();
            }
        });

        btnLike.setOnClickListener((view) -> {
            if (mData == null) {
                return;
            }
            // Unliking lowers the count by one, removes the course through removeCourseEnd and
            // restores the plain icon at once, with no animation. Liking sends a praise through
            // RemoteApi and raises the count by one; for example, 4 becomes 5 and the button shows
            // "5".
            if (mData.isLike()) {
                mData.setLike(false);
                mData.setCount_praise_(mData.getCount_praise_() - 1);
                LearnRepository.getInstance(getContext()).removeCourseEnd(mData.getId_());
                imageLike.setImageResource(R.drawable.ic_course_like);
                btnLike.setText(String.valueOf(mData.getCount_praise_()));
                if (onBtnStatusListener != null) {
                    onBtnStatusListener.onLikeChanged(mData.getId_(), false);
                }
            } else {
                lottieLike.playAnimation();
                RemoteApi.getInstance().addCoursePraise(mData.getId_());
                lottieLike.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the icon's place in the layout while the animation shows over
                // it; onAnimationEnd brings it back with the thumb-on icon.
                imageLike.setVisibility(View.INVISIBLE);
                mData.setCount_praise_(mData.getCount_praise_() + 1);
                btnLike.setText(String.valueOf(mData.getCount_praise_()));

                mData.setLike(true);
                if (onBtnStatusListener != null) {
                    onBtnStatusListener.onLikeChanged(mData.getId_(), true);
                }
            }

        });

        // Runs after each like animation ends, replacing the animation view with the final
        // thumb-on icon.
        lottieLike.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageLike.setImageResource(R.drawable.ic_like_thumb_on);
                imageLike.setVisibility(View.VISIBLE);
                lottieLike.setVisibility(View.GONE);

            }

        });

        btnFav.setOnClickListener((view) -> onFavClick(view));

        // The "已收藏" label is set only here, so on adding a favourite the text changes when the
        // animation finishes, not at the click.
        lottieFav.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageFav.setImageResource(R.drawable.ic_course_favourite_has);
                btnFav.setText("已收藏");
                imageFav.setVisibility(View.VISIBLE);
                lottieFav.setVisibility(View.GONE);

            }
        });

    }

    /**
     * A course with question_ids_ opens the learn screen in normal mode on those questions;
     * otherwise the route named by jump_type_ is opened with this view's context.
     */
    private void onQuestionClick(Context context, View view) {

        if (mData == null) {
            return;
        }

        if (!TextUtils.isEmpty(mData.getQuestion_ids_())) {
            LearnActivity.startLearn(LearnType.TYPE_NORMAL, mData.getQuestion_ids_());
        } else {
            PageRoute.openRoute(context, mData.getJump_type_());
        }
    }

    /**
     * Reached only from the input dialog, which opens when the count is 0 or below, so the count
     * becomes 1 before the list dialog opens to show the new comment.
     */
    private void onCommentAdded(BeanCourseComment comment) {
        mData.setCount_comment_(1);
        new CourseCommentDialog(getContext(), mData).show();
    }

    /**
     * Removal goes through removeCourseStart with this view's context, and adding goes through
     * recordCourseStart with the application context; only the removal path changes the text back
     * to "收藏" at once.
     */
    private void onFavClick(View view) {
        if (mData != null) {
            if (mData.isFav()) {
                mData.setFav(false);
                LearnRepository.getInstance(getContext()).removeCourseStart(mData.getId_());
                imageFav.setImageResource(R.drawable.ic_course_favourite);
                btnFav.setText("收藏");
                if (onBtnStatusListener != null) {
                    onBtnStatusListener.onFavouriteChanged(mData.getId_(), false);
                }
            } else {
                lottieFav.playAnimation();
                LearnRepository.getInstance(BaseApp.getAppContext()).recordCourseStart(mData.getId_());
                imageFav.setVisibility(View.INVISIBLE);
                lottieFav.setVisibility(View.VISIBLE);
                mData.setFav(true);
                if (onBtnStatusListener != null) {
                    onBtnStatusListener.onFavouriteChanged(mData.getId_(), true);
                }

            }
        }
    }

    /**
     * The item must not be null, since it is read directly. For example, a DAY_QUESTION item with
     * a title but myVotePick 0 hides the question button, and the same item with a nonzero pick
     * shows it.
     */
    public void setData(BeanCourse item) {
        this.mData = item;
        // 每日一题未投票前不显示题目按钮
        if (TextUtils.isEmpty(item.getQuestion_title_()) || (item.getCourseType() == PostType.DAY_QUESTION.getCode() && item.getMyVotePick() == 0)) {
            btnCommon.setVisibility(View.GONE);
        } else {
            btnCommon.setVisibility(View.VISIBLE);
        }

        btnCommon.setText(item.getQuestion_title_());
        // When comments are disabled, the text is cleared as well. When they are enabled, a count
        // of 0 or less shows the "评论" label instead of a number.
        if (item.isEnableComment()) {
            imageComment.setVisibility(View.VISIBLE);
            btnComment.setVisibility(View.VISIBLE);
            if (item.getCount_comment_() <= 0) {
                btnComment.setText("评论");
            } else {
                btnComment.setText(String.valueOf(item.getCount_comment_()));
            }
        } else {
            imageComment.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
            btnComment.setText("");
        }

        if (item.isFav()) {
            imageFav.setImageResource(R.drawable.ic_course_favourite_has);
            btnFav.setText("已收藏");
        } else {
            imageFav.setImageResource(R.drawable.ic_course_favourite);
            btnFav.setText("收藏");
        }

        // The liked look needs both isLike and a praise count above 0. For example, like true with
        // count 0 shows the plain icon and "点赞".
        if (item.isLike() && item.getCount_praise_() > 0) {
            imageLike.setImageResource(R.drawable.ic_like_thumb_on);
            btnLike.setText(item.getCount_praise_() + "");
        } else {
            imageLike.setImageResource(R.drawable.ic_course_like);
            btnLike.setText("点赞");
        }
    }

    public void setOnBtnStatusListener(OnBtnStatusListener onBtnStatusListener) {
        this.onBtnStatusListener = onBtnStatusListener;
    }

    /**
     * Called with the course id and the new state, after mData and the views have already been
     * updated.
     */
    public interface OnBtnStatusListener {
        void onLikeChanged(long courseId, boolean like);

        void onFavouriteChanged(long courseId, boolean fav);
    }
}
