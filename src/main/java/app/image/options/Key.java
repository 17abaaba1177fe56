package app.image.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A key whose identifying information can be written to a digest.
 */
public interface Key {
    /**
     * Shared UTF-8 charset so every implementation turns strings into the same digest bytes.
     */
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * Adds the identifying information to the given digest.
     */
    void updateDiskCacheKey(MessageDigest messageDigest);

    /**
     * Declared again so implementations used as cache keys must define value equality together
     * with updateDiskCacheKey.
     */
    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
