/*
 * Binds BeanChapterInfo rows using one of two holder layouts, chosen by useV2 when the adapter is
 * built. Both progress maps go unchanged into every holder, so all rows read the same shared maps.
 * Changes made to those maps show up when rows are bound again.
 */
package com.jk.module.base.module.classify.adapter;

import android.view.ViewGroup;

import com.jk.module.db.model.BeanChapterInfo;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;

import java.util.HashMap;

public class AdapterChapter extends AbstractAdapter<BeanChapterInfo, AbstractViewHolder<BeanChapterInfo>> {

    public final boolean useV2;
    /**
     * Raw maps keyed by chapterId; the holders cast their values to Integer.
     */
    public final HashMap doneMap;
    public final HashMap partialMap;

    public AdapterChapter(boolean useV2, HashMap done, HashMap partial) {
        this.useV2 = useV2;
        this.doneMap = done;
        this.partialMap = partial;
    }

    @Override
    public void onNewBindViewHolder(AbstractViewHolder holder, int position) {
        // A holder of neither type is left unbound.
        if (holder instanceof ViewHolderChapterV2) {
            holder.setData(get(position));
        } else if (holder instanceof ViewHolderChapter) {
            holder.setData(get(position));
        }
    }

    @Override
    public AbstractViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
        if (useV2) return new ViewHolderChapterV2(parent, doneMap, partialMap);
        return new ViewHolderChapter(parent, doneMap, partialMap);
    }
}
