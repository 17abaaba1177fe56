/*
 * Dispatcher base that holds pool settings and an a_2 created from them in the constructor.
 * dispatch and dispatchYield both hand blocks to that a_2 and differ only in the boolean flag they
 * pass.
 */
package o2;

import h2.b0_2;

public abstract class f_2 extends b0_2 {
   public final int b;
   public final int c;
   public final long d;
   public final String e;
   public o2.a_2 f;

   public f_2(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
      this.b = corePoolSize;
      this.c = maxPoolSize;
      this.d = idleWorkerKeepAliveNs;
      this.e = schedulerName;
      // Q runs only after all four settings are assigned, because it reads them.
      this.f = this.Q();
   }

   public final o2.a_2 Q() {
      return new o2.a_2(this.b, this.c, this.d, this.e);
   }

   public final void R(Runnable block, i_2 context, boolean tailDispatch) {
      this.f.G(block, context, tailDispatch);
   }

   @Override
   public void dispatch(Q1.j_2 context, Runnable block) {
      o2.a_2.I(this.f, block, null, false, 6, null);
   }

   @Override
   public void dispatchYield(Q1.j_2 context, Runnable block) {
      o2.a_2.I(this.f, block, null, true, 2, null);
   }
}
