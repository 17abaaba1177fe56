/*
 * Binds a general vote item into a list row. The shared head view shows the author and time, the
 * bottom bar shows the actions, and the vote items view shows the options, alongside HTML text and
 * an optional image. Tapping the image opens a full-screen preview, with relative paths prefixed
 * by the OSS base path. The bottom-bar listener comes in through the constructor and is re-applied
 * on each bind, while the vote listener is set through setVoteCallBack.
 */
package com.jk.module.base.module.course.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.base.module.course.view.CourseViewListHead;
import com.jk.module.base.module.course.view.CourseViewVoteItems;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.model.BeanCourse;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.ImageLoader;

import app.api.AppConfig;

/**
 * 投票
 */
public class ViewHolderCourse6Vote extends AbstractViewHolder<BeanCourse> {

    public CourseViewListHead mCourseViewListHead;

    public CourseViewListBottom mCourseViewListBottom;
    public CourseViewVoteItems mCourseViewVoteItems;
    public AppCompatTextView tvContent;
    public RoundedImageView imageView;
    public final CourseViewListBottom.OnBtnStatusListener onBtnStatusListener;

    public ViewHolderCourse6Vote(ViewGroup parent, CourseViewListBottom.OnBtnStatusListener onBtnStatusListener) {
        super(parent, R.layout.course_list_6_vote);
        mCourseViewListHead = itemView.findViewById(R.id.mCourseViewListHead);
        mCourseViewListBottom = itemView.findViewById(R.id.mCourseViewListBottom);

        imageView = itemView.findViewById(R.id.image);

        tvContent = itemView.findViewById(R.id.tv_content);

        mCourseViewVoteItems = itemView.findViewById(R.id.mCourseViewVoteItems);
        this.onBtnStatusListener = onBtnStatusListener;


    }

    @Override
    public void setData(BeanCourse item) {
        mCourseViewListHead.setData(item);
        mCourseViewListBottom.setData(item);
        mCourseViewListBottom.setOnBtnStatusListener(onBtnStatusListener);
        tvContent.setText(HtmlCompat.fromHtml(item.getContent_(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // An empty or null URL hides the image and clears it to a transparent drawable, so a
        // recycled row shows no stale picture.
        if (TextUtils.isEmpty(item.getContent_url_())) {
            imageView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.trans);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(imageView, item.getContent_url_(), R.mipmap.default_img);
        }
        // Replaced on every bind so the preview always follows the item now in the row.
        imageView.setOnClickListener(v -> showImagePreview(item, v));
        mCourseViewVoteItems.setData(item);

    }

    /**
     * For example, a stored path "a/b.jpg" becomes getOSSPath() + "a/b.jpg", while any value
     * beginning with "http" is used as it is.
     */
    private void showImagePreview(BeanCourse data, View itemView) {
        String previewUrl = data.getContent_url_();
        // 相对路径需拼接 OSS 地址
        if (!previewUrl.startsWith("http")) {
            previewUrl = AppConfig.getOSSPath() + data.getContent_url_();
        }

        new PLDialogPhotoPreview(imageView.getContext(), previewUrl).show();
    }

    /**
     * setData does not touch this listener, so it stays on the options view across binds until
     * replaced here.
     */
    public void setVoteCallBack(CourseViewVoteItems.VoteListener voteListener) {
        mCourseViewVoteItems.setOnVoteListener(voteListener);
    }
}
