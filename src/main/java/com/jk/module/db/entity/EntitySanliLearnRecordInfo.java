/*
 * Describes to ObjectBox how EntitySanliLearnRecord objects are stored: six properties keyed by
 * id, with the cursor factory and id reader for the type. It holds the same columns as
 * EntityLearnRecordInfo except kmType and carType, so its later ordinals shift down. The getters
 * return static fields built once at class load, and instance is set before the static block
 * passes it to each Property.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntitySanliLearnRecordInfo implements EntityInfo {
    public static final Class entityClass = EntitySanliLearnRecord.class;
    public static final CursorFactory cursorFactory = new EntitySanliLearnRecordCursor.EntitySanliLearnRecordCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    public static final EntitySanliLearnRecordInfo instance = new EntitySanliLearnRecordInfo();
    public static final Property idColumn;
    public static final Property userIdColumn;
    public static final Property questionIdColumn;
    public static final Property createTimeColumn;
    public static final Property itemPickColumn;
    public static final Property isRightColumn;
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
        return "EntitySanliLearnRecord";
    }

    @Override
    public CursorFactory Z() {
        return cursorFactory;
    }

    static {
        // Arguments are owning info, ordinal, property id, Java type and name; true with "id"
        // marks the primary key.
        idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
        userIdColumn = new Property(instance, 1, 2, String.class, "userId");
        questionIdColumn = new Property(instance, 2, 3, Long.TYPE, "questionId");
        createTimeColumn = new Property(instance, 3, 4, String.class, "createTime");
        // Without kmType and carType, itemPick and isRight sit at ordinals 4 and 5 here, not at 6
        // and 7 as in EntityLearnRecordInfo.
        itemPickColumn = new Property(instance, 4, 5, Integer.TYPE, "itemPick");
        isRightColumn = new Property(instance, 5, 6, Boolean.TYPE, "isRight");
        // Positions 0 to 5 in this array match the ordinals set above.
        allColumns = new Property[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, itemPickColumn, isRightColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements io.objectbox.internal.IdGetter<EntitySanliLearnRecord> {
        /**
         * Returns the public id field directly; a null record throws NullPointerException.
         */
        public long a(EntitySanliLearnRecord record) {
            return record.id;
        }
    }
}
