/*
 * Describes to ObjectBox how EntityLearnRecord objects are stored: eight properties keyed by id,
 * with the cursor factory and id reader for the type. Its first seven columns match
 * EntityLearnErrorInfo in ordinal, id, type and name. Only the last differs: a boolean isRight
 * instead of an int number. All getters return static fields built once at class load, with
 * instance created before the static block.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnRecordInfo implements EntityInfo {
   public static final Class entityClass = EntityLearnRecord.class;
   public static final CursorFactory cursorFactory = new EntityLearnRecordCursor.EntityLearnRecordCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   public static final EntityLearnRecordInfo instance = new EntityLearnRecordInfo();
   public static final Property idColumn;
   public static final Property userIdColumn;
   public static final Property questionIdColumn;
   public static final Property createTimeColumn;
   public static final Property kmTypeColumn;
   public static final Property carTypeColumn;
   public static final Property itemPickColumn;
   public static final Property isRightColumn;
   public static final Property[] allColumns;
   public static final Property primaryKeyColumn;

   @Override
   public IdGetter T() {
      return idGetter;
   }

   @Override
   public Property[] V() {
      return allColumns;
   }

   @Override
   public Class W() {
      return entityClass;
   }

   @Override
   public String Y() {
      return "EntityLearnRecord";
   }

   @Override
   public CursorFactory Z() {
      return cursorFactory;
   }

   static {
      // Arguments are owning info, ordinal, property id, Java type and name; true with "id" marks
      // the primary key.
      idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new Property(instance, 1, 2, String.class, "userId");
      questionIdColumn = new Property(instance, 2, 3, Long.TYPE, "questionId");
      // createTime is stored as a String.
      createTimeColumn = new Property(instance, 3, 4, String.class, "createTime");
      kmTypeColumn = new Property(instance, 4, 5, Integer.TYPE, "kmType");
      carTypeColumn = new Property(instance, 5, 6, Integer.TYPE, "carType");
      itemPickColumn = new Property(instance, 6, 7, Integer.TYPE, "itemPick");
      // Ordinal 7 and id 8 here hold a boolean, where EntityLearnErrorInfo uses the same slot for
      // the int number.
      isRightColumn = new Property(instance, 7, 8, Boolean.TYPE, "isRight");
      // Array order matches ordinals 0 to 7.
      allColumns = new Property[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn, itemPickColumn, isRightColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityLearnRecord> {
      /**
       * Reads the primary key from the public id field; a null record throws NullPointerException.
       */
      public long a(EntityLearnRecord record) {
         return record.id;
      }
   }
}
