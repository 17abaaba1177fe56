package com.jk.module.db.entity;

/**
 * Column metadata for EntityExam. Y() returns the same text as the class's simple name.
 */
public final class EntityExamInfo implements F1.d {
    public static final Class entityClass = EntityExam.class;
    public static final J1.b_2 cursorFactory = new EntityExamCursor.EntityExamCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    /**
     * This must precede the static block, which passes it to every column, because static
     * initializers run in text order.
     */
    public static final EntityExamInfo instance = new EntityExamInfo();
    public static final F1.h_2 idColumn;
    public static final F1.h_2 userIdColumn;
    public static final F1.h_2 createTimeColumn;
    public static final F1.h_2 kmTypeColumn;
    public static final F1.h_2 carTypeColumn;
    public static final F1.h_2 lenOverColumn;
    public static final F1.h_2 lenUseColumn;
    public static final F1.h_2 scoreColumn;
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
        return "EntityExam";
    }

    @Override
    public J1.b_2 Z() {
        return cursorFactory;
    }

    static {
        idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
        userIdColumn = new F1.h_2(instance, 1, 2, String.class, "userId");
        // createTime is a String column here, unlike the long used by EntityEssenceMine.
        createTimeColumn = new F1.h_2(instance, 2, 3, String.class, "createTime");
        kmTypeColumn = new F1.h_2(instance, 3, 4, Integer.TYPE, "kmType");
        carTypeColumn = new F1.h_2(instance, 4, 5, Integer.TYPE, "carType");
        lenOverColumn = new F1.h_2(instance, 5, 6, Integer.TYPE, "lenOver");
        lenUseColumn = new F1.h_2(instance, 6, 7, Integer.TYPE, "lenUse");
        scoreColumn = new F1.h_2(instance, 7, 8, Integer.TYPE, "score");
        // Eight entries at 0 through 7, matching each column's first int. The second int runs 1
        // through 8.
        allColumns = new F1.h_2[]{idColumn, userIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn, lenOverColumn, lenUseColumn, scoreColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements J1.c_2 {
        public long a(EntityExam exam) {
            return exam.id;
        }
    }
}
