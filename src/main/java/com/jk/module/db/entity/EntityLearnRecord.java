/*
 * Stores one answered question for a user: question id, time string, kmType, carType, the picked
 * item and whether it was right. EntityLearnRecordCursor reads the fields through the getters and
 * assigns id directly.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 学习做题记录
 */
@Entity
public class EntityLearnRecord {
    /**
     * Public so the cursor can assign the returned id. It is 0 after the no-argument constructor.
     */
    @Id
    public long id;
    private String userId;

    private long questionId;

    /**
     * 试题时间
     */
    private String createTime;
    private int kmType;
    private int carType;
    private int itemPick;
    private boolean isRight;

    public EntityLearnRecord() {
    }

    public int getCarType() {return carType;}

    public String getCreateTime() {return createTime;}

    /**
     * Returns the same field as isCorrect, so the two always agree. The cursor uses isCorrect.
     */
    public boolean isRight() {return isRight;}

    public int getItemPick() {return itemPick;}

    public int getKmType() {return kmType;}

    public long getQuestionId() {return questionId;}

    public String getUserId() {return userId;}

    public boolean isCorrect() {return isRight;}

    public void setCarType(int carType) {this.carType = carType;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setItemPick(int itemPick) {this.itemPick = itemPick;}

    public void setKmType(int kmType) {this.kmType = kmType;}

    public void setQuestionId(long questionId) {this.questionId = questionId;}

    /**
     * This setter sets the single field read by both isRight and isCorrect.
     */
    public void setRight(boolean right) {isRight = right;}

    public void setUserId(String userId) {this.userId = userId;}

    /**
     * Sets every field, including id, from the arguments.
     */
    public EntityLearnRecord(long id, String userId, long questionId, String createTime, int kmType, int carType, int itemPick, boolean isRight) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.createTime = createTime;
        this.kmType = kmType;
        this.carType = carType;
        this.itemPick = itemPick;
        this.isRight = isRight;
    }
}
