/*
 * A RecyclerView adapter that shows certificate template images, loaded with Glide from a raw
 * list. Each tap is reported to a TemplatePickListener, together with that row's template and
 * current position.
 */
package com.jk.module.coach.ui.award;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateTemplate;

import java.util.ArrayList;

public class AWAdapterPickTemplateBg extends RecyclerView.Adapter<AWAdapterPickTemplateBg.ViewHolder> {
  /**
   * A raw list whose elements are cast to BeanCertificateTemplate on bind; an element of any other
   * type throws ClassCastException. The reference is final, but its contents may change, and
   * callers must notify the adapter when they do.
   */
  public final ArrayList templates;
  public TemplatePickListener listener;

  public AWAdapterPickTemplateBg(ArrayList templates, TemplatePickListener listener) {
    this.templates = templates;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    BeanCertificateTemplate temp = (BeanCertificateTemplate) templates.get(position);
    Glide.with(holder.templateImage.getContext())
        .load(temp.getUrlFull())
        .into(holder.templateImage);
    // The position is read at click time with getBindingAdapterPosition, so it reflects moves
    // since binding. It can be RecyclerView.NO_POSITION (-1) if the row was removed.
    holder.layout.setOnClickListener(v -> listener.onTemplatePicked(temp, holder.getBindingAdapterPosition()));
  }

  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    View v = LayoutInflater.from(context).inflate(R.layout.aw_listview_template, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return templates.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView templateImage;
    public final View layout;

    public ViewHolder(View v) {
      super(v);
      layout = v.findViewById(R.id.layout);
      templateImage = v.findViewById(R.id.template);
    }
  }

  public interface TemplatePickListener {
    void onTemplatePicked(BeanCertificateTemplate template, int position);
  }
}
