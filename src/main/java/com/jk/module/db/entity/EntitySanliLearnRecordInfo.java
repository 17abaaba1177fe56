package com.jk.module.db.entity;

/**
 * The layout is like EntityLearnRecordInfo without kmType and carType, so itemPick and isRight
 * shift down to slots 4 and 5.
 */
public final class EntitySanliLearnRecordInfo implements F1.d {
    public static final Class entityClass = EntitySanliLearnRecord.class;
    public static final J1.b_2 cursorFactory = new EntitySanliLearnRecordCursor.EntitySanliLearnRecordCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    /**
     * This is declared before the static block so the column constructors receive this instance,
     * not null.
     */
    public static final EntitySanliLearnRecordInfo instance = new EntitySanliLearnRecordInfo();
    public static final F1.h_2 idColumn;
    public static final F1.h_2 userIdColumn;
    public static final F1.h_2 questionIdColumn;
    public static final F1.h_2 createTimeColumn;
    public static final F1.h_2 itemPickColumn;
    public static final F1.h_2 isRightColumn;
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
        return "EntitySanliLearnRecord";
    }

    @Override
    public J1.b_2 Z() {
        return cursorFactory;
    }

    static {
        idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
        userIdColumn = new F1.h_2(instance, 1, 2, String.class, "userId");
        questionIdColumn = new F1.h_2(instance, 2, 3, Long.TYPE, "questionId");
        createTimeColumn = new F1.h_2(instance, 3, 4, String.class, "createTime");
        itemPickColumn = new F1.h_2(instance, 4, 5, Integer.TYPE, "itemPick");
        isRightColumn = new F1.h_2(instance, 5, 6, Boolean.TYPE, "isRight");
        // Six entries. Each column's first int is its index here and the second is that plus one.
        allColumns = new F1.h_2[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, itemPickColumn, isRightColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements J1.c_2 {
        public long a(EntitySanliLearnRecord record) {
            return record.id;
        }
    }
}
