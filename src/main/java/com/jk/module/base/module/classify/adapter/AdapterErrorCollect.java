/*
 * Binds error or collection groups to rows, passing the adapter's fixed mode to every holder it
 * creates.
 */
package com.jk.module.base.module.classify.adapter;

import android.view.ViewGroup;

import com.welrotro.recyclerview.AbstractAdapter;

public class AdapterErrorCollect extends AbstractAdapter<ErrorCollectItem, ViewHolderErrorCollect> {

    public final int mode;

    public AdapterErrorCollect(int mode) {
        this.mode = mode;
    }

    @Override
    public void onNewBindViewHolder(ViewHolderErrorCollect holder, int position) {
        holder.setData(get(position));
    }

    @Override
    public ViewHolderErrorCollect onNewCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderErrorCollect(parent, mode);
    }
}
