/*
 * Plain Serializable holder, not an ObjectBox entity, pairing a question id with a type code and
 * the chosen answer as text for an error or collected question.
 */
package com.jk.module.db.model;

import java.io.Serializable;

/**
 * 错误题收藏的试题id
 */
public class BeanErrorCollectId implements Serializable {

    private String choose;
    private int questionId;
    private int type;

    public String getChoose() {
        return choose;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
