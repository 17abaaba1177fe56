/*
 * Stores one exam attempt: the user, a time string, kmType, carType, lenOver, lenUse and the
 * score. Two helpers map the score onto three bands, one returning a title string and the other an
 * Android colour resource id.
 */
package com.jk.module.db.entity;

import com.jk.module.db.R;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 考试记录
 */
@Entity
public class EntityExam {
    /**
     * Public so EntityExamCursor can read and assign it directly. It stays 0 after the no-argument
     * constructor until the cursor writes back the returned id.
     */
    @Id
    public long id;
    private String userId;
    /**
     * 考试时间
     */
    private String createTime;
    private int kmType;
    private int carType;
    private int lenOver;
    private int lenUse;
    /**
     * 成绩
     */
    private int score;

    public EntityExam() {
    }

    public int getCarType() {return carType;}

    public String getCreateTime() {return createTime;}

    public long getId() {return id;}

    public int getKmType() {return kmType;}

    public int getLenOver() {return lenOver;}

    public int getLenUse() {return lenUse;}

    public int getScore() {return score;}

    /**
     * There are three bands. A score below 90 gives the first title, 90 through 95 inclusive gives
     * the second, and anything above 95 gives the third. For example, 89, 90, 95 and 96 fall in
     * bands one, two, two and three, and a negative score falls in band one.
     */
    public String getScoreTitle() {
        if (score < 90) {
            return "马路杀手";
        } else if (score <= 95) {
            return "驾考达人";
        } else {
            return "驾考车神";
        }
    }

    /**
     * Uses the same bands as getScoreTitle, so both must change together. It returns a resource id
     * from R.color, not a colour value.
     */
    public int getScoreColor() {
        if (score < 90) {
            return R.color.color_common_7;
        } else if (score <= 95) {
            return R.color.color_common_4;
        } else {
            return R.color.colorGreen;
        }
    }

    public String getUserId() {return userId;}

    public void setCarType(int carType) {this.carType = carType;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setKmType(int kmType) {this.kmType = kmType;}

    public void setLenOver(int lenOver) {this.lenOver = lenOver;}

    public void setLenUse(int lenUse) {this.lenUse = lenUse;}

    public void setScore(int score) {this.score = score;}

    public void setUserId(String userId) {this.userId = userId;}

    /**
     * Produces text of the form (id=1,userId=...,score=92). Null strings print as null.
     */
    @Override
    public String toString() {
        return "(" +
                "id=" + id +
                ",userId=" + userId +
                ",createTime=" + createTime +
                ",kmType=" + kmType +
                ",carType=" + carType +
                ",lenOver=" + lenOver +
                ",lenUse=" + lenUse +
                ",score=" + score +
                ")";
    }

    /**
     * Sets every field, including id, so a nonzero id yields an object that already carries a key.
     */
    public EntityExam(long id, String userId, String createTime, int kmType, int carType, int lenOver, int lenUse, int score) {
        this.id = id;
        this.userId = userId;
        this.createTime = createTime;
        this.kmType = kmType;
        this.carType = carType;
        this.lenOver = lenOver;
        this.lenUse = lenUse;
        this.score = score;
    }
}
