/*
 * Shows one course comment and handles liking and unliking it. setData fills in the name, HTML
 * content, relative time and avatar, and shows the count only for a liked comment with a positive
 * count. It also attaches the like tap handler and the Lottie end listener. toggleLike changes the
 * bean's like flag and count in place. Liking plays the animation while the button is hidden; when
 * the animation ends, the listener shows the button again with the filled icon and hides the
 * animation.
 */
package com.jk.module.base.module.course.adapter;

import app.bank.sync.RemoteApi;
import app.questiondb.LearnRepository;
import app.util2.ImageLoader;
import app.util2.TimeUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.jk.module.base.R;
import com.jk.module.library.common.view.CircleImageView;
import com.jk.module.library.model.BeanCourseComment;
import com.welrotro.recyclerview.AbstractViewHolder;

public class ViewHolderComment extends AbstractViewHolder<BeanCourseComment> {
    public CircleImageView avatar;
    public AppCompatTextView nameText;
    public AppCompatTextView contentText;
    public AppCompatTextView timeText;
    public AppCompatTextView likeText;
    public AppCompatImageButton likeButton;
    public LottieAnimationView likeAnimation;
    /**
     * Kept for LearnRepository, which toggleLike uses to drop a local like record.
     */
    public Context context;

    public ViewHolderComment(ViewGroup parent) {
        super(parent, R.layout.course_comment_list);

        context = parent.getContext();
        avatar = itemView.findViewById(R.id.ic_head);
        nameText = itemView.findViewById(R.id.tv_name);
        contentText = itemView.findViewById(R.id.tv_content);
        timeText = itemView.findViewById(R.id.tv_time);
        likeText = itemView.findViewById(R.id.tv_like);
        likeButton = itemView.findViewById(R.id.image_like);
        likeAnimation = itemView.findViewById(R.id.lottie_like);
    }

    /**
     * praise_ follows each toggle, so a rebind shows what the tap showed. With praise 4, liking
     * shows 5 and unliking shows 4 again.
     */
    public final void toggleLike(BeanCourseComment bean, View view) {
        if (bean.isLike()) {
            bean.setLike(false);
            bean.setPraise_(bean.getPraise_() - 1);
            // Unliking drops the locally stored record, which CourseCommentDialog reads to mark
            // liked comments. Liking only calls RemoteApi here.
            LearnRepository.getInstance(context).removeCourseProgress(bean.getCourse_id_(), bean.getId_());
            likeButton.setImageResource(R.drawable.ic_course_like);
            likeText.setText(String.valueOf(bean.getPraise_()));
        } else {
            likeAnimation.playAnimation();
            RemoteApi.getInstance().addCommentPraise(bean.getCourse_id_(), bean.getId_());
            // The button is made invisible rather than gone, so it keeps its place until the
            // animation end listener shows it again.
            likeAnimation.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.INVISIBLE);
            bean.setPraise_(bean.getPraise_() + 1);
            likeText.setText(String.valueOf(bean.getPraise_()));
            bean.setLike(true);
        }
    }

    @Override
    public void setData(BeanCourseComment bean) {
        nameText.setText(bean.getNick_name_());
        contentText.setText(HtmlCompat.fromHtml(bean.getContent_(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        timeText.setText(TimeUtils.formatRelativeTimestamp(bean.getCreate_time_()));

        ImageLoader.load(avatar, bean.getHead_img_url_(), R.mipmap.ic_default_head_empty);

        // A comment that is not liked, or is liked with a zero count, shows the plain icon and no
        // number.
        if (bean.isLike() && bean.getPraise_() > 0) {
            likeButton.setImageResource(R.drawable.ic_like_thumb_on);
            likeText.setText(String.valueOf(bean.getPraise_()));
        } else {
            likeButton.setImageResource(R.drawable.ic_course_like);
            likeText.setText("");
        }
        likeButton.setOnClickListener(view -> toggleLike(bean, view));
        // Holders are rebound for other comments, so old listeners are cleared first; otherwise
        // each bind would add one more listener.
        likeAnimation.removeAllAnimatorListeners();
        likeAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                likeButton.setImageResource(R.drawable.ic_like_thumb_on);
                likeButton.setVisibility(View.VISIBLE);
                likeAnimation.setVisibility(View.GONE);
            }
        });
    }
}
