/*
 * Handle that ties an observer, a value and a subscriber together. Its cancel tells the observer
 * once, via onCancel, and then drops all three references.
 */
package app.subscribe;

public class CancelableSubscription implements Cancelable {
    public Observer observer;
    public Subscriber subscriber;
    public Object value;
    /**
     * Volatile so other threads see the flag without taking the lock.
     */
    public volatile boolean cancelled;

    public CancelableSubscription(Observer observer, Object value, Subscriber subscriber) {
        this.observer = observer;
        this.value = value;
        this.subscriber = subscriber;
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;

        // After the first cancel the observer is null, so a repeated cancel only sets the flag.
        if (observer != null) {
            observer.onCancel(subscriber, value);
            observer = null;
            value = null;
            subscriber = null;
        }
    }
}
