/*
 * Holds a K0_2 waiter and prints it as WaiterEB(...).
 */
package j2;

import h2.K0_2;

public final class u_2 {

    public final K0_2 a;

    public u_2(K0_2 waiter) {
        this.a = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + a + ")";
    }
}
