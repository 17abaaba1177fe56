/*
 * Binds each BeanArticle to a ViewHolderArticleList and opens the article's full URL in
 * WebActivity when its row is tapped.
 */
package com.jk.module.coach.ui.article;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jk.module.coach.model.BeanArticle;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.recyclerview.AbstractAdapter;

public class AdapterArticleList extends AbstractAdapter<BeanArticle, ViewHolderArticleList> {
  @Override
  public void onNewBindViewHolder(ViewHolderArticleList holder, int position) {
    BeanArticle data = get(position);
    holder.setData(data);
    // The listener is reattached on every bind, so a recycled row always opens the article it
    // currently shows.
    holder.layout.setOnClickListener(v -> WebActivity.startWebActivity(data.getUrlFull(), true));
  }

  @NonNull
  @Override
  public ViewHolderArticleList onNewCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolderArticleList(parent);
  }
}
