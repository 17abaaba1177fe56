package com.jk.module.base.module.classify.adapter;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import java.util.List;

/**
 * One group of questions in the error, collection or new-question list: a title (chapter name or
 * date) and the question ids it holds.
 */
public class ErrorCollectItem implements ItemType {
    private final String title;
    private final List<String> ids;

    /**
     * key is the group's chapter id (0 where the groups are not chapters); the list itself only
     * needs the title and the ids.
     */
    public ErrorCollectItem(int key, String title, List<String> ids) {
        this.title = title;
        this.ids = ids;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return ids == null ? 0 : ids.size();
    }

    /**
     * The ids joined with commas, the form LearnActivity takes.
     */
    public String getIds() {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    @Override
    public int itemType() {
        return 0;
    }
}
