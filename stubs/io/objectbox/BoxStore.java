// Stand-in for ObjectBox's io.objectbox.BoxStore (objectbox-java), whose native library is not
// served for this machine. u(Class) is the app's (obfuscated) name for boxFor. Each entity class
// has one Box, kept in memory and written to <directory>/<EntityName>.json after every change.
// Built by app.route.DatabaseSchema (the app's stand-in for BoxStoreBuilder).
package io.objectbox;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoxStore {
    private final File directory;
    private final Map<Class<?>, EntityInfo<?>> infos = new LinkedHashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    public BoxStore(File directory, Collection<EntityInfo<?>> entities) {
        this.directory = directory;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Cannot create " + directory);
        }
        for (EntityInfo<?> info : entities) {
            infos.put(info.W(), info);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> u(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not an entity of this store");
            }
            box = new Box<>(this, info, new File(directory, info.Y() + ".json"));
            boxes.put(entityClass, box);
        }
        return box;
    }

    public <T> Box<T> boxFor(Class<T> entityClass) {
        return u(entityClass);
    }

    public Collection<Class<?>> getAllEntityClasses() {
        return infos.keySet();
    }
}
