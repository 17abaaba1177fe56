package app.subscribe;

import java.util.Set;

public abstract class SubscriptionUtil {
    public static void removeMatching(Set set, Subscriber subscriber) {
        if (set == null) {
            return;
        }
        for (Subscriber it : (Set<Subscriber>) set) {
            if (it.equals(subscriber)) {
                set.remove(it);
            } else if (it instanceof SubscriberWrapper) {
                Subscriber unwrapped = it;
                // Wrappers may nest, so unwrap to the innermost target. A null target means a weak
                // referent was cleared, and that entry is removed whatever subscriber was given.
                while (unwrapped instanceof SubscriberWrapper) {
                    unwrapped = ((SubscriberWrapper) unwrapped).getTarget();
                }
                if (unwrapped == null || unwrapped.equals(subscriber)) {
                    set.remove(it);
                }
            }
        }
    }
}
