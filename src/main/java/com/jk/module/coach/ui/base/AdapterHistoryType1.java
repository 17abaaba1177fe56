/*
 * A history list adapter with a delete button and a share button on each row. Delete and share
 * actions go to a HistoryActionListener, and a confirmation dialog comes first for delete. A group
 * header is shown above each row whose create-time prefix differs from the row before it.
 */
package com.jk.module.coach.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jk.module.coach.model.BeanCertificateHis;
import com.welrotro.pldialog.PLDialog;
import com.welrotro.recyclerview.AbstractAdapter;

import java.util.ArrayList;

public class AdapterHistoryType1 extends AbstractAdapter<BeanCertificateHis, ViewHolderHistoryType1> {
  public interface HistoryActionListener {
    void onDelete(String id, int position);

    void onShare(BeanCertificateHis data);
  }

  public final String shareType;
  public final Context context;
  public final HistoryActionListener listener;

  public AdapterHistoryType1(Context context,
      String shareType,
      HistoryActionListener listener) {
    this.context = context;
    this.shareType = shareType;
    this.listener = listener;
  }

  @Override
  public void onNewBindViewHolder(ViewHolderHistoryType1 holder, int position) {
    BeanCertificateHis data = get(position);
    holder.setData(data);
    holder.layout.setOnClickListener(v -> CertShareActivity.launch(shareType, (ArrayList) getData(), position));
    holder.btnDelete.setOnClickListener(v -> {
      PLDialog dialog = new PLDialog(context);
      dialog.setTitle("删除提示");
      dialog.setContent("您确定要删除这条记录吗？");
      dialog.setBtnOkText("删除");
      dialog.setBtnCancelText("取消");
      // The position is read with getAbsoluteAdapterPosition when OK is tapped, not at bind time,
      // so it stays correct if rows shifted while the dialog was open.
      dialog.setOnClickOK(o -> listener.onDelete(data.getId_(), holder.getAbsoluteAdapterPosition()));
      dialog.show();
    });

    holder.btnShare.setOnClickListener(v -> {
      listener.onShare(data);
    });

    // The first row always shows the header. Any other row hides it only when its first seven
    // characters of create_time_ match those of the previous row, so create_time_ must be at least
    // seven characters long.
    if (position == 0) {
      holder.layoutHead.setVisibility(View.VISIBLE);
    } else {
      if (TextUtils.equals(get(position - 1).getCreate_time_().substring(0, 7),
          get(position).getCreate_time_().substring(0, 7))) {
        holder.layoutHead.setVisibility(View.GONE);
      } else holder.layoutHead.setVisibility(View.VISIBLE);
    }
  }

  @NonNull
  @Override
  public ViewHolderHistoryType1 onNewCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolderHistoryType1(parent);
  }
}
