package com.jk.module.library.common.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of sections, each a header row followed by its items, laid out by
 * StickyHeaderGridLayoutManager. Subclasses use these short member names:
 * h() = number of sections, k(section) = number of items in a section,
 * u(parent, type) / v(parent, type) = make a header / item holder,
 * r(holder, section) / s(holder, section, position) = bind a header / item,
 * p() = all sections changed, q(section, position) = one item changed.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int h();

    public abstract int k(int section);

    public abstract HeaderViewHolder u(ViewGroup parent, int viewType);

    public abstract ItemViewHolder v(ViewGroup parent, int viewType);

    public abstract void r(HeaderViewHolder holder, int section);

    public abstract void s(ItemViewHolder holder, int section, int position);

    public void p() {
        notifyDataSetChanged();
    }

    public void q(int section, int position) {
        int adapterPosition = 0;
        for (int i = 0; i < section; i++) {
            adapterPosition += 1 + k(i);
        }
        notifyItemChanged(adapterPosition + 1 + position);
    }

    /**
     * The section of an adapter position, and the item's place in it (-1 for the header).
     */
    int[] locate(int adapterPosition) {
        int start = 0;
        int sections = h();
        for (int section = 0; section < sections; section++) {
            int count = k(section);
            if (adapterPosition <= start + count) {
                return new int[]{section, adapterPosition - start - 1};
            }
            start += 1 + count;
        }
        return new int[]{-1, -1};
    }

    boolean isHeader(int adapterPosition) {
        return locate(adapterPosition)[1] == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = h();
        for (int section = 0; section < sections; section++) {
            count += 1 + k(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? u(parent, viewType) : v(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] == -1) {
            r((HeaderViewHolder) holder, place[0]);
        } else {
            s((ItemViewHolder) holder, place[0], place[1]);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
