/*
 * Abstract h2.a_2 subclass that also acts as a d by forwarding every channel operation to the
 * delegate given at construction. Cancelling it passes the converted exception to the delegate
 * before w handles the same instance.
 */
package j2;

import h2.l0;
import h2.s0_2;

import java.util.concurrent.CancellationException;

public abstract class e_2 extends h2.a_2 implements d {

    public final d A0() {
        return this.d;
    }

    @Override
    public final void a(CancellationException cause) {
        // If V() returns true the call is ignored; otherwise a null cause is replaced with a new
        // l0 built from s0_2.q(this) and this.
        if (this.V()) {
            return;
        }
        if (cause == null) {
            cause = new l0(s0_2.q(this), null, this);
        }
        this.y((Throwable) cause);
    }

    @Override
    public void h(Z1.l_2 handler) {
        this.d.h(handler);
    }


    @Override
    public f_2 iterator() {
        return this.d.iterator();
    }


    @Override
    public Object j(Object element, Q1.f_2 continuation) {
        return this.d.j(element, continuation);
    }

    @Override
    public boolean k(Throwable cause) {
        return this.d.k(cause);
    }

    @Override
    public Object l(Object element) {
        return this.d.l(element);
    }

    @Override
    public boolean n() {
        return this.d.n();
    }

    public final d d;



    public e_2(Q1.j_2 parentContext, d delegate, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
        this.d = delegate;
    }



    @Override
    public void y(Throwable cause) {
        // The delegate receives the converted exception first, then w gets the same instance.
        CancellationException exception = s0_2.p0(this, cause, null, 1, null);
        this.d.a(exception);
        this.w(exception);
    }

}
