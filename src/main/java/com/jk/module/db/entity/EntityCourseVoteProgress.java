/*
 * Stores, per course, a pickCount string and the time in seconds the object was created; id is the
 * store key.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 课程投票进度
 */
@Entity
public class EntityCourseVoteProgress {
    @Id
    private long id;

    private long courseId;
    private String pickCount;
    private long updateTime;

    public EntityCourseVoteProgress() {
    }

    public long getCourseId() {
        return courseId;
    }

    public long getId() {
        return id;
    }

    public String getPickCount() {
        return pickCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Leaves id at 0 and stamps updateTime in whole seconds. For example, 12,345 ms becomes 12
     * after integer division.
     */
    public EntityCourseVoteProgress(long courseId, String pickCount) {
        this.courseId = courseId;
        this.pickCount = pickCount;
        this.updateTime = System.currentTimeMillis()/1000;
    }

    /**
     * Sets every field as given, including id and updateTime, without reading the clock.
     */
    public EntityCourseVoteProgress(long id, long courseId, String pickCount, long updateTime) {
        this.id = id;
        this.courseId = courseId;
        this.pickCount = pickCount;
        this.updateTime = updateTime;
    }
}
