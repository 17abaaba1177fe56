/*
 * Binds a daily-question vote item into a list row, showing an avatar, the vote options, the
 * bottom action bar, HTML text and an optional content image. The "more" button is hidden when
 * BaseApp.isJkSklApp() is true; otherwise it opens the course filter page limited to the
 * DAY_QUESTION post type. Tapping the content image opens a full-screen preview, and a relative
 * image path is first turned into a full URL. The bottom-bar listener arrives through the
 * constructor and is re-applied on each bind, while the vote listener is supplied separately
 * through setVoteCallBack.
 */
package com.jk.module.base.module.course.adapter;

import app.navigation.PageRoute;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.course.CourseFilterFragment;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.base.module.course.view.CourseViewVoteItems;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.model.BeanCourse;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.ImageLoader;

import app.post.PostType;

import app.api.AppConfig;

/**
 * 一天一练投票
 */
public class ViewHolderCourse5DayQuestion extends AbstractViewHolder<BeanCourse> {

    public CourseViewListBottom mCourseViewListBottom;
    public AppCompatImageView imgHead;
    public AppCompatButton btnMore;
    public AppCompatTextView tvContent;
    public RoundedImageView imgContent;
    public final CourseViewListBottom.OnBtnStatusListener onBtnStatusListener;
    public CourseViewVoteItems mCourseViewVoteItems;

    public ViewHolderCourse5DayQuestion(ViewGroup parent, CourseViewListBottom.OnBtnStatusListener onBtnStatusListener) {
        super(parent, R.layout.course_list_5_day_question);
        imgHead = itemView.findViewById(R.id.image_head);
        btnMore = itemView.findViewById(R.id.btn_more);
        imgContent = itemView.findViewById(R.id.image_content);
        tvContent = itemView.findViewById(R.id.tv_content);
        mCourseViewVoteItems = itemView.findViewById(R.id.mCourseViewVoteItems);
        mCourseViewListBottom = itemView.findViewById(R.id.mCourseViewListBottom);
        // The button's visibility and target depend only on the app, not on the item, so they are
        // set once per holder instead of on every bind.
        btnMore.setVisibility(BaseApp.isJkSklApp() ? View.GONE : View.VISIBLE);
        btnMore.setOnClickListener(v -> {
            CommLayoutActivityBase.startWithBundle(PageRoute.COURSE_FILTER, "", CourseFilterFragment.createArgsForType(PostType.DAY_QUESTION.getCode()));
        });
        this.onBtnStatusListener = onBtnStatusListener;
    }

    @Override
    public void setData(BeanCourse item) {
        // This row loads the avatar itself instead of using a head view, with ic_head_stu_1 as the
        // placeholder.
        ImageLoader.load(imgHead, item.getHead_img_url_(), R.mipmap.ic_head_stu_1);
        mCourseViewVoteItems.setData(item);
        mCourseViewListBottom.setData(item);
        mCourseViewListBottom.setOnBtnStatusListener(onBtnStatusListener);
        tvContent.setText(HtmlCompat.fromHtml(item.getContent_(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // An empty or null content_url_ hides the image and sets a transparent drawable, so a
        // recycled row does not keep the previous item's picture.
        if (TextUtils.isEmpty(item.getContent_url_())) {
            imgContent.setVisibility(View.GONE);
            imgContent.setImageResource(R.drawable.trans);
        } else {
            imgContent.setVisibility(View.VISIBLE);
            ImageLoader.load(imgContent, item.getContent_url_(), R.mipmap.default_img);
        }
        // Set on every bind so the preview uses this item's URL; while the image is GONE it
        // receives no taps.
        imgContent.setOnClickListener(v -> showImagePreview(item, v));
    }

    /**
     * Any URL that does not start with "http" is treated as relative and prefixed with
     * AppConfig.getOSSPath(). For example, "img/a.png" becomes that base path followed by
     * "img/a.png".
     */
    private void showImagePreview(BeanCourse data, View itemView) {
        String previewUrl = data.getContent_url_();
        // 相对路径需拼接 OSS 地址
        if (!previewUrl.startsWith("http")) {
            previewUrl = AppConfig.getOSSPath() + data.getContent_url_();
        }

        new PLDialogPhotoPreview(imgContent.getContext(), previewUrl).show();
    }

    /**
     * Unlike the bottom-bar listener, this one is not re-applied in setData, so it stays on the
     * vote view until this method is called again.
     */
    public void setVoteCallBack(CourseViewVoteItems.VoteListener voteListener) {
        mCourseViewVoteItems.setOnVoteListener(voteListener);
    }
}
