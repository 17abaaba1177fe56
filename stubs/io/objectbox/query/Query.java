// Stand-in for ObjectBox's io.objectbox.query.Query (objectbox-java), under the member names the app
// calls (obfuscated in the app): T() = find, U(offset, limit) = find(offset, limit), V() = findFirst,
// G() = count, W() = findIds, Y() = remove; plus find(offset, limit) and remove under their own
// names. Like ObjectBox, each call runs the query again over the box's current objects, in id order
// unless the builder ordered them.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<String, Object>> test;
    private final Comparator<Map<String, Object>> order;

    Query(Box<T> box, Predicate<Map<String, Object>> test, Comparator<Map<String, Object>> order) {
        this.box = box;
        this.test = test;
        this.order = order;
    }

    private List<Map<String, Object>> rows() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : box.rows()) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    public List<T> T() {
        return U(0, 0);
    }

    /**
     * limit 0 means no limit.
     */
    public List<T> U(long offset, long limit) {
        List<T> result = new ArrayList<>();
        List<Map<String, Object>> rows = rows();
        for (int i = (int) Math.min(offset, rows.size()); i < rows.size() && (limit <= 0 || result.size() < limit); i++) {
            result.add(box.toEntity(rows.get(i)));
        }
        return result;
    }

    public List<T> find(long offset, long limit) {
        return U(offset, limit);
    }

    public T V() {
        List<T> first = U(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    public long G() {
        return rows().size();
    }

    public long[] W() {
        List<Map<String, Object>> rows = rows();
        long[] ids = new long[rows.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = box.idOf(rows.get(i));
        }
        return ids;
    }

    public long Y() {
        long[] ids = W();
        box.removeIds(ids);
        return ids.length;
    }

    public long remove() {
        return Y();
    }

    public void close() {
    }
}
