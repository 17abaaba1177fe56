/*
 * Describes EntityCourseVoteProgress to ObjectBox: its class, name, four Property objects, id
 * getter and cursor factory, each handed out by one of the short overridden methods.
 * EntityCourseVoteProgressCursor copies its column constants from these Property objects. The
 * static fields rely on their textual order.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EntityCourseVoteProgressInfo implements EntityInfo {
    public static final Class entityClass = EntityCourseVoteProgress.class;

    public static final CursorFactory cursorFactory = new EntityCourseVoteProgressCursor.EntityCourseVoteProgressCursorFactory();

    public static final EntityCourseVoteProgressIdGetter idGetter = new EntityCourseVoteProgressIdGetter();

    /**
     * Goes through getId because the entity's id field is private.
     */
    public static final class EntityCourseVoteProgressIdGetter implements IdGetter<EntityCourseVoteProgress> {
        public long a(EntityCourseVoteProgress entity) {
            return entity.getId();
        }
    }

    /**
     * Must come before the Property fields, which pass it as their first argument. If it came
     * after them, they would receive null.
     */
    public static final EntityCourseVoteProgressInfo instance = new EntityCourseVoteProgressInfo();

    /**
     * The first number is each property's index in allProperties (0 to 3), but the second does not
     * follow it: id has 3, courseId 1, pickCount 2 and updateTime 4. The cursor's column constants
     * are read from these objects.
     */
    public static final Property
            idProperty = new Property(instance, 0, 3, long.class, "id", true,
            "id"),
            courseIdProperty = new Property(instance, 1, 1, long.class, "courseId"),
            pickCountProperty = new Property(instance, 2, 2, String.class, "pickCount"),
            updateTimeProperty = new Property(instance, 3, 4, long.class, "updateTime")
            ;

    @Override
    public Class W() {
        return entityClass;
    }

    @Override
    public String Y() {
        return "EntityCourseVoteProgress";
    }

    @Override
    public Property[] V() {
        return allProperties;
    }

    /**
     * Declared after the properties so its elements are not null. V returns this same array
     * instance.
     */
    public final static Property[] allProperties = {
            idProperty,
            courseIdProperty,
            pickCountProperty,
            updateTimeProperty,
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
