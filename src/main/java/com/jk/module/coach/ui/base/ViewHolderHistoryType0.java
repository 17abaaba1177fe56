/*
 * Grid cell that shows one issued certificate's remote image. The "WxH" pixel string is parsed
 * once in the constructor, and setData sizes the image to the given item width while keeping the
 * template's aspect ratio.
 */
package com.jk.module.coach.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateHis;
import com.welrotro.recyclerview.AbstractViewHolder;

public class ViewHolderHistoryType0 extends AbstractViewHolder<BeanCertificateHis> {
    public final int templateWidth;
    public final int templateHeight;
    public final AppCompatImageView templateImage;
    public final View layout;
    public final int itemWidth;

    public ViewHolderHistoryType0(ViewGroup parent, String pixel, int itemWidth) {
        super(parent, R.layout.cert_listview_history_1);
        layout = itemView.findViewById(R.id.layout);
        templateImage = itemView.findViewById(R.id.template);
        templateWidth = Integer.parseInt(pixel.split("x")[0]);
        templateHeight = Integer.parseInt(pixel.split("x")[1]);
        this.itemWidth = itemWidth;
    }

    /**
     * The height is templateHeight*itemWidth/templateWidth, for example 1520*500/1080 = 703 with
     * integer division. Unlike the share pager, only the remote URL is loaded here.
     */
    @Override
    public void setData(BeanCertificateHis data) {
        //设置比例
        templateImage.getLayoutParams().height = templateHeight * (itemWidth) / templateWidth;
        Glide.with(templateImage.getContext())
                .load(data.getOssUrlFull())
                .dontAnimate()
                .override(templateWidth, templateHeight)
                .placeholder(R.mipmap.default_img)
                .into(templateImage);
    }
}
