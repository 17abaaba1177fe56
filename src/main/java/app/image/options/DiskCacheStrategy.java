/*
 * Three disk cache strategies; asArray returns a fresh array of all three.
 */
package app.image.options;

public enum DiskCacheStrategy {

    SOURCE,

    TRANSFORMED,

    NONE;

    public static DiskCacheStrategy[] asArray() {
        return new DiskCacheStrategy[] {SOURCE, TRANSFORMED, NONE};
    }
}
