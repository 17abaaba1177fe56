/*
 * Cancels a consumed s_2 after turning the failure cause into a CancellationException.
 */
package j2;

import h2.a0_2;

import java.util.concurrent.CancellationException;

public abstract class l_2 {

    public static final void a( s_2 $this$cancelConsumed, Throwable cause) {
        CancellationException cancel;
        // A null cause stays null, a CancellationException passes as is, and any other throwable
        // is wrapped with a "consumer had failed" message, so a receives either null or a
        // CancellationException.
        if (cause != null) {
            if ((cause instanceof CancellationException) && (cancel = (CancellationException) cause) != null) {
                cause = cancel;
            } else {
                cause = a0_2.a("Channel was consumed, consumer had failed", cause);
            }
        } else {
            cause = null;
        }
        $this$cancelConsumed.a((CancellationException) cause);

    }

}
