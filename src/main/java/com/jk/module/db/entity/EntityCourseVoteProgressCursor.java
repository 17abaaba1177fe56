package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityCourseVoteProgressCursor extends Cursor<EntityCourseVoteProgress> {
    /**
     * Shared with EntityCourseVoteProgressInfo; it reads the id through getId.
     */
    public static final EntityCourseVoteProgressInfo.EntityCourseVoteProgressIdGetter idGetter = EntityCourseVoteProgressInfo.idGetter;

    public final static int courseIdColumn = EntityCourseVoteProgressInfo.courseIdProperty.c;
    public final static int pickCountColumn = EntityCourseVoteProgressInfo.pickCountProperty.c;
    public final static int updateTimeColumn = EntityCourseVoteProgressInfo.updateTimeProperty.c;

    public EntityCourseVoteProgressCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityCourseVoteProgressInfo.instance, boxStore);
    }

    @Override
    public long g(EntityCourseVoteProgress entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityCourseVoteProgress entity) {
        String pickCount = entity.getPickCount();
        // A null pickCount is sent with column 0, like the padding pairs, so no string value is
        // written for it.
        int pickCountOffset = pickCount != null ? pickCountColumn : 0;
        // The id is read through getId because the field is private. courseId and updateTime fill
        // the first two numeric pairs, and every later pair is zero padding.
        long id = collect313311(this.b, entity.getId(),
                3,
                pickCountOffset, pickCount,
                0, null,
                0, null,
                0, null,
                courseIdColumn, entity.getCourseId(),
                updateTimeColumn, entity.getUpdateTime(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // The returned id is stored here, and it is what g reads afterwards.
        entity.setId(id);
        return id;
    }

    public static final class EntityCourseVoteProgressCursorFactory implements CursorFactory {
        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityCourseVoteProgressCursor(tx, cursor, boxStore);
        }
    }
}
