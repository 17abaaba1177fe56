package com.jk.module.db.entity;

/**
 * This differs from EntityLearnErrorInfo only in its last column, a boolean isRight where that
 * entity has an int number.
 */
public final class EntityLearnRecordInfo implements F1.d {
   public static final Class entityClass = EntityLearnRecord.class;
   public static final J1.b_2 cursorFactory = new EntityLearnRecordCursor.EntityLearnRecordCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   /**
    * Static initializers run in text order, so this must stay above the static block or the
    * columns get a null instance.
    */
   public static final EntityLearnRecordInfo instance = new EntityLearnRecordInfo();
   public static final F1.h_2 idColumn;
   public static final F1.h_2 userIdColumn;
   public static final F1.h_2 questionIdColumn;
   public static final F1.h_2 createTimeColumn;
   public static final F1.h_2 kmTypeColumn;
   public static final F1.h_2 carTypeColumn;
   public static final F1.h_2 itemPickColumn;
   public static final F1.h_2 isRightColumn;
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
      return "EntityLearnRecord";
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
      isRightColumn = new F1.h_2(instance, 7, 8, Boolean.TYPE, "isRight");
      // Array order must follow each column's first int, 0 through 7, with itemPick and isRight at
      // 6 and 7.
      allColumns = new F1.h_2[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn, itemPickColumn, isRightColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements J1.c_2 {
      public long a(EntityLearnRecord record) {
         return record.id;
      }
   }
}
