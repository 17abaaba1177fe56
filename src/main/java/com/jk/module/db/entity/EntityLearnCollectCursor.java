/*
 * Writes EntityLearnCollect objects through ObjectBox. It packs userId and createTime strings plus
 * questionId, kmType and carType into one collect313311 call, then stores the returned id on the
 * entity. Column numbers come from EntityLearnCollectInfo, and the nested factory builds this
 * cursor for a transaction.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnCollectCursor extends Cursor<EntityLearnCollect> {
    public static final EntityLearnCollectInfo.IdGetter idGetter = EntityLearnCollectInfo.idGetter;

    public final static int userIdColumn = EntityLearnCollectInfo.userIdColumn.c;
    public final static int questionIdColumn = EntityLearnCollectInfo.questionIdColumn.c;
    public final static int createTimeColumn = EntityLearnCollectInfo.createTimeColumn.c;
    public final static int itemPickColumn = EntityLearnCollectInfo.kmTypeColumn.c;
    public final static int collectedIdColumn = EntityLearnCollectInfo.carTypeColumn.c;

    public EntityLearnCollectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityLearnCollectInfo.instance, boxStore);
    }

    @Override
    public long g(EntityLearnCollect entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityLearnCollect entity) {
        String userId = entity.getUserId();
        // A null userId is passed as column 0 so it is skipped.
        int userIdOffset = userId != null ? userIdColumn : 0;
        String createTime = entity.getCreateTime();
        // A null createTime is skipped the same way.
        int createTimeOffset = createTime != null ? createTimeColumn : 0;
        // After the four string or array pairs come questionId, kmType and carType in the first
        // three numeric pairs, followed by five zero pairs.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                createTimeOffset, createTime,
                0, null,
                0, null,
                questionIdColumn, entity.getQuestionId(),
                itemPickColumn, entity.getKmType(),
                collectedIdColumn, entity.getCarType(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // The returned id becomes the entity's id, which g reads.
        entity.id = id;
        return id;
    }

    public static final class EntityLearnCollectCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityLearnCollectCursor(tx, cursor, boxStore);
        }
    }
}
