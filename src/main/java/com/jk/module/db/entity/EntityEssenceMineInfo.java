/*
 * Describes to ObjectBox how EntityEssenceMine objects are stored: five properties keyed by id,
 * together with the cursor factory and the id reader for this type. The getters only return static
 * fields that are built once when the class loads, with instance created before the static block
 * that hands it to each Property.
 */
package com.jk.module.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class EntityEssenceMineInfo implements EntityInfo {
   public static final Class entityClass = EntityEssenceMine.class;
   public static final CursorFactory cursorFactory = new EntityEssenceMineCursor.EntityEssenceMineCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   public static final EntityEssenceMineInfo instance = new EntityEssenceMineInfo();
   public static final Property idColumn;
   public static final Property userIdColumn;
   public static final Property questionIdColumn;
   public static final Property createTimeColumn;
   public static final Property contentColumn;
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
      return "EntityEssenceMine";
   }

   @Override
   public CursorFactory Z() {
      return cursorFactory;
   }

   static {
      // The second number is the property id, one higher than the ordinal for each column here;
      // true marks id as the primary key.
      idColumn = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new Property(instance, 1, 2, String.class, "userId");
      questionIdColumn = new Property(instance, 2, 3, Integer.TYPE, "questionId");
      // createTime is a long here, while the exam and learn entities store createTime as a String.
      createTimeColumn = new Property(instance, 3, 4, Long.TYPE, "createTime");
      contentColumn = new Property(instance, 4, 5, String.class, "content");
      // Array order matches the ordinals 0 to 4 given above.
      allColumns = new Property[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, contentColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements io.objectbox.internal.IdGetter<EntityEssenceMine> {
      /**
       * Returns the primary key from the public id field; a null entity throws
       * NullPointerException.
       */
      public long a(EntityEssenceMine mine) {
         return mine.id;
      }
   }
}
