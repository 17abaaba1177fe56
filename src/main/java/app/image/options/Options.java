/*
 * Stores option values in a map keyed by Option, whose equality depends only on its key string, so
 * two options with the same key share one slot. As a Key, updateDiskCacheKey hands each stored
 * entry, in the map's index order, to that option's updater, so options built with the empty
 * updater leave the digest untouched. get falls back to the option's default only when no entry
 * exists. put and remove return this for chaining, and equals and hashCode compare only the stored
 * maps.
 */
package app.image.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * 采用键值对的形式存储选项，键的唯一性由其 hashCode() 方法和 equals() 方法保证。
 * 键的属性封装在 Option<Data> 对象中。
 */
public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<Option<?>, Object>();

    /**
     * 根据 {@link Option} 中的 Updater 更新 messageDigest
     */
    public static <T> void updateEntry(@NonNull Option<T> option, @NonNull Object value,
            @NonNull MessageDigest messageDigest) {
        // The cast is unchecked; it relies on put having stored a value of the option's own type
        // T.
        option.updateDigest((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey is checked instead of testing for null, so an explicitly stored null would
        // be returned rather than the option's default.
        return values.containsKey(option)
                ? (T) values.get(option)
                : option.getValue();
    }

    public void putAll(@NonNull Options options) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.values);
    }

    @NonNull
    public Options remove(@NonNull Option<?> option) {
        values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @NonNull
    public <T> Options put(@NonNull Option<T> key, @NonNull T value) {
        values.put(key, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
