package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityCourseRecordCursor extends Cursor<EntityCourseRecord> {
    /**
     * This is the same getter instance EntityCourseRecordInfo returns, so g and the info class
     * read ids the same way.
     */
    public static final EntityCourseRecordInfo.EntityCourseRecordIdGetter idGetter = EntityCourseRecordInfo.idGetter;

    public final static int userIdColumn = EntityCourseRecordInfo.userIdProperty.c;
    public final static int typeColumn = EntityCourseRecordInfo.typeProperty.c;
    public final static int courseIdColumn = EntityCourseRecordInfo.courseIdProperty.c;
    public final static int courseCommendIdColumn = EntityCourseRecordInfo.courseCommendIdProperty.c;
    public final static int answerColumn = EntityCourseRecordInfo.answerProperty.c;

    public EntityCourseRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityCourseRecordInfo.instance, boxStore);
    }

    @Override
    public long g(EntityCourseRecord entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityCourseRecord entity) {
        String userId = entity.getUserId();
        // A null userId is passed with column 0, the same marker the padding pairs below use, so
        // no string is written for it. A non-null userId goes under userIdColumn.
        int userIdOffset = userId != null ? userIdColumn : 0;
        // Pairs are filled in a fixed order. First come four string or array pairs, of which only
        // userId is used. Then come the numeric pairs courseId, courseCommendId, type and answer,
        // followed by zero pairs as padding.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                0, null,
                0, null,
                0, null,
                courseIdColumn, entity.getCourseId(),
                courseCommendIdColumn, entity.getCourseCommendId(),
                typeColumn, entity.getType(),
                answerColumn, entity.getAnswer(),
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // The entity now carries the id the call returned, which is what g reads on any later
        // call.
        entity.id = id;
        return id;
    }

    public static final class EntityCourseRecordCursorFactory implements CursorFactory {
        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityCourseRecordCursor(tx, cursor, boxStore);
        }
    }
}
