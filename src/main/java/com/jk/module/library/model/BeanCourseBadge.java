/*
 * Records, for one course type, a badge count and a last creation time.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanCourseBadge implements Serializable {
    private String type_;
    private int count_;
    private String lastCreateTime;

    public BeanCourseBadge() {
    }

    /**
     * Builds a badge from a type and its last creation time only; count_ stays 0 until setCount_
     * is called.
     */
    public BeanCourseBadge(String type_, String lastCreateTime) {
        this.type_ = type_;
        this.lastCreateTime = lastCreateTime;
    }

    public int getCount_() {
        return count_;
    }

    public String getLastCreateTime() {
        return lastCreateTime;
    }

    public String getType_() {
        return type_;
    }

    public void setCount_(int count_) {
        this.count_ = count_;
    }

    public void setLastCreateTime(String lastCreateTime) {
        this.lastCreateTime = lastCreateTime;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }
}
