/*
 * Contract for objects that accept a Theme value through setTheme.
 */
package app.theme;

public interface ThemeAware {
    void setTheme(Theme theme);
}
