package app.config;

/**
 * Debug switch of the build: off in the app as it ships.
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
}
