/*
 * Describes to ObjectBox how EntityExam objects are stored: eight properties keyed by id, along
 * with the cursor factory and id reader for the type. The getters return shared static fields
 * built once at class load. Field initializers run top to bottom, so instance is ready before the
 * static block creates the Property objects that point back to it.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityExamInfo implements EntityInfo {
    public static final Class entityClass = EntityExam.class;
    public static final CursorFactory cursorFactory = new EntityExamCursor.EntityExamCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    public static final EntityExamInfo instance = new EntityExamInfo();
    public static final Property idColumn;
    public static final Property userIdColumn;
    public static final Property createTimeColumn;
    public static final Property kmTypeColumn;
    public static final Property carTypeColumn;
    public static final Property lenOverColumn;
    public static final Property lenUseColumn;
    public static final Property scoreColumn;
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
        return "EntityExam";
    }

    @Override
    public CursorFactory Z() {
        return cursorFactory;
    }

    static {
        // Arguments are owning info, ordinal, property id, Java type and name; the extra true and
        // "id" mark this column as the ID property and give its stored name.
        idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
        userIdColumn = new Property(instance, 1, 2, String.class, "userId");
        // createTime is stored as a String here, not as a number.
        createTimeColumn = new Property(instance, 2, 3, String.class, "createTime");
        kmTypeColumn = new Property(instance, 3, 4, Integer.TYPE, "kmType");
        carTypeColumn = new Property(instance, 4, 5, Integer.TYPE, "carType");
        lenOverColumn = new Property(instance, 5, 6, Integer.TYPE, "lenOver");
        lenUseColumn = new Property(instance, 6, 7, Integer.TYPE, "lenUse");
        scoreColumn = new Property(instance, 7, 8, Integer.TYPE, "score");
        // Positions 0 to 7 in this array match each column's ordinal, so a new column takes
        // ordinal 8, id 9 and the next slot.
        allColumns = new Property[]{idColumn, userIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn, lenOverColumn, lenUseColumn, scoreColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityExam> {
        /**
         * Reads the public id field directly; a null exam throws NullPointerException.
         */
        public long a(EntityExam exam) {
            return exam.id;
        }
    }
}
