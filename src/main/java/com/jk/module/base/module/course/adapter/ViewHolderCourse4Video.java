/*
 * Binds one video course item into a list row. The shared head and bottom views receive the item,
 * and the VIP badge shows only for items that are not free. The description is rendered from HTML,
 * and the duration label is hidden when the duration is zero or less. Tapping the cover opens the
 * course video page when the item is free or the session has a valid expiry; otherwise it opens
 * the VIP purchase screen with the cover URL.
 */
package com.jk.module.base.module.course.adapter;

import app.navigation.PageRoute;

import app.vip.VipFeature;
import app.vip.VipSource;

import app.user.UserSession;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.base.module.course.view.CourseViewListHead;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.model.BeanCourse;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.ImageLoader;

/**
 * 视频课程
 */
public class ViewHolderCourse4Video extends AbstractViewHolder<BeanCourse> {

    public CourseViewListHead mCourseViewListHead;
    public CourseViewListBottom mCourseViewListBottom;
    public AppCompatTextView tvContent;
    public RoundedImageView tvCover;
    public AppCompatTextView tvDuration;
    public AppCompatTextView tvVip;
    /**
     * Handed to the bottom bar on every bind, so like and favourite toggles in this row are
     * reported to whoever built the holder.
     */
    public final CourseViewListBottom.OnBtnStatusListener onBtnStatusListener;

    public ViewHolderCourse4Video(ViewGroup parent, CourseViewListBottom.OnBtnStatusListener onBtnStatusListener) {
        super(parent, R.layout.course_list_4_video);
        // Views are looked up once per holder and reused by every later setData call as the row is
        // recycled.
        mCourseViewListHead = itemView.findViewById(R.id.mCourseViewListHead);
        mCourseViewListBottom = itemView.findViewById(R.id.mCourseViewListBottom);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvCover = itemView.findViewById(R.id.image_cover);
        tvDuration = itemView.findViewById(R.id.tv_duration);
        tvVip = itemView.findViewById(R.id.image_vip);
        this.onBtnStatusListener = onBtnStatusListener;
    }

    @Override
    public void setData(BeanCourse item) {
        mCourseViewListHead.setData(item);
        mCourseViewListBottom.setData(item);
        mCourseViewListBottom.setOnBtnStatusListener(onBtnStatusListener);

        // GONE rather than INVISIBLE, so a free item's row leaves no empty space where the badge
        // would be.
        tvVip.setVisibility(item.isFree() ? View.GONE : View.VISIBLE);
        tvContent.setText(HtmlCompat.fromHtml(item.getContent_(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ImageLoader.load(tvCover, item.getVideo_cover_(), R.mipmap.default_img);
        // A duration of 0 or less hides the label and also clears its text, so a recycled row
        // cannot show a duration left over from an earlier item.
        if (item.getVideo_duration_() <= 0) {
            tvDuration.setVisibility(View.GONE);
            tvDuration.setText("");
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(item.getDurationString());
        }
        // The listener captures this item and is replaced on each bind, so a recycled row always
        // opens the course it currently shows.
        tvCover.setOnClickListener(v -> {
            if (item.isFree() || UserSession.hasValidExpiry()) {
                Bundle bundle = new Bundle();
                // The whole course object travels serialized under "dataCourse" for the play page.
                bundle.putSerializable("dataCourse", item);
                CommLayoutActivityBase.startWithBundle(PageRoute.VIDEO_PLAY_COURSE, "", bundle);
            } else {
                Bundle bundle_vip = new Bundle();
                bundle_vip.putString("imageUrl", item.getVideo_cover_());
                // Reached when the item is not free and UserSession reports no valid expiry; the
                // VIP screen gets the cover image URL plus the video-course feature and source
                // tags.
                OpenVipActivity.launchWithBundle(VipFeature.VIDEO_COURSE, bundle_vip, VipSource.courseVideo);
            }
        });
    }
}
