/*
 * Marks a subscriber that wraps another and exposes the wrapped target through getTarget.
 */
package app.subscribe;

public interface SubscriberWrapper {
    Subscriber getTarget();
}
