/*
 * Writes EntityExam objects through ObjectBox. It sends the two strings and five int fields in one
 * collect313311 call, then writes the returned id back to the public id field. Column numbers come
 * from EntityExamInfo, and the nested factory builds this cursor for a transaction.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityExamCursor extends Cursor<EntityExam> {
    public static final EntityExamInfo.IdGetter idGetter = EntityExamInfo.idGetter;

    public final static int userIdColumn = EntityExamInfo.userIdColumn.c;
    public final static int createTimeColumn = EntityExamInfo.createTimeColumn.c;
    public final static int kmTypeColumn = EntityExamInfo.kmTypeColumn.c;
    public final static int carTypeColumn = EntityExamInfo.carTypeColumn.c;
    public final static int lenOverColumn = EntityExamInfo.lenOverColumn.c;
    public final static int lenUseColumn = EntityExamInfo.lenUseColumn.c;
    public final static int scoreColumn = EntityExamInfo.scoreColumn.c;

    public EntityExamCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityExamInfo.instance, boxStore);
    }

    @Override
    public long g(EntityExam entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityExam entity) {
        String userId = entity.getUserId();
        // A null userId is sent as column 0 so it is skipped.
        int userIdOffset = userId != null ? userIdColumn : 0;
        String createTime = entity.getCreateTime();
        // A null createTime is skipped the same way, through column 0.
        int createTimeOffset = createTime != null ? createTimeColumn : 0;
        // The order is four string or array pairs (userId, createTime and two empty ones), then
        // kmType, carType, lenOver, lenUse and score in the first five numeric pairs, then three
        // zero pairs as padding.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                createTimeOffset, createTime,
                0, null,
                0, null,
                kmTypeColumn, entity.getKmType(),
                carTypeColumn, entity.getCarType(),
                lenOverColumn, entity.getLenOver(),
                lenUseColumn, entity.getLenUse(),
                scoreColumn, entity.getScore(),
                0, 0,
                0, 0,
                0, 0);
        // Storing the returned id here is what g reads afterwards.
        entity.id = id;
        return id;
    }

    public static final class EntityExamCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityExamCursor(tx, cursor, boxStore);
        }
    }
}
