/*
 * ObjectBox entity recording that a user liked an essence item tied to a question, stored as a
 * user id, an essence id and a question id.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 精华喜欢
 */
@Entity
public class EntityEssenceLike {

    @Id
    public long id;

    private String userId;
    private long essenceId;
    private int questionId;


    public EntityEssenceLike() {
    }

    public long getEssenceId() {
        return essenceId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setEssenceId(long essenceId) {
        this.essenceId = essenceId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The essenceId parameter is an int widened into the long field, so an essence id outside int
     * range can only be set through setEssenceId.
     */
    public EntityEssenceLike(long id, String userId, int essenceId, int questionId) {
        this.id = id;
        this.userId = userId;
        this.essenceId = essenceId;
        this.questionId = questionId;
    }
}
