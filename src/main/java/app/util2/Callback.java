/*
 * Generic callback whose untyped varargs must match what caller and receiver agree on.
 */
package app.util2;

public interface Callback {
    void onCallBack(Object... objects);
}
