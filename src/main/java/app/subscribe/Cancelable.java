/*
 * Minimal contract for anything that can be stopped through one cancel call.
 */
package app.subscribe;

public interface Cancelable {
    void cancel();
}
