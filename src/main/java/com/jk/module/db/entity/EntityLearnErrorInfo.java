package com.jk.module.db.entity;

/**
 * The layout matches EntityLearnRecordInfo except that the eighth column is an int number instead
 * of a boolean isRight.
 */
public final class EntityLearnErrorInfo implements F1.d {
   public static final Class entityClass = EntityLearnError.class;
   public static final J1.b_2 cursorFactory = new EntityLearnErrorCursor.EntityLearnErrorCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   /**
    * Keep this above the static block. Static initializers run top to bottom, so moving it lower
    * hands null to the column constructors.
    */
   public static final EntityLearnErrorInfo instance = new EntityLearnErrorInfo();
   public static final F1.h_2 idColumn;
   public static final F1.h_2 userIdColumn;
   public static final F1.h_2 questionIdColumn;
   public static final F1.h_2 createTimeColumn;
   public static final F1.h_2 kmTypeColumn;
   public static final F1.h_2 carTypeColumn;
   public static final F1.h_2 itemPickColumn;
   public static final F1.h_2 numberColumn;
   public static final F1.h_2[] allColumns;
   public static final F1.h_2 primaryKeyColumn;

   @Override
   public J1.c_2 T() {
      return idGetter;
   }

   @Override
   public F1.h_2[] V() {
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
   public J1.b_2 Z() {
      return cursorFactory;
   }

   static {
      idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new F1.h_2(instance, 1, 2, String.class, "userId");
      questionIdColumn = new F1.h_2(instance, 2, 3, Long.TYPE, "questionId");
      createTimeColumn = new F1.h_2(instance, 3, 4, String.class, "createTime");
      kmTypeColumn = new F1.h_2(instance, 4, 5, Integer.TYPE, "kmType");
      carTypeColumn = new F1.h_2(instance, 5, 6, Integer.TYPE, "carType");
      itemPickColumn = new F1.h_2(instance, 6, 7, Integer.TYPE, "itemPick");
      numberColumn = new F1.h_2(instance, 7, 8, Integer.TYPE, "number");
      // Each column's first int equals its index here and the second is that plus one, e.g.
      // numberColumn is 7 and 8.
      allColumns = new F1.h_2[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn, itemPickColumn, numberColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements J1.c_2 {
      public long a(EntityLearnError error) {
         return error.id;
      }
   }
}
