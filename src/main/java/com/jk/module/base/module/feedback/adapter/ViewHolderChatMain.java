/*
 * Fills one row of the feedback thread from a BeanAppFeedback. The text view is hidden when the
 * message is empty, and the picture strip is rebuilt from scratch on every bind. Urls are resolved
 * through ViewHolderChatLeftPic.getPicUrl, so local paths, full urls and OSS keys all load.
 */
package com.jk.module.base.module.feedback.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppFeedback;
import com.welrotro.pldialog.PLDialogPhotoPreview;

/**
 * The opening post of a thread when it carries pictures: its text and every picture ("|" joined),
 * each opening full screen on a tap.
 */
public class ViewHolderChatMain extends RecyclerView.ViewHolder {
    public final Activity activity;
    public AppCompatTextView contentView;
    public LinearLayout picsLayout;

    public ViewHolderChatMain(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        contentView = itemView.findViewById(R.id.tv_content);
        picsLayout = itemView.findViewById(R.id.layout_pics);
    }

    public void setData(BeanAppFeedback message) {
        contentView.setText(message.getMessage_());
        contentView.setVisibility(TextUtils.isEmpty(message.getMessage_()) ? View.GONE : View.VISIBLE);
        // The holder is recycled, so the previous message's pictures are cleared before new ones
        // are added; a message without pictures leaves the strip empty.
        picsLayout.removeAllViews();
        if (TextUtils.isEmpty(message.getPics_())) return;
        // 96dp in pixels: at density 3 each square thumbnail is 288px, and the margin below is 288
        // / 12 = 24px.
        int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
        // split takes a regex, so the bar is escaped; a leading or doubled bar yields empty
        // pieces, which are skipped.
        for (String pic : message.getPics_().split("\\|")) {
            if (TextUtils.isEmpty(pic)) continue;
            String url = ViewHolderChatLeftPic.getPicUrl(pic);
            AppCompatImageView imageView = new AppCompatImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 12;
            imageView.setLayoutParams(lp);
            imageView.setScaleType(AppCompatImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(url).placeholder(R.drawable.ic_placeholder).into(imageView);
            // The url is captured per picture, so each thumbnail previews its own image.
            imageView.setOnClickListener(v -> new PLDialogPhotoPreview(activity, url).show());
            picsLayout.addView(imageView);
        }
    }
}
