/*
 * Inflates the ar_listview row layout and fills its cover image, title and like count from a
 * BeanArticle.
 */
package com.jk.module.coach.ui.article;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanArticle;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.ImageLoader;

public class ViewHolderArticleList extends AbstractViewHolder<BeanArticle> {
  public View layout;
  public ShapeableImageView cover;
  public AppCompatTextView title;
  public AppCompatTextView like;

  public ViewHolderArticleList(@NonNull ViewGroup parent) {
    super(parent, R.layout.ar_listview);
    layout = itemView.findViewById(R.id.layout);
    cover = itemView.findViewById(R.id.img_cover);
    title = itemView.findViewById(R.id.tv_title);
    like = itemView.findViewById(R.id.tv_like);
  }

  @Override
  public void setData(BeanArticle temp) {
    // Passes R.mipmap.default_img to ImageLoader alongside the cover URL.
    ImageLoader.load(cover, temp.getCoverFull(), R.mipmap.default_img);
    title.setText(temp.getTitle_());
    // The like count goes through String.valueOf because setText(int) would treat the number as a
    // string resource id.
    like.setText(String.valueOf(temp.getLike_()));
  }
}
