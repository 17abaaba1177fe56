/*
 * Final e_2 created active with initParentJob set, whose y0 closes the delegate with no error.
 */
package j2;

import h2.D_2;

public final class q_2 extends e_2 implements r_2 {


    @Override
    public boolean isActive() {
        return super.isActive();
    }


    @Override
    public void x0(Throwable cause, boolean handled) {
        // When the delegate's k accepts the cause, or it was already handled, nothing else
        // happens; otherwise D_2.a gets it with this context.
        if (this.A0().k(cause) || handled) {
            return;
        }

        D_2.a(this.getContext(), cause);
    }

    public void B0(N1.s_2 value) {
        // Mask 1 makes the helper pass null, so this is k(null) on the delegate; value is not
        // used.
        t_2.a_2.a(this.A0(), (Throwable) null, 1, (Object) null);
    }

    @Override
    public void y0(Object value) {
        this.B0((N1.s_2) value);
    }

    public q_2(Q1.j_2 parentContext, d channel) {
        super(parentContext, channel, true, true);
    }
}
