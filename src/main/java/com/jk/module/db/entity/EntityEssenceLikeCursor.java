/*
 * Writes EntityEssenceLike objects through ObjectBox. It packs the userId string and two numeric
 * values into one collect313311 call, then stores the returned id on the entity. Column numbers
 * come from EntityEssenceLikeInfo, and the nested factory builds this cursor for a transaction.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityEssenceLikeCursor extends Cursor<EntityEssenceLike> {
    public static final EntityEssenceLikeInfo.IdGetter idGetter = EntityEssenceLikeInfo.idGetter;

    public final static int textColumn = EntityEssenceLikeInfo.userIdColumn.c;
    public final static int essenceIdColumn = EntityEssenceLikeInfo.essenceIdColumn.c;
    public final static int updateTimeColumn = EntityEssenceLikeInfo.questionIdColumn.c;

    public EntityEssenceLikeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityEssenceLikeInfo.instance, boxStore);
    }

    @Override
    public long g(EntityEssenceLike entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityEssenceLike entity) {
        String userId = entity.getUserId();
        // A null userId is sent with column 0, so no string is written for it.
        int userIdOffset = userId != null ? textColumn : 0;
        // essenceId and questionId fill the first two numeric pairs, and every pair after them is
        // zero padding.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                0, null,
                0, null,
                0, null,
                essenceIdColumn, entity.getEssenceId(),
                updateTimeColumn, entity.getQuestionId(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // Storing the returned id means g returns it on later calls.
        entity.id = id;
        return id;
    }

    public static final class EntityEssenceLikeCursorFactory implements CursorFactory {
        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityEssenceLikeCursor(tx, cursor, boxStore);
        }
    }
}
