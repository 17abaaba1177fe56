/*
 * Describes EntityCourseRecord to ObjectBox: its class, its name, its six Property objects, the id
 * getter and the cursor factory, each returned by one of the short overridden methods.
 * EntityCourseRecordCursor reads its column constants from these Property objects, so editing a
 * property here changes what the cursor writes. The static fields depend on their textual order.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EntityCourseRecordInfo implements EntityInfo {
    public static final Class entityClass = EntityCourseRecord.class;

    public static final CursorFactory cursorFactory = new EntityCourseRecordCursor.EntityCourseRecordCursorFactory();

    public static final EntityCourseRecordIdGetter idGetter = new EntityCourseRecordIdGetter();

    /**
     * Reads the public id field directly. EntityCourseRecordCursor.g goes through this getter.
     */
    public static final class EntityCourseRecordIdGetter implements IdGetter<EntityCourseRecord> {
        public long a(EntityCourseRecord entity) {
            return entity.id;
        }
    }

    /**
     * Must be initialized before the Property fields below, because they pass it as their first
     * argument. If it were moved after them, they would receive null.
     */
    public static final EntityCourseRecordInfo instance = new EntityCourseRecordInfo();

    /**
     * The first number of each property matches its index in allProperties, and the second runs
     * one higher (id has 0 and 1). Only idProperty passes true and a separate name, and it is the
     * one exposed as primaryKeyProperty.
     */
    public static final Property
            idProperty = new Property(instance, 0, 1, long.class, "id", true,
            "id"),
            userIdProperty = new Property(instance, 1, 2, String.class, "userId"),
            typeProperty = new Property(instance, 2, 3, int.class, "type"),
            courseIdProperty = new Property(instance, 3, 4, long.class, "courseId"),
            courseCommendIdProperty = new Property(instance, 4, 5, long.class, "courseCommendId"),
            answerProperty = new Property(instance, 5, 6, int.class, "answer")
            ;

    @Override
    public Class W() {
        return entityClass;
    }

    @Override
    public String Y() {
        return "EntityCourseRecord";
    }

    @Override
    public Property[] V() {
        return allProperties;
    }

    /**
     * Declared after the properties so the array holds them rather than nulls. V returns this same
     * array instance.
     */
    public final static Property[] allProperties = {
            idProperty,
            userIdProperty,
            typeProperty,
            courseIdProperty,
            courseCommendIdProperty,
            answerProperty,
    };

    // The id property, also exposed as the primary key
    public static final Property primaryKeyProperty = idProperty;

    @Override
    public IdGetter T() {
        return idGetter;
    }

    @Override
    public CursorFactory Z() {
        return cursorFactory;
    }

}
