package app.image.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Checks;

import java.security.MessageDigest;

/**
 * Represents an option and its value.
 *
 * @param <T> The type of the data associated with this option that will be updated when
 *            {@link #updateDigest(Object, MessageDigest)} is called.
 */
public final class Option<T> {
    /**
     * Adds nothing to the digest, so options using it never change the disk cache key.
     */
    public static final Updater DEFAULT_UPDATER = new Updater() {
        @Override
        public void update(
                @NonNull byte[] keyBytes,
                @NonNull Object value,
                @NonNull MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    public final T value;
    public final String key;
    public final Updater updater;

    /**
     * Lazily filled by getKeyBytes; volatile so an array set on one thread is seen by others. Two
     * threads may both compute it, but they produce equal bytes.
     */
    public volatile byte[] keyBytes;

    /**
     * Returns a new option that uses the given updater when
     * {@link #updateDigest(Object, MessageDigest)} is called.
     *
     * @param key          The disk cache key for the option.
     * @param defaultValue The default value for the option, or null if no default value is provided.
     * @param updater      The updater called by {@link #updateDigest(Object, MessageDigest)}.
     */
    @NonNull
    public static <T> Option<T> of(
            @NonNull String key, @Nullable T defaultValue, @NonNull Updater updater) {
        return new Option<>(key, defaultValue, updater);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Updater emptyUpdater() {
        // One shared updater serves every type; the unchecked cast is harmless because update
        // ignores its value.
        return (Updater<T>) DEFAULT_UPDATER;
    }

    /**
     * Returns a new option for which calls to {@link #updateDigest(Object, MessageDigest)} do not
     * change the digest. Its default value is null.
     *
     * @param key The disk cache key for the option.
     */
    @NonNull
    public static <T> Option<T> memory(@NonNull String key) {
        // A memory-only option: it can affect in-memory lookups, but never the disk cache key.
        return new Option<>(key, null /*defaultValue*/, Option.<T>emptyUpdater());
    }

    /**
     * Returns a new option with the given default value for which calls to
     * {@link #updateDigest(Object, MessageDigest)} do not change the digest.
     *
     * @param key          The disk cache key for the option.
     * @param defaultValue The default value for the option.
     */
    @NonNull
    public static <T> Option<T> memory(@NonNull String key, @Nullable T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
    }

    public Option(@NonNull String key, @Nullable T defaultValue, @NonNull Updater updater) {
        // An empty or null key is rejected here, because equality and hashing depend only on the
        // key.
        this.key = Checks.checkNotEmpty(key);
        this.value = defaultValue;
        this.updater = (Updater) Checks.checkNotNull(updater);
    }

    /**
     * Returns the default value for this option.
     */
    @Nullable
    public T getValue() {
        return value;
    }

    @NonNull
    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            // Encoded once and reused, because every digest update needs these bytes.
            keyBytes = key.getBytes(Key.CHARSET_UTF8);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        // Only the key string is compared. Two options with the same key but different defaults or
        // updaters are equal and replace each other in Options.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * The key bytes go to the updater with the value, so the updater can mix both into the digest.
     */
    public void updateDigest(@NonNull T newValue, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), newValue, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    /**
     * Implement to update the disk cache key for an option when
     * {@link Option#updateDigest(Object, MessageDigest)} is called.
     *
     * @param <T> The type of the data.
     */
    public interface Updater<T> {
        void update(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
