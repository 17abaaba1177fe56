package com.jk.module.db.entity;

public final class EntityExamQuestionInfo implements F1.d {
    public static final Class entityClass = EntityExamQuestion.class;
    public static final J1.b_2 cursorFactory = new EntityExamQuestionCursor.EntityExamQuestionCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    /**
     * This is declared before the static block so the columns below capture a non-null instance.
     */
    public static final EntityExamQuestionInfo instance = new EntityExamQuestionInfo();
    public static final F1.h_2 idColumn;
    public static final F1.h_2 examIdColumn;
    public static final F1.h_2 questionIdColumn;
    public static final F1.h_2 userPickColumn;
    public static final F1.h_2 isTrueColumn;
    public static final F1.h_2[] allColumns;
    public static final F1.h_2 primaryKeyColumn;

    @Override
    public J1.c_2 T() {
        return idGetter;
    }

    @Override
    public F1.h_2[] V() {
        return allColumns;
    }

    @Override
    public Class W() {
        return entityClass;
    }

    @Override
    public String Y() {
        return "EntityExamQuestion";
    }

    @Override
    public J1.b_2 Z() {
        return cursorFactory;
    }

    static {
        idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
        examIdColumn = new F1.h_2(instance, 1, 2, Long.TYPE, "examId");
        questionIdColumn = new F1.h_2(instance, 2, 3, Integer.TYPE, "questionId");
        userPickColumn = new F1.h_2(instance, 3, 4, Integer.TYPE, "userPick");
        // isTrue is the only boolean column here. userPick and questionId are int, and examId is
        // long like the id.
        isTrueColumn = new F1.h_2(instance, 4, 5, Boolean.TYPE, "isTrue");
        // Array position must match each column's first int, 0 through 4.
        allColumns = new F1.h_2[]{idColumn, examIdColumn, questionIdColumn, userPickColumn, isTrueColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements J1.c_2 {
        public long a(EntityExamQuestion question) {
            return question.id;
        }
    }
}
