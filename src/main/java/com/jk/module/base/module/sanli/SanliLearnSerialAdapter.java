/*
 * Draws a numbered grid cell for each question and colours it by state: current position blue,
 * error red, right green, untouched gray. With showHistory on, the right and error sets from
 * earlier sessions are merged with the current ones. The constructor copies the sparse array's
 * keys into errorIds, so that set is a snapshot taken at construction. Tapping a cell passes its
 * zero-based position to the Callback.
 */
package com.jk.module.base.module.sanli;

import app.user.AppSettings;
import app.util2.Callback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanLearn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 题目进度界面
 */
public class SanliLearnSerialAdapter extends RecyclerView.Adapter<SanliLearnSerialAdapter.NumViewHolder> {
    /**
     * Defaults to 0, so the first cell is highlighted as current until setCurrentPosition is
     * called.
     */
    public int currentPosition;


    public final ArrayList items;
    public final Set rightIds;
    public final Set errorIds;
    public final Set historyRightIds;
    public final Set historyErrorIds;
    public Callback callBack;
    /**
     * 是否显示历史记录
     */
    public boolean showHistory = AppSettings.isShowHistory();


    public SanliLearnSerialAdapter(ArrayList items, Set rightIds, SparseArray rightIdsSparse, Set historyRightIds, Set historyErrorIds) {
        this.items = items;
        this.rightIds = rightIds;
        this.errorIds = new HashSet();
        // Copies only the keys; anything added to rightIdsSparse after construction is not
        // reflected in errorIds.
        for (int i = 0; i < rightIdsSparse.size(); i++) {
            this.errorIds.add(rightIdsSparse.keyAt(i));
        }
        this.historyRightIds = historyRightIds;
        this.historyErrorIds = historyErrorIds;
    }

    private void onItemClick(int position, View v) {
        if (callBack != null) {
            callBack.onCallBack(position);
        }
    }
    /**
     * 是否显示历史记录
     */
    public void setShowHistory(boolean showHistory) {
        // Rebinds every cell so the colours are recomputed with or without the history sets.
        this.showHistory = showHistory;
        notifyItemRangeChanged(0, items.size());
    }
    @Override
    public void onBindViewHolder(NumViewHolder holder, final int position) {
        // 数据
        BeanLearn item = (BeanLearn) this.items.get(position);
        // For example, id 5 present only in historyErrorIds counts as an error when showHistory is
        // true and as untouched when it is false.
        boolean isRight = showHistory ? (this.rightIds.contains(item.getId()) || historyRightIds.contains(item.getId())) : this.rightIds.contains(item.getId());
        boolean isError = showHistory ? (this.errorIds.contains(item.getId()) || historyErrorIds.contains(item.getId())) : this.errorIds.contains(item.getId());

        // 背景、颜色
        if (position == currentPosition) {
            holder.numText.setBackgroundResource(R.drawable.learn_topic_num_current);
            holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorBlue, null));
        } else if (isRight || isError) {
            if (isError) {
                holder.numText.setBackgroundResource(R.drawable.learn_topic_num_err);
                holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorRed, null));
            } else {
                holder.numText.setBackgroundResource(R.drawable.learn_topic_num_right);
                holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorGreen, null));
            }
        } else {
            holder.numText.setBackgroundResource(R.drawable.learn_topic_num);
            holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.text_999, null));
        }

        // 数字
        holder.numText.setText(String.valueOf(position + 1));

        // 点击事件
        holder.numText.setOnClickListener(view -> onItemClick(position, view));
    }
    @Override
    public NumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_listview_serial, parent, false);
        return new NumViewHolder(view);
    }
    /**
     * Does not notify, so a cell already drawn keeps its old highlight until it is rebound.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class NumViewHolder extends RecyclerView.ViewHolder {
        public TextView numText;
        public NumViewHolder(View view) {
            super(view);
            this.numText = view.findViewById(R.id.num);
        }
    }
}
