/*
 * Pairs cancellation through a with an f_2 iterator; l_2 calls a.
 */
package j2;

import java.util.concurrent.CancellationException;

public interface s_2 {

    /**
     * cancel 操作
     */
    void a(CancellationException cancelException);


    f_2 iterator();
}
