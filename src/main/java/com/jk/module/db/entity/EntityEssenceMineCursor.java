/*
 * Writes EntityEssenceMine objects through ObjectBox. It packs two strings and two numbers into
 * one collect313311 call and stores the returned id on the entity. The constants are named one
 * property off from what they hold, but each value still lands under its own property's column.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityEssenceMineCursor extends Cursor<EntityEssenceMine> {
    public static final EntityEssenceMineInfo.IdGetter idGetter = EntityEssenceMineInfo.idGetter;

    public final static int userIdColumn = EntityEssenceMineInfo.userIdColumn.c;
    /**
     * Each constant takes the c value of a different property from its namesake: essenceIdColumn
     * holds the questionId column, questionIdColumn the createTime column, and createTimeColumn
     * the content column.
     */
    public final static int essenceIdColumn = EntityEssenceMineInfo.questionIdColumn.c;
    public final static int questionIdColumn = EntityEssenceMineInfo.createTimeColumn.c;
    public final static int createTimeColumn = EntityEssenceMineInfo.contentColumn.c;

    public EntityEssenceMineCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityEssenceMineInfo.instance, boxStore);
    }

    @Override
    public long g(EntityEssenceMine entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityEssenceMine entity) {
        String userId = entity.getUserId();
        int userIdOffset = userId != null ? userIdColumn : 0;
        // Despite the local name, this is the content string, written under the content column
        // through createTimeColumn. A null value is sent as column 0.
        String createTime = entity.getContent();
        int createTimeOffset = createTime != null ? createTimeColumn : 0;
        // getCreateTime goes in the first numeric pair, under the createTime column, and
        // getQuestionId goes in the second, under the questionId column, followed by zero padding.
        long id = collect313311(this.b, entity.id,
                3,
                userIdOffset, userId,
                createTimeOffset, createTime,
                0, null,
                0, null,
                questionIdColumn, entity.getCreateTime(),
                essenceIdColumn, entity.getQuestionId(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // The returned id is kept on the entity for g to read.
        entity.id = id;
        return id;
    }

    public static final class EntityEssenceMineCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityEssenceMineCursor(tx, cursor, boxStore);
        }
    }
}
