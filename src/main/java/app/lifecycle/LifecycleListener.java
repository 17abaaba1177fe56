/*
 * Callback contract notified through onStop when something it watches stops.
 */
package app.lifecycle;

public interface LifecycleListener {
    void onStop();
}
