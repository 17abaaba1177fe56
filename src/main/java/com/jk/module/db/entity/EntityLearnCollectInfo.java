/*
 * Describes to ObjectBox how EntityLearnCollect objects are stored: six properties keyed by id,
 * with the cursor factory and id reader for the type. The getters hand out static fields built
 * once when the class loads. Because instance is initialized above the static block, every
 * Property created there refers to a non-null owner.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnCollectInfo implements EntityInfo {
   public static final Class entityClass = EntityLearnCollect.class;
   public static final CursorFactory cursorFactory = new EntityLearnCollectCursor.EntityLearnCollectCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   public static final EntityLearnCollectInfo instance = new EntityLearnCollectInfo();
   public static final Property idColumn;
   public static final Property userIdColumn;
   public static final Property questionIdColumn;
   public static final Property createTimeColumn;
   public static final Property kmTypeColumn;
   public static final Property carTypeColumn;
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
      return "EntityLearnCollect";
   }

   @Override
   public CursorFactory Z() {
      return cursorFactory;
   }

   static {
      // Arguments are owning info, ordinal, property id, Java type and name; true and "id" make
      // this the primary key with stored name "id".
      idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new Property(instance, 1, 2, String.class, "userId");
      // questionId is a long here, while the essence and exam-question entities store it as an
      // int.
      questionIdColumn = new Property(instance, 2, 3, Long.TYPE, "questionId");
      // createTime is stored as a String.
      createTimeColumn = new Property(instance, 3, 4, String.class, "createTime");
      kmTypeColumn = new Property(instance, 4, 5, Integer.TYPE, "kmType");
      carTypeColumn = new Property(instance, 5, 6, Integer.TYPE, "carType");
      // Entries sit at the positions given by each ordinal, 0 to 5.
      allColumns = new Property[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityLearnCollect> {
      /**
       * Reads the primary key from the public id field; a null collect throws
       * NullPointerException.
       */
      public long a(EntityLearnCollect collect) {
         return collect.id;
      }
   }
}
