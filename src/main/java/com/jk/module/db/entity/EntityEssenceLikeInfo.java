package com.jk.module.db.entity;

public final class EntityEssenceLikeInfo implements F1.d {
    public static final Class entityClass = EntityEssenceLike.class;
    public static final J1.b_2 cursorFactory = new EntityEssenceLikeCursor.EntityEssenceLikeCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    /**
     * Keep this above the static block. Static initializers run in text order, so otherwise every
     * column would receive a null instance.
     */
    public static final EntityEssenceLikeInfo instance = new EntityEssenceLikeInfo();
    public static final F1.h_2 idColumn;
    public static final F1.h_2 userIdColumn;
    public static final F1.h_2 essenceIdColumn;
    public static final F1.h_2 questionIdColumn;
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
        return "EntityEssenceLike";
    }

    @Override
    public J1.b_2 Z() {
        return cursorFactory;
    }

    static {
        // The first int is the 0-based slot in allColumns and the second is one higher. Only the
        // id column passes the extra true flag and name.
        idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
        userIdColumn = new F1.h_2(instance, 1, 2, String.class, "userId");
        essenceIdColumn = new F1.h_2(instance, 2, 3, Long.TYPE, "essenceId");
        questionIdColumn = new F1.h_2(instance, 3, 4, Integer.TYPE, "questionId");
        allColumns = new F1.h_2[]{idColumn, userIdColumn, essenceIdColumn, questionIdColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements J1.c_2 {
        public long a(EntityEssenceLike like) {
            return like.id;
        }
    }
}
