/*
 * Shows live-room chat messages in a RecyclerView, one row per ChatMessage, with a layout chosen
 * by message type. addMessage appends to the shared messages list and notifies the adapter.
 * getItemViewType turns each message's type into its integer code, onCreateViewHolder maps that
 * code to a layout and holder class, and onBindViewHolder casts the holder back by the same type
 * and binds the message.
 */
package com.jk.module.base.module.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.MessageType;

import y0.ChatMessage;

public class LiveAdapterChat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only as the context for inflating row layouts.
     */
    public final Activity activity;

    /**
     * Raw list whose elements are all cast to ChatMessage when read; addMessage recreates it if it
     * was set to null.
     */
    public List messages = new ArrayList<>();

    public LiveAdapterChat(Activity activity){
        this.activity = activity;
    }

    public void addMessage(ChatMessage message){
        if (messages == null){
            messages = new ArrayList<>();
        }
        messages.add(message);
        // Keep at most 500 messages; drop the oldest
        if (messages.size() >= 500){
            // The removal runs after the append and is signalled before the insertion: 499 stored
            // messages plus one gives 500, index 0 is removed and notified, and the insertion is
            // then reported at index 498.
            messages.remove(0);
            notifyItemRemoved(0);
        }
        // The new last index is computed after any removal, so it matches the current list.
        notifyItemInserted(messages.size()-1);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the message type's code, which onCreateViewHolder compares against the
        // same codes.
        ChatMessage message = (ChatMessage) messages.get(position);
        return message.getType().getCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = (ChatMessage) messages.get(position);
        MessageType type = message.getType();
        // Join and text messages share TextMessageViewHolder, so this cast holds for both codes.
        // Types not listed in these branches are left unbound.
        if (type == MessageType.JOIN_ROOM || type == MessageType.MSG_TXT){
            TextMessageViewHolder messageViewHolder = (TextMessageViewHolder) holder;
            messageViewHolder.bind(message);
            return;
        }

        if (type == MessageType.MSG_LIKE){
            LikeViewHolder viewHolder = (LikeViewHolder) holder;
            viewHolder.bind(message);
            return;
        }

        if (type == MessageType.MSG_OPEN_VIP){
            VipViewHolder viewHolder = (VipViewHolder) holder;
            viewHolder.bind(message);
            return;
        }

        if (type == MessageType.MSG_EXAM_SCORE){
            ExamScoreViewHolder viewHolder = (ExamScoreViewHolder) holder;
            viewHolder.bind(message);
            return;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Join and text rows use different layouts but the same holder class.
        if (viewType == MessageType.JOIN_ROOM.getCode()){
            View view = LayoutInflater.from(activity).inflate(R.layout.live_chat_join, parent, false);
            return new TextMessageViewHolder(view);
        }
        if (viewType == MessageType.MSG_TXT.getCode()){
            View view = LayoutInflater.from(activity).inflate(R.layout.live_chat_msg, parent, false);
            return new TextMessageViewHolder(view);
        }
        if (viewType == MessageType.MSG_LIKE.getCode()){
            View view = LayoutInflater.from(activity).inflate(R.layout.live_chat_like, parent, false);
            return new LikeViewHolder(view);
        }
        if (viewType == MessageType.MSG_OPEN_VIP.getCode()){
            View view = LayoutInflater.from(activity).inflate(R.layout.live_chat_open_vip, parent, false);
            return new VipViewHolder(view);
        }
        if (viewType == MessageType.MSG_EXAM_SCORE.getCode()){
            View view = LayoutInflater.from(activity).inflate(R.layout.live_chat_exam_score, parent, false);
            return new ExamScoreViewHolder(view);
        }

        return null;
    }
}
