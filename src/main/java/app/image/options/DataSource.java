/*
 * Five data sources; asArray builds a new array of all five in declaration order, so callers
 * cannot disturb each other's copy.
 */
package app.image.options;

public enum DataSource {
    LOCAL,

    REMOTE,

    DATA_DISK_CACHE,

    RESOURCE_DISK_CACHE,

    MEMORY_CACHE;

    public static DataSource[] asArray() {
        return new DataSource[] {LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE};
    }
}
