/*
 * Image view that stores a liked flag and shows it through the selected state, so a state-list
 * drawable can swap icons. A click flips the flag through setLiked and then calls liked or unliked
 * on the listener. A direct setLiked call changes the look without notifying.
 */
package com.jk.module.library.common.view.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.library.R;

/**
 * Like toggle: a tap switches it on or off and tells the listener. setLiked only shows the state.
 */
public class LikeButton extends AppCompatImageView {
    private boolean liked;
    private LikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library drawable is used only when the layout supplied no image.
        if (getDrawable() == null) setImageResource(R.drawable.lib_like_button);
        setOnClickListener(v -> {
            // The flag is flipped first, so the listener sees the new state.
            setLiked(!liked);
            if (listener == null) return;
            if (liked) listener.liked(this);
            else listener.unliked(this);
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setSelected(liked);
    }

    public void setOnLikeListener(LikeListener listener) {
        this.listener = listener;
    }
}
