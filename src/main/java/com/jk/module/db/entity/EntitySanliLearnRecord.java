/*
 * ObjectBox entity storing one answered question for a user: which item was picked, whether it was
 * right and when, with the time kept as a String.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 三力做题记录
 */
@Entity
public class EntitySanliLearnRecord {

    @Id
    public long id;

    private String userId;
    private long questionId;
    /**
     * Stored as text, not a number, so the caller chooses the format and any ordering by it
     * follows string comparison.
     */
    private String createTime;
    private int itemPick;
    private boolean isRight;


    public EntitySanliLearnRecord() {
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * isRight() and getIsRight() both return the same field, so either accessor can be used.
     */
    public boolean isRight() {
        return isRight;
    }

    public int getItemPick() {
        return itemPick;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getIsRight() {
        return isRight;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setItemPick(int itemPick) {
        this.itemPick = itemPick;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Full constructor in field order, including id, for building a row with every value at once.
     */
    public EntitySanliLearnRecord(long id, String userId, long questionId, String createTime, int itemPick, boolean isRight) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.createTime = createTime;
        this.itemPick = itemPick;
        this.isRight = isRight;
    }
}
