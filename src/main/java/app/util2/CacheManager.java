/*
 * Stores serialized objects in files under a per-name folder of the app's cache dir, one file per
 * key, with the file named after the key's hash. getCache hands out one CacheManager per folder
 * name from a static map. put writes an expiry time, then the object; get reads the time first and
 * deletes and skips entries past it. Reads and writes lock on the CacheManager, so calls on the
 * same cache do not overlap.
 */
package app.util2;

import com.jk.module.library.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects cached under a key, each in a file of the app's cache dir (one folder per cache), with
 * an optional lifetime in seconds.
 */
public class CacheManager {
    /**
     * Folder name to its single CacheManager; guarded by the class lock in getCache.
     */
    private static final Map<String, CacheManager> caches = new HashMap<>();

    private final File dir;

    private CacheManager(String name) {
        dir = new File(BaseApp.getAppContext().getCacheDir(), name);
    }

    /**
     * Repeated calls with one name return the same object, which is what makes the per-cache lock
     * in put and get effective.
     */
    public static synchronized CacheManager getCache(String name) {
        CacheManager cache = caches.get(name);
        if (cache == null) {
            cache = new CacheManager(name);
            caches.put(name, cache);
        }
        return cache;
    }

    public static CacheManager getInstance() {
        return getCache("cache");
    }

    public static CacheManager getDefaultCache() {
        return getInstance();
    }

    public static CacheManager getLearnCache() {
        return getCache("learn_cache");
    }

    public void put(String key, Object value) {
        put(key, value, 0);
    }

    /**
     * seconds of 0 or less keep the value until it is replaced or removed.
     */
    public synchronized void put(String key, Object value, int seconds) {
        // Creates the folder on first write, so get and clear work on a cache never written.
        dir.mkdirs();
        // 0 means no expiry. Otherwise it is now plus the lifetime in milliseconds, e.g. 60
        // seconds gives now + 60000. The long multiply keeps large lifetimes from overflowing an
        // int.
        long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiry);
            out.writeObject((Serializable) value);
        } catch (Exception e) {
            Logger.logError("cache", e);
            file(key).delete();
        }
    }

    public synchronized Object get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            long expiry = in.readLong();
            // Expired entries are deleted on the read that finds them, so each lapses lazily.
            if (expiry > 0 && expiry < System.currentTimeMillis()) {
                f.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            Logger.logError("cache", e);
            return null;
        }
    }

    public String getString(String key) {
        Object value = get(key);
        // Any non-String value reads as null, just like a missing one.
        return value instanceof String ? (String) value : null;
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    public synchronized void clear() {
        // listFiles gives null when the folder was never created.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
