// Stand-in for ObjectBox's io.objectbox.Box (objectbox-java), under the member names the app calls
// (obfuscated in the app): m() = query(), n(condition) = query(condition), k(entity) = put,
// l(entities) = put(Collection), c(id) = get, r(id) = remove(id), s(entity) = remove(entity),
// t() = removeAll; plus query() and count() under their own names.
// The objects are kept as rows (property name -> value) in memory and the whole box is written to
// <store directory>/<EntityName>.json (fastjson) after every change, so a new BoxStore over the same
// directory sees them. A put goes through the entity's own Cursor (its CursorFactory), as in
// ObjectBox; reads set the entity's fields named by its properties.
package io.objectbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final File file;
    private final String idName;
    private final TreeMap<Long, Map<String, Object>> rows = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info, File file) {
        this.store = store;
        this.info = info;
        this.file = file;
        String id = null;
        for (Property<T> property : info.V()) {
            if (property.isId) {
                id = property.name;
            }
        }
        this.idName = id;
        load();
    }

    public QueryBuilder<T> m() {
        return new QueryBuilder<>(this, null);
    }

    public QueryBuilder<T> query() {
        return m();
    }

    public QueryBuilder<T> n(QueryCondition<T> condition) {
        return new QueryBuilder<>(this, condition);
    }

    /**
     * Returns the id; a new object (id 0) gets the next id, which its cursor writes back to it.
     */
    public synchronized long k(T entity) {
        long id = info.Z().a(new Transaction(), 0, store).I(entity);
        save();
        return id;
    }

    public synchronized void l(Collection<T> entities) {
        for (T entity : entities) {
            info.Z().a(new Transaction(), 0, store).I(entity);
        }
        save();
    }

    public synchronized T c(long id) {
        Map<String, Object> row = rows.get(id);
        return row == null ? null : toEntity(row);
    }

    public synchronized void r(long id) {
        if (rows.remove(id) != null) {
            save();
        }
    }

    public void s(T entity) {
        r(info.T().a(entity));
    }

    public synchronized void t() {
        rows.clear();
        save();
    }

    public synchronized long count() {
        return rows.size();
    }

    // ---- for Cursor and Query

    /**
     * Stores one object's values (as collected by its cursor) under key, or under a new id when key
     * is 0; returns the id.
     */
    synchronized long store(long key, Map<String, Object> row) {
        long id = key != 0 ? key : lastId + 1;
        lastId = Math.max(lastId, id);
        row.put(idName, id);
        rows.put(id, row);
        return id;
    }

    public synchronized List<Map<String, Object>> rows() {
        return new ArrayList<>(rows.values());
    }

    public long idOf(Map<String, Object> row) {
        return (Long) row.get(idName);
    }

    public synchronized void removeIds(long[] ids) {
        for (long id : ids) {
            rows.remove(id);
        }
        save();
    }

    public T toEntity(Map<String, Object> row) {
        try {
            T entity = info.W().getDeclaredConstructor().newInstance();
            for (Property<T> property : info.V()) {
                Object value = row.get(property.name);
                Field field = info.W().getDeclaredField(property.name);
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (value == null) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, value.toString());
                } else if (type == boolean.class) {
                    field.setBoolean(entity, ((Number) value).longValue() != 0);
                } else if (type == int.class) {
                    field.setInt(entity, ((Number) value).intValue());
                } else {
                    field.setLong(entity, ((Number) value).longValue());
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.Y(), e);
        }
    }

    // ---- the file

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            lastId = json.getLongValue("lastId");
            for (Object item : json.getJSONArray("rows")) {
                Map<String, Object> row = new HashMap<>();
                for (Map.Entry<String, Object> entry : ((JSONObject) item).entrySet()) {
                    Object value = entry.getValue();
                    // fastjson reads whole numbers back as Integer or Long; the cursors store longs
                    if (value instanceof Number && !(value instanceof BigDecimal)) {
                        value = ((Number) value).longValue();
                    }
                    row.put(entry.getKey(), value);
                }
                rows.put((Long) row.get(idName), row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void save() {
        JSONObject json = new JSONObject();
        json.put("lastId", lastId);
        json.put("rows", rows.values());
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot write " + file);
        }
    }
}
