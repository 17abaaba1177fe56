// Stand-in for ObjectBox's io.objectbox.query.QueryBuilder (objectbox-java), under the member names
// the app calls (obfuscated in the app): k(p, String, order) = equal, j(p, long) = equal,
// l(p, boolean) = equal, m(p, long) = greater, u(p, long) = greaterOrEqual, y(p, long) = notEqual,
// q(p, long[]) = in, A() = and, t(p) = notNull, C(p) = orderDesc, b() = build; plus equal and
// build under their own names. Conditions are joined with AND, as ObjectBox does by default.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE
    }

    private final Box<T> box;
    private final List<Predicate<Map<String, Object>>> conditions = new ArrayList<>();
    private final List<Comparator<Map<String, Object>>> orders = new ArrayList<>();

    public QueryBuilder(Box<T> box, QueryCondition<T> condition) {
        this.box = box;
        if (condition != null) {
            conditions.add(condition.test);
        }
    }

    private QueryBuilder<T> where(Predicate<Map<String, Object>> test) {
        conditions.add(test);
        return this;
    }

    private static Long number(Map<String, Object> row, Property<?> property) {
        Object value = row.get(property.name);
        return value == null ? null : ((Number) value).longValue();
    }

    public QueryBuilder<T> k(Property<T> property, String value, StringOrder order) {
        return where(property.c(value, order).test);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return k(property, value, order);
    }

    public QueryBuilder<T> j(Property<T> property, long value) {
        return where(property.a(value).test);
    }

    public QueryBuilder<T> l(Property<T> property, boolean value) {
        return j(property, value ? 1 : 0);
    }

    public QueryBuilder<T> m(Property<T> property, long value) {
        return where(row -> number(row, property) != null && number(row, property) > value);
    }

    public QueryBuilder<T> u(Property<T> property, long value) {
        return where(row -> number(row, property) != null && number(row, property) >= value);
    }

    public QueryBuilder<T> y(Property<T> property, long value) {
        return where(row -> number(row, property) != null && number(row, property) != value);
    }

    public QueryBuilder<T> q(Property<T> property, long[] values) {
        return where(row -> {
            Long number = number(row, property);
            if (number != null) {
                for (long value : values) {
                    if (value == number) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    public QueryBuilder<T> A() {
        return this;
    }

    public QueryBuilder<T> t(Property<T> property) {
        return where(row -> row.get(property.name) != null);
    }

    /**
     * Descending; a row without the value goes last.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> C(Property<T> property) {
        orders.add(Comparator.comparing(row -> (Comparable) row.get(property.name),
                Comparator.nullsLast(Comparator.reverseOrder())));
        return this;
    }

    public Query<T> b() {
        Predicate<Map<String, Object>> test = row -> true;
        for (Predicate<Map<String, Object>> condition : conditions) {
            test = test.and(condition);
        }
        Comparator<Map<String, Object>> order = null;
        for (Comparator<Map<String, Object>> next : orders) {
            order = order == null ? next : order.thenComparing(next);
        }
        return new Query<>(box, test, order);
    }

    public Query<T> build() {
        return b();
    }
}
