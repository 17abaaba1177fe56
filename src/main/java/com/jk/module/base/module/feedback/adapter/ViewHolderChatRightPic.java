/*
 * Shows one picture the user sent, loaded with Glide and a placeholder while it loads. The url
 * comes from ViewHolderChatLeftPic.getPicUrl, so a just-sent local file path loads directly while
 * an OSS key gets the OSS base prefixed.
 */
package com.jk.module.base.module.feedback.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppFeedback;
import com.welrotro.pldialog.PLDialogPhotoPreview;

/**
 * A picture the user sent, shown on the right; a tap opens it full screen.
 */
public class ViewHolderChatRightPic extends RecyclerView.ViewHolder {
    public final Activity activity;
    public AppCompatImageView imageView;

    public ViewHolderChatRightPic(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        imageView = itemView.findViewById(R.id.img_content);
    }

    public void setData(BeanAppFeedback message) {
        String url = ViewHolderChatLeftPic.getPicUrl(message.getPics_());
        Glide.with(activity).load(url).placeholder(R.drawable.ic_placeholder).into(imageView);
        // The url is captured per bind, so after recycling a tap previews the picture of the
        // message now bound.
        imageView.setOnClickListener(v -> new PLDialogPhotoPreview(activity, url).show());
    }
}
