/*
 * Shows a list of short videos and, when a row is tapped, builds a playlist for
 * VideoListPlayerActivity with the tapped video first. Users with a valid expiry get every other
 * video in shuffled order. Other users get only videos whose free_ is below 100, or a VIP dialog
 * if the tapped video is at or above 100. Binding wires each row's layout to onVideoClick.
 */
package com.jk.module.base.module.video.adapter;

import app.vip.VipSource;

import app.user.UserSession;

import android.view.View;
import android.view.ViewGroup;

import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.video.VideoListPlayerActivity;
import com.jk.module.library.model.BeanVideoShort;
import com.welrotro.recyclerview.AbstractAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type Adapter video short more list.
 */
public class AdapterVideoShortMoreList extends AbstractAdapter<BeanVideoShort, ViewHolderVideoShortMoreList> {
    /**
     * The position and video come from the bind-time lambda, so position is the row's index in
     * getData().
     */
    public final void onVideoClick(int position, BeanVideoShort videoShort, View view) {
        if (UserSession.hasValidExpiry()) {
            // The list is a copy, so removing and shuffling never touches the adapter's data.
            // Example: data [A,B,C] and B tapped at position 1 gives [B] followed by A and C in
            // random order.
            ArrayList<BeanVideoShort> list = new ArrayList<>(getData());
            list.remove(position);
            Collections.shuffle(list);
            list.add(0, videoShort);
            VideoListPlayerActivity.launch(list);
            return;
        }
        if (videoShort.getFree_() < 100) {
            //免费视频
            ArrayList<BeanVideoShort> list = new ArrayList<>();
            for (BeanVideoShort video : getData()) {
                // Matching by id keeps the tapped video out of the loop, because it is inserted at
                // index 0 afterwards.
                if (video.getFree_() < 100 && video.getId_() != videoShort.getId_()) {
                    list.add(video);
                }
            }
            list.add(0, videoShort);
            VideoListPlayerActivity.launch(list);
        } else {
            OpenVipDialog.launchWithDesc(VipSource.courseVideo, "开通VIP会员，刷短视频，学答题技巧");
        }
    }

    @Override
    public void onNewBindViewHolder(ViewHolderVideoShortMoreList holder, int position) {
        BeanVideoShort videoShort = get(position);
        holder.setData(videoShort);
        holder.layoutView.setOnClickListener(view -> onVideoClick(position, videoShort, view));
    }

    @Override
    public ViewHolderVideoShortMoreList onNewCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderVideoShortMoreList(parent);
    }
}
