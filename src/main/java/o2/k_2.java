/*
 * Task that wraps a Runnable together with the submission time and context kept by h_2.
 */
package o2;

import h2.I_2;

public final class k_2 extends h_2 {
   public final Runnable c;

   public k_2(Runnable block, long submissionTime, i_2 taskContext) {
      super(submissionTime, taskContext);
      this.c = block;
   }

   @Override
   public void run() {
      try {
         this.c.run();
      } finally {
         // Runs b.a() whether the block returns normally or throws.
         b.a();
      }

   }

   @Override
   public String toString() {
      return "Task[" + I_2.a(this.c) + '@' + I_2.b(this.c) + ", " + this.a + ", " + this.b + ']';
   }
}
