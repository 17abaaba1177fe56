package com.jk.module.db.entity;

public final class EntityLearnCollectInfo implements F1.d {
   public static final Class entityClass = EntityLearnCollect.class;
   public static final J1.b_2 cursorFactory = new EntityLearnCollectCursor.EntityLearnCollectCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   /**
    * This is created before the static block runs, so each column below gets this instance rather
    * than null.
    */
   public static final EntityLearnCollectInfo instance = new EntityLearnCollectInfo();
   public static final F1.h_2 idColumn;
   public static final F1.h_2 userIdColumn;
   public static final F1.h_2 questionIdColumn;
   public static final F1.h_2 createTimeColumn;
   public static final F1.h_2 kmTypeColumn;
   public static final F1.h_2 carTypeColumn;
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
      return "EntityLearnCollect";
   }

   @Override
   public J1.b_2 Z() {
      return cursorFactory;
   }

   static {
      idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new F1.h_2(instance, 1, 2, String.class, "userId");
      // questionId is a long in this entity but an int in the essence and exam-question entities.
      questionIdColumn = new F1.h_2(instance, 2, 3, Long.TYPE, "questionId");
      createTimeColumn = new F1.h_2(instance, 3, 4, String.class, "createTime");
      kmTypeColumn = new F1.h_2(instance, 4, 5, Integer.TYPE, "kmType");
      carTypeColumn = new F1.h_2(instance, 5, 6, Integer.TYPE, "carType");
      // This order fixes each column's slot: every column's first int equals its index here, 0
      // through 5.
      allColumns = new F1.h_2[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, kmTypeColumn, carTypeColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements J1.c_2 {
      public long a(EntityLearnCollect collect) {
         return collect.id;
      }
   }
}
