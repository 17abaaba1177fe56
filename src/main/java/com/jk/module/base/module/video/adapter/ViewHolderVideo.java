/*
 * Holds the views of one video page. The constructor looks each view up once by id in the item
 * view that AliyunRecyclerViewAdapter inflates. The adapter then fills the like count, title and
 * question count, and wires the like, learn and share controls. getThumb is the target for the
 * cover image load.
 */
package com.jk.module.base.module.video.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.like.LikeButton;

public class ViewHolderVideo extends RecyclerView.ViewHolder {
    public final LikeButton likeButton;
    public final AppCompatImageView shareButton;
    public final View learnButton;
    public final AppCompatImageView thumb;
    /**
     * Exposed only through getVideoLayout; the adapter shown never binds it.
     */
    public final ViewGroup layoutVideo;
    public final AppCompatTextView likeCount;
    public final AppCompatTextView titleText;
    public final AppCompatTextView numText;

    /**
     * Instantiates a new View holder video.
     *
     * @param itemView the item view
     */
    public ViewHolderVideo(View itemView) {
        super(itemView);
        // The lookups depend on the layout containing these ids; any missing id leaves its field
        // null.
        thumb = itemView.findViewById(R.id.img_thumb);
        likeButton = itemView.findViewById(R.id.live_like_button);
        layoutVideo = itemView.findViewById(R.id.layout_video);
        likeCount = itemView.findViewById(R.id.live_like_count);
        titleText = itemView.findViewById(R.id.tv_bottom_text_title);
        numText = itemView.findViewById(R.id.tv_bottom_text_num);
        shareButton = itemView.findViewById(R.id.btn_share);
        learnButton = itemView.findViewById(R.id.btn_bottom_learn);
    }

    /**
     * Gets video layout.
     *
     * @return the video layout
     */
    public ViewGroup getVideoLayout() {
        return layoutVideo;
    }

    /**
     * Gets thumb.
     *
     * @return the thumb
     */
    public AppCompatImageView getThumb() {
        return thumb;
    }
}
