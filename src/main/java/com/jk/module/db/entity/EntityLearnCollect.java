/*
 * ObjectBox entity for a question a user collected while learning, keyed by user id and question
 * id and tagged with kmType and carType codes.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 学习收藏
 */
@Entity
public class EntityLearnCollect {

    @Id
    public long id;

    private String userId;
    /**
     * A long here, unlike the int question ids in EntityEssenceMine and EntityExamQuestion.
     */
    private long questionId;
    /**
     * Held as a String rather than a numeric timestamp, so sorting by it depends on the text
     * format the caller writes.
     */
    private String createTime;
    private int kmType;
    private int carType;


    public EntityLearnCollect() {
    }

    public int getCarType() {
        return carType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getKmType() {
        return kmType;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setKmType(int kmType) {
        this.kmType = kmType;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public EntityLearnCollect(long id, String userId, long questionId, String createTime, int kmType, int carType) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.createTime = createTime;
        this.kmType = kmType;
        this.carType = carType;
    }
}
