package app.route;

import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the store of the learning records (what ObjectBox's BoxStoreBuilder does): the model from
 * SchemaBuilder, the entities, then f(directory) and a() to build it.
 */
public class DatabaseSchema {
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private File directory;

    /**
     * model is what SchemaBuilder wrote. The store reads each entity's columns from its info, so it
     * needs nothing from the model.
     */
    public DatabaseSchema(byte[] model) {
    }

    public void addEntity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /**
     * The directory the store keeps its files in.
     */
    public DatabaseSchema f(File directory) {
        this.directory = directory;
        return this;
    }

    /**
     * Opens the store.
     */
    public BoxStore a() {
        return new BoxStore(directory, entities);
    }
}
