/*
 * Forwards events to a subscriber that is held only through a WeakReference. Once the target has
 * been collected, the next onNext cancels the attached subscription instead of delivering the
 * event, so setCancelable must run before any events flow. The hash is fixed at construction, so
 * the wrapper can still be found in hash sets after its target is gone.
 */
package app.subscribe;

import java.lang.ref.WeakReference;

public class WeakSubscriber implements Subscriber, SubscriberWrapper {
    public final WeakReference reference;
    public Cancelable cancelable;
    private final int hash;

    public WeakSubscriber(Subscriber subscriber) {
        reference = new WeakReference<>(subscriber);
        // A null target falls back to this wrapper's own identity hash.
        hash = subscriber != null ? subscriber.hashCode() : System.identityHashCode(this);
    }

    @Override
    public Subscriber getTarget() {
        return (Subscriber) reference.get();
    }

    @Override
    public void onNext(Object event) {
        Subscriber subscriber = (Subscriber) reference.get();
        if (subscriber != null) {
            subscriber.onNext(event);
        } else {
            cancelable.cancel();
        }
    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers are equal when they hold the same live target. hashCode uses that target's
        // hash to match, and keeps it after the target is collected.
        if (other instanceof WeakSubscriber) {
            Subscriber subscriber = (Subscriber) reference.get();
            if (subscriber != null && subscriber == ((WeakSubscriber) other).reference.get()) {
                return true;
            }
        } else {
            return false;
        }
        // Otherwise a wrapper is equal only to itself, as Object.equals decides.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
