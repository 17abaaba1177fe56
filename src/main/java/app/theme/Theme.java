/*
 * Four named themes, used as the argument to ThemeAware.setTheme.
 */
package app.theme;

public enum Theme {
    Blue,
    Green,
    Orange,
    Red
}
