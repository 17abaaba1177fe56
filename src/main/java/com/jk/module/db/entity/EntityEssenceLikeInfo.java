/*
 * Describes to ObjectBox how EntityEssenceLike objects are stored: four properties, with id as the
 * primary key, plus the cursor factory and the id reader that the store uses for this type. Each
 * getter hands back one of the static fields, so all callers share the same objects. The static
 * fields are set in declaration order, so instance already exists when the static block passes it
 * to every Property.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityEssenceLikeInfo implements EntityInfo {
    public static final Class entityClass = EntityEssenceLike.class;
    public static final CursorFactory cursorFactory = new EntityEssenceLikeCursor.EntityEssenceLikeCursorFactory();
    public static final IdGetter idGetter = new IdGetter();
    /**
     * Set before the static block runs, so each Property built there gets a non-null owning info.
     */
    public static final EntityEssenceLikeInfo instance = new EntityEssenceLikeInfo();
    public static final Property idColumn;
    public static final Property userIdColumn;
    public static final Property essenceIdColumn;
    public static final Property questionIdColumn;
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
        return "EntityEssenceLike";
    }

    @Override
    public CursorFactory Z() {
        return cursorFactory;
    }

    static {
        // Arguments are the owning info, the ordinal (its position in allColumns), the property
        // id, the Java type and the name; true marks this as the ID property, and the last string
        // is its stored name.
        idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
        userIdColumn = new Property(instance, 1, 2, String.class, "userId");
        essenceIdColumn = new Property(instance, 2, 3, Long.TYPE, "essenceId");
        // questionId is an int here, while the learn-record entities store questionId as a long.
        questionIdColumn = new Property(instance, 3, 4, Integer.TYPE, "questionId");
        allColumns = new Property[]{idColumn, userIdColumn, essenceIdColumn, questionIdColumn};
        primaryKeyColumn = idColumn;
    }

    public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityEssenceLike> {
        /**
         * Reads the public id field directly, so a null entity throws NullPointerException.
         */
        public long a(EntityEssenceLike like) {
            return like.id;
        }
    }
}
