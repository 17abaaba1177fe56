/*
 * Describes to ObjectBox how EntityLearnError objects are stored: eight properties keyed by id,
 * with the cursor factory and id reader for the type. Its first six columns match
 * EntityLearnCollectInfo in ordinal, id, type and name, and it adds itemPick and number. The
 * getters return static fields built once at class load, with instance set before the static block
 * uses it.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnErrorInfo implements EntityInfo {
   public static final Class entityClass = EntityLearnError.class;
   public static final CursorFactory cursorFactory = new EntityLearnErrorCursor.EntityLearnErrorCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   public static final EntityLearnErrorInfo instance = new EntityLearnErrorInfo();
   public static final Property idColumn;
   public static final Property userIdColumn;
   public static final Property questionIdColumn;
   public static final Property createTimeColumn;
   public static final Property kmTypeColumn;
   public static final Property carTypeColumn;
   public static final Property itemPickColumn;
   public static final Property numberColumn;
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
      return "EntityLearnError";
   }

   @Override
   public CursorFactory Z() {
      return cursorFactory;
   }

   static {
      // Arguments are owning info, ordinal, property id, Java type and name; true with "id" marks
      // the primary key column.
      idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new Property(instance, 1, 2, String.class, "userId");
      // questionId is a long, as in the other learn entities.
      questionIdColumn = new Property(instance, 2, 3, Long.TYPE, "questionId");
      createTimeColumn = new Property(instance, 3, 4, String.class, "createTime");
      kmTypeColumn = new Property(instance, 4, 5, Integer.TYPE, "kmType");
      carTypeColumn = new Property(instance, 5, 6, Integer.TYPE, "carType");
      // itemPick and number take ordinals 6 and 7, after the columns shared with
      // EntityLearnCollectInfo.
      itemPickColumn = new Property(instance, 6, 7, Integer.TYPE, "itemPick");
      numberColumn = new Property(instance, 7, 8, Integer.TYPE, "number");
      // Positions 0 to 7 in this array match the ordinals, so the array stays in step with the
      // Property definitions.
      allColumns = new Property[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn, itemPickColumn, numberColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityLearnError> {
      /**
       * Returns the public id field directly; a null error throws NullPointerException.
       */
      public long a(EntityLearnError error) {
         return error.id;
      }
   }
}
