/*
 * ObjectBox entity holding one per-user course record: a user id, a type code, a course id, a
 * course commend id and an integer answer. A row is built either with the no-argument constructor
 * plus setters or with the full constructor, and id is the only field that is public and has no
 * setter.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class EntityCourseRecord {

    @Id
    public long id;

    private String userId;
    private int type;
    private long courseId;
    private long courseCommendId;
    private int answer;


    public EntityCourseRecord() {
    }

    public int getAnswer() {
        return answer;
    }

    public long getCourseCommendId() {
        return courseCommendId;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setCourseCommendId(long courseCommendId) {
        this.courseCommendId = courseCommendId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public EntityCourseRecord(long id, String userId, int type, long courseId, long courseCommendId, int answer) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.courseId = courseId;
        this.courseCommendId = courseCommendId;
        this.answer = answer;
    }
}
