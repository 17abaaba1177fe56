// Stand-in for ObjectBox's io.objectbox.Cursor (objectbox-java), under the names the app's generated
// cursors use: field b = the cursor handle, g(entity) = getId, I(entity) = put, and the collect
// calls, which here hand the collected values (property id -> value; id 0 marks an unused slot) to
// the entity's Box instead of the native store.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Collect calls fill a map, skipping id 0 and null values, and hand it to the entity's in-memory
 * Box instead of ObjectBox's native store. The transaction passed in is ignored, as are the cursor
 * handle and flags given to each collect call.
 */
public abstract class Cursor<T> {
    protected final long b;
    private final EntityInfo<T> info;
    private final Box<T> box;
    private final Map<String, Object> row = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.b = cursor;
        this.info = entityInfo;
        this.box = boxStore.u(entityInfo.W());
    }

    public abstract long g(T entity);

    public abstract long I(T entity);

    private void value(int propertyId, Object value) {
        if (propertyId == 0 || value == null) {
            return;
        }
        for (Property<T> property : info.V()) {
            if (property.c == propertyId) {
                row.put(property.name, value);
            }
        }
    }

    private long store(long key) {
        long id = box.store(key, new HashMap<>(row));
        row.clear();
        return id;
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        value(idStr1, valueStr1);
        value(idStr2, valueStr2);
        value(idStr3, valueStr3);
        value(idBA1, valueBA1);
        value(idLong1, valueLong1);
        value(idLong2, valueLong2);
        value(idLong3, valueLong3);
        value(idInt1, (long) valueInt1);
        value(idInt2, (long) valueInt2);
        value(idInt3, (long) valueInt3);
        value(idFloat1, (double) valueFloat1);
        value(idDouble1, valueDouble1);
        return store(keyIfComplete);
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idLong4, long valueLong4) {
        value(idLong1, valueLong1);
        value(idLong2, valueLong2);
        value(idLong3, valueLong3);
        value(idLong4, valueLong4);
        return store(keyIfComplete);
    }
}
