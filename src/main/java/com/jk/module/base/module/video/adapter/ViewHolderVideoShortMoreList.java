/*
 * Row holder for the short video list. The AbstractViewHolder super call is given the
 * video_short_more_list layout, and the constructor finds its views. setData fills the title,
 * duration and cover, falling back to a default image. It shows the VIP marker when free_ is at
 * least 100, the same threshold the list adapter uses to gate playback. layoutView is the click
 * target that the adapter wires.
 */
package com.jk.module.base.module.video.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanVideoShort;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.ImageLoader;

/**
 * The type View holder video short more list.
 */
public class ViewHolderVideoShortMoreList extends AbstractViewHolder<BeanVideoShort> {
    public final View layoutView;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView durationView;
    public final View vipView;

    /**
     * Instantiates a new View holder video short more list.
     *
     * @param parent the parent
     */
    public ViewHolderVideoShortMoreList(ViewGroup parent) {
        super(parent, R.layout.video_short_more_list);
        layoutView = itemView.findViewById(R.id.layout);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        durationView = itemView.findViewById(R.id.tv_duration);
        vipView = itemView.findViewById(R.id.iv_vip);
    }

    @Override
    public void setData(BeanVideoShort videoShort) {
        titleView.setText(videoShort.getTitle_());
        durationView.setText(videoShort.getDurationString());
        ImageLoader.load(iconView, videoShort.getFullCoverUrl(), R.mipmap.default_img);
        // Example: a free_ of 100 shows the marker, and 99 hides it with GONE, so it takes no
        // space.
        vipView.setVisibility(videoShort.getFree_() >= 100 ? View.VISIBLE : View.GONE);
    }
}
