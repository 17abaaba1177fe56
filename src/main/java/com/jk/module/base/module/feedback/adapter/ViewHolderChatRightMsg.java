/*
 * Binds the user's own text message on the right side of the feedback thread. Only the message
 * text is shown, and the same text view is reused each time the recycled row is bound.
 */
package com.jk.module.base.module.feedback.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppFeedback;

/**
 * The user's own text message, shown on the right.
 */
public class ViewHolderChatRightMsg extends RecyclerView.ViewHolder {
    public AppCompatTextView contentView;

    public ViewHolderChatRightMsg(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_content);
    }

    public void setData(BeanAppFeedback message) {
        contentView.setText(message.getMessage_());
    }
}
