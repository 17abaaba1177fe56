// Stand-in for ObjectBox's io.objectbox.Property (objectbox-java), under the names the app uses:
// field c = id (the property id the cursors store values under), c(String, StringOrder) = equal,
// a(long) = equal. The name is the entity's field name, which the stand-in store reads and sets.
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

public class Property<ENTITY> {
    public final int c;
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.c = id;
        this.name = name;
        this.isId = isId;
    }

    public QueryCondition<ENTITY> c(String value, QueryBuilder.StringOrder order) {
        return new QueryCondition<>(row -> value.equalsIgnoreCase((String) row.get(name)));
    }

    public QueryCondition<ENTITY> a(long value) {
        return new QueryCondition<>(row -> row.get(name) != null && ((Number) row.get(name)).longValue() == value);
    }
}
