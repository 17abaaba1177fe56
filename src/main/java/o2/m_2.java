/*
 * Singleton dispatcher that sends work to the shared c_2 instance with context l_2.h; it passes
 * true only from dispatchYield.
 */
package o2;

import h2.B_2;

public final class m_2 extends B_2 {
   public static final m_2 a;

   @Override
   public void dispatch(Q1.j_2 context, Runnable block) {
      o2.c_2.g.R(block, l_2.h, false);
   }

   @Override
   public void dispatchYield(Q1.j_2 context, Runnable block) {
      o2.c_2.g.R(block, l_2.h, true);
   }

   @Override
   public B_2 limitedParallelism(int parallelism) {
      m2.n_2.a(parallelism);
      int limit = l_2.d;
      // A request at or above l_2.d returns this instance unchanged.
      return parallelism >= limit ? this : super.limitedParallelism(parallelism);
   }

   static {
      m_2 instance = new m_2();
      a = instance;
   }
}
