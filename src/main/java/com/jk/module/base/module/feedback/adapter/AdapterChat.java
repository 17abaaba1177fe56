/*
 * Feeds a feedback conversation into a RecyclerView from a list of messages capped at about 500
 * entries. Each BeanAppFeedback reports an item type, and that one integer drives getItemViewType,
 * the layout and holder built in onCreateViewHolder, and the cast in onBindViewHolder. These three
 * must agree: 0 is main, 1 is notify, 10 and 11 are left text and picture, and 20 and 21 are right
 * text and picture. Picture and main holders receive the activity as well as the inflated view.
 */
package com.jk.module.base.module.feedback.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppFeedback;

import java.util.ArrayList;
import java.util.List;

public class AdapterChat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    /**
     * A raw List that holds BeanAppFeedback objects. It is public and can be reassigned, so both
     * add methods and getItemCount guard against null.
     */
    public List messages = new ArrayList<>();

    public AdapterChat(Activity activity) {
        this.activity = activity;
    }

    /**
     * The removal of index 0 is reported before the insertion at the new last index. For example,
     * with 499 messages, adding one makes 500, the oldest is dropped to leave 499, and the
     * insertion is reported at index 498.
     */
    public void addMessage(BeanAppFeedback message) {
        if (messages == null) this.messages = new ArrayList<>();
        this.messages.add(message);
        if (messages.size() >= 500) {
            this.messages.remove(0);
            notifyItemRemoved(0);
        }
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Only a single oldest entry is trimmed, however many were added: 490 plus 20 gives 510, which
     * is trimmed to 509. The whole view is then refreshed instead of reporting each change.
     */
    public void addMessages(ArrayList messages) {
        if (this.messages == null) this.messages = new ArrayList<>();
        this.messages.addAll(messages);
        if (this.messages.size() >= 500) {
            this.messages.remove(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element is cast to BeanAppFeedback, so any other object in messages throws here.
        BeanAppFeedback message = (BeanAppFeedback) messages.get(position);
        return message.getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BeanAppFeedback message = (BeanAppFeedback) messages.get(position);
        int type = message.getItemType();
        // A type outside the six handled values leaves the holder unbound.
        if (type == 0) {
            ViewHolderChatMain typeMain = (ViewHolderChatMain) holder;
            typeMain.setData(message);
        } else if (type == 10) {
            ViewHolderChatLeftMsg typeTextLeft = (ViewHolderChatLeftMsg) holder;
            typeTextLeft.setData(message);
        } else if (type == 20) {
            ViewHolderChatRightMsg typeTextRight = (ViewHolderChatRightMsg) holder;
            typeTextRight.setData(message);
        } else if (type == 11) {
            ViewHolderChatLeftPic typePicLeft = (ViewHolderChatLeftPic) holder;
            typePicLeft.setData(message);
        } else if (type == 21) {
            ViewHolderChatRightPic typePicRight = (ViewHolderChatRightPic) holder;
            typePicRight.setData(message);
        } else if (type == 1) {
            ViewHolderChatNotify typeNotify = (ViewHolderChatNotify) holder;
            typeNotify.setData(message);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout chosen for each value here must match the holder class that onBindViewHolder
        // casts to for the same type.
        if (viewType == 10/*左边聊天*/) {
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_msg_left_txt, parent, false);
            return new ViewHolderChatLeftMsg(view);
        } else if (viewType == 11/*左边图片*/) {
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_msg_left_pic, parent, false);
            return new ViewHolderChatLeftPic(activity, view);
        } else if (viewType == 20/*右边聊天*/) {
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_msg_right_txt, parent, false);
            return new ViewHolderChatRightMsg(view);
        } else if (viewType == 21/*右边图片*/) {
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_msg_right_pic, parent, false);
            return new ViewHolderChatRightPic(activity, view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_msg_notify, parent, false);
            return new ViewHolderChatNotify(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_msg_main, parent, false);
            return new ViewHolderChatMain(activity, view);
        }
        return null;
    }
}
