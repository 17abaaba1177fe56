package com.jk.module.db.entity;

public final class EntityCourseVoteProgressInfo implements F1.d {
    public static final Class entityClass = EntityCourseVoteProgress.class;

    public static final J1.b_2 cursorFactory = new EntityCourseVoteProgressCursor.EntityCourseVoteProgressCursorFactory();

    public static final EntityCourseVoteProgressIdGetter idGetter = new EntityCourseVoteProgressIdGetter();

    public static final class EntityCourseVoteProgressIdGetter implements J1.c_2 {
        public long a(EntityCourseVoteProgress entity) {
            // Goes through getId because the field is private.
            return entity.getId();
        }
    }

    /**
     * Must precede the property fields: they are built with this instance, and static fields
     * initialise top to bottom.
     */
    public static final EntityCourseVoteProgressInfo instance = new EntityCourseVoteProgressInfo();

    /**
     * The second number follows allProperties order, 0 to 3. The third does not follow that order
     * (id is 3, courseId is 1), so neither number may be derived from the other.
     */
    public static final F1.h_2
            idProperty = new F1.h_2(instance, 0, 3, long.class, "id", true,
            "id"),
            courseIdProperty = new F1.h_2(instance, 1, 1, long.class, "courseId"),
            pickCountProperty = new F1.h_2(instance, 2, 2, String.class, "pickCount"),
            updateTimeProperty = new F1.h_2(instance, 3, 4, long.class, "updateTime")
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
    public F1.h_2[] V() {
        return allProperties;
    }

    /**
     * Declared after the property fields, so its entries are set rather than null.
     */
    public final static F1.h_2[] allProperties = {
            idProperty,
            courseIdProperty,
            pickCountProperty,
            updateTimeProperty,
    };

    // The id property, also exposed as the primary key
    public static final F1.h_2 primaryKeyProperty = idProperty;

    @Override
    public J1.c_2 T() {
        return idGetter;
    }

    @Override
    public J1.b_2 Z() {
        return cursorFactory;
    }

}
