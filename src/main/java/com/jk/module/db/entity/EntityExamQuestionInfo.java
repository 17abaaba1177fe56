/*
 * Describes to ObjectBox how EntityExamQuestion objects are stored: five properties keyed by id,
 * with the cursor factory and id reader for the type. Everything the getters return is a static
 * field built once at class load, with instance created before the static block passes it into
 * each Property.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityExamQuestionInfo implements EntityInfo {
    public static final Class entityClass = EntityExamQuestion.class;
    public static final CursorFactory cursorFactory = new EntityExamQuestionCursor.EntityExamQuestionCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    public static final EntityExamQuestionInfo instance = new EntityExamQuestionInfo();
    public static final Property idColumn;
    public static final Property examIdColumn;
    public static final Property questionIdColumn;
    public static final Property userPickColumn;
    public static final Property isTrueColumn;
    public static final Property[] allColumns;
    public static final Property primaryKeyColumn;

    @Override
    public IdGetter T() {
        return idGetter;
    }

    @Override
    public Property[] V() {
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
    public CursorFactory Z() {
        return cursorFactory;
    }

    static {
        // Arguments are owning info, ordinal, property id, type and name; true plus "id" mark the
        // primary key column.
        idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
        // examId is a long, the same type as the id column in EntityExamInfo.
        examIdColumn = new Property(instance, 1, 2, Long.TYPE, "examId");
        // questionId is an int here, unlike the long questionId in the learn entities.
        questionIdColumn = new Property(instance, 2, 3, Integer.TYPE, "questionId");
        userPickColumn = new Property(instance, 3, 4, Integer.TYPE, "userPick");
        // isTrue is the only boolean column in this entity.
        isTrueColumn = new Property(instance, 4, 5, Boolean.TYPE, "isTrue");
        // Array order follows the ordinals 0 to 4.
        allColumns = new Property[]{idColumn, examIdColumn, questionIdColumn, userPickColumn, isTrueColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityExamQuestion> {
        /**
         * Returns the public id field as-is; a null argument throws NullPointerException.
         */
        public long a(EntityExamQuestion question) {
            return question.id;
        }
    }
}
