package com.jk.module.library.common.view.like;

/**
 * Told when the user turns a LikeButton on or off.
 */
public interface LikeListener {
    void liked(LikeButton likeButton);

    void unliked(LikeButton likeButton);
}
