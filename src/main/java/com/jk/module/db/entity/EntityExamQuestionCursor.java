/*
 * Writes EntityExamQuestion objects with collect004000, passing only four numeric column and value
 * pairs and no strings. The returned id is written back to the entity's public id field.
 */
package com.jk.module.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityExamQuestionCursor extends Cursor<EntityExamQuestion> {
    public static final EntityExamQuestionInfo.IdGetter idGetter = EntityExamQuestionInfo.idGetter;

    public final static int textColumn = EntityExamQuestionInfo.examIdColumn.c;
    public final static int optionsColumn = EntityExamQuestionInfo.questionIdColumn.c;
    public final static int answerColumn = EntityExamQuestionInfo.userPickColumn.c;
    public final static int flagColumn = EntityExamQuestionInfo.isTrueColumn.c;

    public EntityExamQuestionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityExamQuestionInfo.instance, boxStore);
    }

    @Override
    public long g(EntityExamQuestion entity) {
        return idGetter.a(entity);
    }

    @Override
    public long I(EntityExamQuestion entity) {
        // All four pairs carry values, and isTrue is converted to 1 or 0.
        long id = collect004000(this.b, entity.id,
                3,
                textColumn, entity.getExamId(),
                optionsColumn, entity.getQuestionId(),
                answerColumn, entity.getUserPick(),
                flagColumn, entity.isTrue() ? 1 : 0);
        // Storing the returned id keeps g in step with the store.
        entity.id = id;
        return id;
    }

    public static final class EntityExamQuestionCursorFactory implements CursorFactory {

        @Override
        public Cursor a(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityExamQuestionCursor(tx, cursor, boxStore);
        }
    }
}
