/*
 * Argument guards that hand back their argument unchanged when it passes, so they can be used
 * inline.
 */
package app.util;

import android.text.TextUtils;

public class Checks {

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
