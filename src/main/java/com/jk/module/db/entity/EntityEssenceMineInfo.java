package com.jk.module.db.entity;

public final class EntityEssenceMineInfo implements F1.d {
   public static final Class entityClass = EntityEssenceMine.class;
   public static final J1.b_2 cursorFactory = new EntityEssenceMineCursor.EntityEssenceMineCursorFactory();
   public static final IdGetter idGetter = new IdGetter();
   public static final EntityEssenceMineInfo instance = new EntityEssenceMineInfo();
   public static final F1.h_2 idColumn;
   public static final F1.h_2 userIdColumn;
   public static final F1.h_2 questionIdColumn;
   public static final F1.h_2 createTimeColumn;
   public static final F1.h_2 contentColumn;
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
      return "EntityEssenceMine";
   }

   @Override
   public J1.b_2 Z() {
      return cursorFactory;
   }

   static {
      // Columns run id, userId, questionId, createTime, content. Each column's first int matches
      // its place in allColumns, e.g. contentColumn is 4, with 5 beside it.
      idColumn = new F1.h_2(instance, 0, 1, Long.TYPE, "id", true, "id");
      userIdColumn = new F1.h_2(instance, 1, 2, String.class, "userId");
      questionIdColumn = new F1.h_2(instance, 2, 3, Integer.TYPE, "questionId");
      // createTime is stored as a long here, while the exam and learn entities keep it as a
      // String.
      createTimeColumn = new F1.h_2(instance, 3, 4, Long.TYPE, "createTime");
      contentColumn = new F1.h_2(instance, 4, 5, String.class, "content");
      allColumns = new F1.h_2[]{idColumn, userIdColumn, questionIdColumn, createTimeColumn, contentColumn};
      primaryKeyColumn = idColumn;
   }

   public static final class IdGetter implements J1.c_2 {
      public long a(EntityEssenceMine mine) {
         return mine.id;
      }
   }
}
