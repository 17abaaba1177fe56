/*
 * Writes EntityLearnError objects through ObjectBox. It sends userId and createTime as strings and
 * five int or long fields as numbers in one collect313311 call, then stores the returned id on the
 * entity. Column numbers come from EntityLearnErrorInfo, and the nested factory builds this cursor
 * for a transaction.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnErrorCursor extends Cursor<EntityLearnError> {
    public static final EntityLearnErrorInfo.IdGetter idGetter = EntityLearnErrorInfo.idGetter;

    public final static int userIdColumn = EntityLearnErrorInfo.userIdColumn.c;
    public final static int questionIdColumn = EntityLearnErrorInfo.questionIdColumn.c;
    public final static int createTimeColumn = EntityLearnErrorInfo.createTimeColumn.c;
    public final static int kmTypeColumn = EntityLearnErrorInfo.kmTypeColumn.c;
    public final static int carTypeColumn = EntityLearnErrorInfo.carTypeColumn.c;
    public final static int itemPickColumn = EntityLearnErrorInfo.itemPickColumn.c;
    public final static int numberColumn = EntityLearnErrorInfo.numberColumn.c;

    public EntityLearnErrorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityLearnErrorInfo.instance, boxStore);
    }

    @Override
    public long g(EntityLearnError entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityLearnError entity) {
        String userId = entity.getUserId();
        // A null userId is sent as column 0 and is not written.
        int userIdOffset = userId != null ? userIdColumn : 0;
        String createTime = entity.getCreateTime();
        // A null createTime is likewise sent as column 0.
        int createTimeOffset = createTime != null ? createTimeColumn : 0;
        // questionId, kmType, carType, itemPick and number fill the first five numeric pairs in
        // that order, and the last three pairs are zero padding.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                createTimeOffset, createTime,
                0, null,
                0, null,
                questionIdColumn, entity.getQuestionId(),
                kmTypeColumn, entity.getKmType(),
                carTypeColumn, entity.getCarType(),
                itemPickColumn, entity.getItemPick(),
                numberColumn, entity.getNumber(),
                0, 0,
                0, 0,
                0, 0);
        // Writing the returned id back means g returns it afterwards.
        entity.id = id;
        return id;
    }

    public static final class EntityLearnErrorCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityLearnErrorCursor(tx, cursor, boxStore);
        }
    }
}
