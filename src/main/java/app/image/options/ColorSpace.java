/*
 * Two color spaces; asArray returns a fresh array of both, in declaration order.
 */
package app.image.options;

public enum ColorSpace {
    SRGB,

    DISPLAY_P3;

    public static ColorSpace[] asArray() {
        return new ColorSpace[] {SRGB, DISPLAY_P3};
    }
}
