/*
 * Two display modes, Small and Full, with no behaviour attached.
 */
package app.util;

public enum DisplayMode {
    Small,
    Full
}
