/*
 * Removes from a set of subscribers each entry equal to the given subscriber. It also removes any
 * wrapper chain whose innermost target equals that subscriber or has been cleared to null. A null
 * set is ignored.
 */
package app.subscribe;

import java.util.Iterator;
import java.util.Set;

public abstract class SubscriptionUtil {
    public static void removeMatching(Set set, Subscriber subscriber) {
        if (set == null) {
            return;
        }
        for (Iterator<Subscriber> iter = ((Set<Subscriber>) set).iterator(); iter.hasNext();) {
            Subscriber it = iter.next();
            if (it.equals(subscriber)) {
                iter.remove();
            } else if (it instanceof SubscriberWrapper) {
                Subscriber unwrapped = it;
                // Unwraps nested wrappers down to the first target that is not itself a wrapper.
                while (unwrapped instanceof SubscriberWrapper) {
                    unwrapped = ((SubscriberWrapper) unwrapped).getTarget();
                }
                if (unwrapped == null || unwrapped.equals(subscriber)) {
                    iter.remove();
                }
            }
        }
    }
}
