/*
 * Stores one wrongly answered question for a user: question id, time string, kmType, carType,
 * itemPick and an int named number. EntityLearnErrorCursor reads every field through the getters,
 * and it reads and assigns id directly.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 学习错题记录
 */
@Entity
public class EntityLearnError {
    /**
     * Public because EntityLearnErrorCursor reads and assigns it directly. It is 0 after the
     * no-argument constructor.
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
    private int number;

    public EntityLearnError() {
    }

    public int getCarType() {return carType;}

    public String getCreateTime() {return createTime;}

    public int getItemPick() {return itemPick;}

    public int getKmType() {return kmType;}

    public int getNumber() {return number;}

    public long getQuestionId() {return questionId;}

    public String getUserId() {return userId;}

    public void setCarType(int carType) {this.carType = carType;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setItemPick(int itemPick) {this.itemPick = itemPick;}

    public void setKmType(int kmType) {this.kmType = kmType;}

    public void setNumber(int number) {this.number = number;}

    public void setQuestionId(long questionId) {this.questionId = questionId;}

    public void setUserId(String userId) {this.userId = userId;}

    /**
     * Sets every field, including id, from the arguments.
     */
    public EntityLearnError(long id, String userId, long questionId, String createTime, int kmType, int carType, int itemPick, int number) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.createTime = createTime;
        this.kmType = kmType;
        this.carType = carType;
        this.itemPick = itemPick;
        this.number = number;
    }
}
