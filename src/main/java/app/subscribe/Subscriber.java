package app.subscribe;

/**
 * Receives the events of a subscription.
 */
public interface Subscriber {
    void onNext(Object event);
}
