/*
 * Shared singleton dispatcher that reports itself as Dispatchers.Default; it is built from fixed
 * l_2 pool settings and cannot be closed.
 */
package o2;

import h2.B_2;

public final class c_2 extends f_2 {
   public static final c_2 g = new c_2();
   
   public c_2() {
      super(l_2.c, l_2.d, l_2.e, l_2.a);
   }

   @Override
   public B_2 limitedParallelism(int parallelism) {
      m2.n_2.a(parallelism);
      int limit = l_2.c;
      // A request at or above l_2.c returns this dispatcher itself; smaller values get the
      // parent's limited view.
      return parallelism >= limit ? this : super.limitedParallelism(parallelism);
   }

   @Override
   public void close() {
      throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
   }

   @Override
   public String toString() {
      return "Dispatchers.Default";
   }
}
