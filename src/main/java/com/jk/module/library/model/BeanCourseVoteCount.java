/*
 * Holds a vote tally: how many votes (count_) one option (pick_) got on the item identified by
 * id_.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanCourseVoteCount implements Serializable {
    private int count_;
    private long id_;
    private int pick_;

    public int getCount_() {
        return count_;
    }

    public long getId_() {
        return id_;
    }

    public int getPick_() {
        return pick_;
    }

    public void setCount_(int count_) {
        this.count_ = count_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setPick_(int pick_) {
        this.pick_ = pick_;
    }

    /**
     * The argument order is id, pick, count, which differs from the order the fields are declared
     * in.
     */
    public BeanCourseVoteCount(long id_, int pick_, int count_) {
        this.id_ = id_;
        this.pick_ = pick_;
        this.count_ = count_;
    }

    public BeanCourseVoteCount() {
    }
}
