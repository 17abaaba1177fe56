/*
 * Sets up and performs one subscription. subscribe optionally wraps the subscriber in a
 * WeakSubscriber, builds a CancelableSubscription over it, and signals the observer at once. By
 * default the observer gets onNext and then onComplete. changesOnly drops the onComplete, and
 * single sends onComplete alone.
 */
package app.subscribe;

public class SubscribeBuilder {
    public final Observer observer;
    public final Object value;

    public boolean single;
    public boolean changesOnly;
    public boolean useWeak;

    public Subscriber subscriber;

    public SubscribeBuilder(Observer observer, Object value) {
        this.observer = observer;
        this.value = value;
    }

    public Cancelable subscribe(Subscriber subscriber) {
        WeakSubscriber weakSubscriber = null;
        if (useWeak) {
            weakSubscriber = new WeakSubscriber(subscriber);
            subscriber = weakSubscriber;
        }

        // When useWeak is set, the stored subscriber is the weak wrapper, not the caller's object.
        this.subscriber = subscriber;
        CancelableSubscription cancelable = new CancelableSubscription(observer, value, subscriber);
        // the weak wrapper cancels this subscription once its target is gone
        if (weakSubscriber != null) {
            weakSubscriber.setCancelable(cancelable);
        }
        if (single) {
            if (changesOnly) {
                // Setting both flags throws here, before the observer is signalled at all.
                throw new IllegalStateException("Illegal combination of single() and onlyChanges()");
            }
            observer.onComplete(subscriber, value);
        } else {
            observer.onNext(subscriber, value);
            if (!changesOnly) {
                observer.onComplete(subscriber, value);
            }
        }
        return cancelable;
    }

    public SubscribeBuilder onlyChanges2() {
        this.changesOnly = true;
        return this;
    }

    public SubscribeBuilder useWeakReference() {
        useWeak = true;
        return this;
    }
}
