package com.jk.module.base.module.signs;

import com.welrotro.recyclerview.ItemType;

/**
 * One traffic-law document in LegalFragment: cover image, title, description and the page path
 * under the OSS base.
 */
public class LegalItem implements ItemType {
    private final int coverRes;
    private final String title;
    private final String desc;
    private final String path;

    public LegalItem(int coverRes, String title, String desc, String path) {
        this.coverRes = coverRes;
        this.title = title;
        this.desc = desc;
        this.path = path;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int itemType() {
        return 0;
    }
}
