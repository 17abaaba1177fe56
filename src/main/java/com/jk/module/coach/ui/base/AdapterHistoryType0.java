/*
 * A two-column history adapter that sizes each image to half the screen width. Tapping an item
 * opens CertShareActivity with the whole list and the tapped index.
 */
package com.jk.module.coach.ui.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jk.module.coach.model.BeanCertificateHis;
import com.welrotro.recyclerview.AbstractAdapter;

import app.util2.AppUtils;

import java.util.ArrayList;

public class AdapterHistoryType0 extends AbstractAdapter<BeanCertificateHis, ViewHolderHistoryType0> {
  public String shareType;
  public int imageWidth;

  public AdapterHistoryType0(Context context, String shareType) {
    int width = context.getResources().getDisplayMetrics().widthPixels;
    // Leaves three 8dp gaps, one at each edge and one between the columns, then halves the rest.
    // For example, a 1080px screen at 3x density gives (1080 - 72) / 2 = 504px.
    imageWidth = (width - (AppUtils.dipToPx(8) * 3)) / 2;
    this.shareType = shareType;
  }

  @Override
  public void onNewBindViewHolder(ViewHolderHistoryType0 holder, int position) {
    holder.setData(get(position));
    // Passes the full data list and this position, so the share screen can page through all items
    // starting at the tapped one.
    holder.layout.setOnClickListener(v -> CertShareActivity.launch(shareType, (ArrayList) getData(), position));
  }

  @NonNull
  @Override
  public ViewHolderHistoryType0 onNewCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolderHistoryType0(parent, shareType, imageWidth);
  }
}
