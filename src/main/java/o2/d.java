/*
 * Subclass of r_2 whose constructor passes false to it.
 */
package o2;

import m2.r_2;

public final class d extends r_2 {
   public d() {
      super(false);
   }
}
