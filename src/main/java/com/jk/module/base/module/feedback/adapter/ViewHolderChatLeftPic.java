package com.jk.module.base.module.feedback.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppFeedback;
import com.welrotro.pldialog.PLDialogPhotoPreview;

import app.api.AppConfig;

/**
 * A picture sent by the support side, shown on the left; a tap opens it full screen.
 */
public class ViewHolderChatLeftPic extends RecyclerView.ViewHolder {
    public final Activity activity;
    public AppCompatImageView imageView;

    public ViewHolderChatLeftPic(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        imageView = itemView.findViewById(R.id.img_content);
    }

    public void setData(BeanAppFeedback message) {
        String url = getPicUrl(message.getPics_());
        Glide.with(activity).load(url).placeholder(R.drawable.ic_placeholder).into(imageView);
        imageView.setOnClickListener(v -> new PLDialogPhotoPreview(activity, url).show());
    }

    /**
     * A local file path (a picture just sent, before the list reloads) and a full url are used as
     * they are; anything else is an OSS key.
     */
    public static String getPicUrl(String pic) {
        if (pic == null || pic.startsWith("/") || pic.startsWith("http")) return pic;
        return AppConfig.getOSSPath() + pic;
    }
}
