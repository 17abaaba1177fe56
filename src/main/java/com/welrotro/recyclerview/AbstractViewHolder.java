package com.welrotro.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that inflates its own layout into the list and shows one item.
 */
public abstract class AbstractViewHolder<T extends ItemType> extends RecyclerView.ViewHolder {

    public AbstractViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void setData(T data) {
    }
}
