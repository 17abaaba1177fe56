package com.jk.module.db.entity;

public final class EntityCourseRecordInfo implements F1.d {
    public static final Class entityClass = EntityCourseRecord.class;

    public static final J1.b_2 cursorFactory = new EntityCourseRecordCursor.EntityCourseRecordCursorFactory();

    public static final EntityCourseRecordIdGetter idGetter = new EntityCourseRecordIdGetter();

    public static final class EntityCourseRecordIdGetter implements J1.c_2 {
        /**
         * Reads the public id field directly.
         */
        public long a(EntityCourseRecord entity) {
            return entity.id;
        }
    }

    /**
     * Must be created before the property fields below. Static fields initialise in textual order,
     * and each property is built with this instance, which would otherwise still be null.
     */
    public static final EntityCourseRecordInfo instance = new EntityCourseRecordInfo();

    /**
     * The second number counts 0 to 5 in the same order as allProperties. Only the id property
     * carries the extra true flag and name. Cursor column ids come from each property's c field.
     */
    public static final F1.h_2
            idProperty = new F1.h_2(instance, 0, 1, long.class, "id", true,
            "id"),
            userIdProperty = new F1.h_2(instance, 1, 2, String.class, "userId"),
            typeProperty = new F1.h_2(instance, 2, 3, int.class, "type"),
            courseIdProperty = new F1.h_2(instance, 3, 4, long.class, "courseId"),
            courseCommendIdProperty = new F1.h_2(instance, 4, 5, long.class, "courseCommendId"),
            answerProperty = new F1.h_2(instance, 5, 6, int.class, "answer")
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
    public F1.h_2[] V() {
        return allProperties;
    }

    /**
     * Declared after the property fields, so it holds them rather than nulls.
     */
    public final static F1.h_2[] allProperties = {
            idProperty,
            userIdProperty,
            typeProperty,
            courseIdProperty,
            courseCommendIdProperty,
            answerProperty,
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
