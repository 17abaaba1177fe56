/*
 * ObjectBox entity for one question inside an exam, linking an exam id to a question id, with the
 * user's pick and whether that pick was right.
 */
package com.jk.module.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 考试单个题
 */
@Entity
public class EntityExamQuestion {

    @Id
    public long id;

    private long examId;
    private int questionId;
    private int userPick;
    /**
     * Read through isTrue() and written through setIsTrue().
     */
    private boolean isTrue;


    public EntityExamQuestion() {
    }

    public long getExamId() {
        return examId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getUserPick() {
        return userPick;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public void setUserPick(int userPick) {
        this.userPick = userPick;
    }

    /**
     * Builds a row before the question is answered: id, userPick and isTrue keep their defaults of
     * 0, 0 and false until the setters fill them.
     */
    public EntityExamQuestion(long examId, int questionId) {
        this.examId = examId;
        this.questionId = questionId;
    }

    public EntityExamQuestion(long id, long examId, int questionId, int userPick, boolean isTrue) {
        this.id = id;
        this.examId = examId;
        this.questionId = questionId;
        this.userPick = userPick;
        this.isTrue = isTrue;
    }
}
