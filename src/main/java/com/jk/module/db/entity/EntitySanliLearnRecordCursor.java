/*
 * Writes EntitySanliLearnRecord objects through ObjectBox. It passes userId and createTime as
 * strings plus questionId, itemPick and a 1 or 0 from getIsRight in one collect313311 call, then
 * writes the returned id to the public id field. Column numbers come from
 * EntitySanliLearnRecordInfo, and the nested factory builds this cursor for a transaction.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntitySanliLearnRecordCursor extends Cursor<EntitySanliLearnRecord> {
    public static final EntitySanliLearnRecordInfo.IdGetter idGetter = EntitySanliLearnRecordInfo.idGetter;

    public final static int userIdColumn = EntitySanliLearnRecordInfo.userIdColumn.c;
    public final static int questionIdColumn = EntitySanliLearnRecordInfo.questionIdColumn.c;
    public final static int createTimeColumn = EntitySanliLearnRecordInfo.createTimeColumn.c;
    public final static int kmTypeColumn = EntitySanliLearnRecordInfo.itemPickColumn.c;
    public final static int isRightColumn = EntitySanliLearnRecordInfo.isRightColumn.c;

    public EntitySanliLearnRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntitySanliLearnRecordInfo.instance, boxStore);
    }

    @Override
    public long g(EntitySanliLearnRecord entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntitySanliLearnRecord entity) {
        String userId = entity.getUserId();
        // A null userId is passed as column 0 and skipped.
        int userIdOffset = userId != null ? userIdColumn : 0;
        String createTime = entity.getCreateTime();
        // A null createTime is passed as column 0 and skipped.
        int createTimeOffset = createTime != null ? createTimeColumn : 0;
        // questionId, itemPick and the 1 or 0 from getIsRight fill the first three numeric pairs,
        // and the remaining five pairs are zero padding.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                createTimeOffset, createTime,
                0, null,
                0, null,
                questionIdColumn, entity.getQuestionId(),
                kmTypeColumn, entity.getItemPick(),
                isRightColumn, entity.getIsRight() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // After this, g returns the id just assigned.
        entity.id = id;
        return id;
    }

    public static final class EntitySanliLearnRecordCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntitySanliLearnRecordCursor(tx, cursor, boxStore);
        }
    }
}
