/*
 * Two decode formats, with DEFAULT fixed to PREFER_ARGB_8888; asArray returns a fresh array of
 * both.
 */
package app.image.options;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    /**
     * The default decode format.
     */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;

    public static DecodeFormat[] asArray() {
        return new DecodeFormat[] {PREFER_ARGB_8888, PREFER_RGB_565};
    }
}
