/*
 * Writes EntityLearnRecord objects through ObjectBox. It passes userId and createTime as strings
 * and five numeric fields, with the boolean turned into 1 or 0, in one collect313311 call, then
 * stores the returned id on the entity. Column numbers come from EntityLearnRecordInfo, and the
 * nested factory builds this cursor for a transaction.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnRecordCursor extends Cursor<EntityLearnRecord> {
    public static final EntityLearnRecordInfo.IdGetter idGetter = EntityLearnRecordInfo.idGetter;

    public final static int userIdColumn = EntityLearnRecordInfo.userIdColumn.c;
    public final static int questionIdColumn = EntityLearnRecordInfo.questionIdColumn.c;
    public final static int createTimeColumn = EntityLearnRecordInfo.createTimeColumn.c;
    public final static int kmTypeColumn = EntityLearnRecordInfo.kmTypeColumn.c;
    public final static int carTypeColumn = EntityLearnRecordInfo.carTypeColumn.c;
    public final static int itemPickColumn = EntityLearnRecordInfo.itemPickColumn.c;
    public final static int isRightColumn = EntityLearnRecordInfo.isRightColumn.c;

    public EntityLearnRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityLearnRecordInfo.instance, boxStore);
    }

    @Override
    public long g(EntityLearnRecord entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityLearnRecord entity) {
        String userId = entity.getUserId();
        // A null userId is sent with column 0, so nothing is written for it.
        int userIdOffset = userId != null ? userIdColumn : 0;
        String createTime = entity.getCreateTime();
        // A null createTime is also sent with column 0.
        int createTimeOffset = createTime != null ? createTimeColumn : 0;
        // questionId, kmType, carType, itemPick and the 1 or 0 from isCorrect fill the first five
        // numeric pairs, and three zero pairs follow. isCorrect and isRight read the same field.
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
                isRightColumn, entity.isCorrect() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0);
        // The returned id is stored so g returns it next time.
        entity.id = id;
        return id;
    }

    public static final class EntityLearnRecordCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityLearnRecordCursor(tx, cursor, boxStore);
        }
    }
}
