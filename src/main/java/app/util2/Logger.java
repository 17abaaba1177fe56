/*
 * Debug-only logging over android.util.Log. The four level helpers and the general log method
 * write nothing unless DebugConfig.DEBUG is true.
 */
package app.util2;

import android.util.Log;

import app.config.DebugConfig;

public abstract class Logger {

    public static void logDebug(String tag, Object... contents) {
        log(Log.DEBUG, null, tag, contents);
    }

    public static void logError(String tag, Object... contents) {
        log(Log.ERROR, null, tag, contents);
    }

    public static void logInfo(String tag, Object... contents) {
        log(Log.INFO, null, tag, contents);
    }

    public static void logWarn(String tag, Object... contents) {
        log(Log.WARN, null, tag, contents);
    }

    public static void log(int priority, Throwable throwable, String tag, Object... contents) {
        if (!DebugConfig.DEBUG) {
            return;
        }
        StringBuilder buff = new StringBuilder();
        // The level helpers always pass a null throwable, so an exception given to them as content
        // is appended through its toString and its stack trace is never printed. Null elements are
        // appended as the text "null", with no separators.
        if (throwable == null) {
            if (contents != null) {
                for (Object content : contents) {
                    buff.append(content);
                }
            }
        } else {
            // When a throwable is given, the contents are ignored and only its message and stack
            // trace are logged.
            buff.append(String.format("%1$s\n%2$s", throwable.getMessage(),
                    Log.getStackTraceString(throwable)));
        }

        Log.println(priority, tag, buff.toString());
    }

}
