/*
 * Factory helpers that choose between b_2 and o_2 for a capacity and an overflow policy.
 */
package j2;

public abstract class g_2 {

    public static final d a(int capacity, a_2 onBufferOverflow, Z1.l_2 onUndeliveredElement) {
        // For capacity -2, d.d0.a() is used under SUSPEND. Capacity -1, the case the error calls
        // CONFLATED, becomes o_2(1, DROP_OLDEST). Capacity 0 becomes b_2(0), or o_2(1, policy) for
        // other policies. Any other capacity, such as 5 with SUSPEND, gives b_2(5).
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity == Integer.MAX_VALUE) {
                        return new b_2(Integer.MAX_VALUE, onUndeliveredElement);
                    } else {
                        return onBufferOverflow == a_2.SUSPEND ? new b_2(capacity, onUndeliveredElement) : new o_2(capacity, onBufferOverflow, onUndeliveredElement);
                    }
                } else {
                    return onBufferOverflow == a_2.SUSPEND ? new b_2(0, onUndeliveredElement) : new o_2(1, onBufferOverflow, onUndeliveredElement);
                }
            } else if (onBufferOverflow != a_2.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            } else {
                return new o_2(1, a_2.DROP_OLDEST, onUndeliveredElement);
            }
        } else {
            return onBufferOverflow == a_2.SUSPEND ? new b_2(d.d0.a(), onUndeliveredElement) : new o_2(1, onBufferOverflow, onUndeliveredElement);
        }
    }

    public static d b(int capacity, a_2 onBufferOverflow, Z1.l_2 onUndeliveredElement, int mask, Object marker) {
        // Each set bit in mask restores a default: 1 sets capacity 0, 2 sets SUSPEND, and 4 drops
        // the handler; mask 5 keeps only the overflow argument.
        int cacity = (mask & 1) != 0 ? 0 : capacity;
        a_2 overflow = (mask & 2) != 0 ? a_2.SUSPEND : onBufferOverflow;
        Z1.l_2 functional = (mask & 4) != 0 ? null : onUndeliveredElement;
        return a(cacity, overflow, functional);
    }
}
