/*
 * Renders an opened-VIP notice of the live chat. The message content is parsed as HTML in legacy
 * mode, so its markup shows as styled text instead of raw tags.
 */
package com.jk.module.base.module.live.adapter;

import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;

import y0.ChatMessage;

/**
 * An "opened VIP" line: its HTML content as text.
 */
public class VipViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView contentView;

    public VipViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_content);
    }

    public void bind(ChatMessage message) {
        contentView.setText(Html.fromHtml(message.getContent(), Html.FROM_HTML_MODE_LEGACY));
    }
}
