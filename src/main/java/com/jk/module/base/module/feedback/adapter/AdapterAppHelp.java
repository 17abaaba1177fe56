/*
 * Turns a list of help entries into two kinds of rows: group headers and tappable question rows.
 * Both are bound from the same BeanAppHelp data.
 */
package com.jk.module.base.module.feedback.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jk.module.library.model.BeanAppHelp;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ItemType;

public class AdapterAppHelp extends AbstractAdapter<ItemType, AbstractViewHolder<ItemType>> {

    @Override
    public void onNewBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
        // The branch is picked by the holder's class, not by the view type, and the item at
        // position is cast to BeanAppHelp, so every list element must be that type.
        if (holder instanceof ViewHolderAppHelpTitle)
            ((ViewHolderAppHelpTitle) holder).setData((BeanAppHelp) get(position));
        else if (holder instanceof ViewHolderAppHelp)
            ((ViewHolderAppHelp) holder).setData((BeanAppHelp) get(position));
    }

    @NonNull
    @Override
    public AbstractViewHolder onNewCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gives the header holder, and any other value gets the question holder.
        if (viewType == 0) return new ViewHolderAppHelpTitle(parent);
        return new ViewHolderAppHelp(parent.getContext(), parent);
    }
}
