package app.math;

/**
 * Ranges util  use for Kotlin
 *
 */
public abstract class RangeUtils {
 /**
  * For a positive modulus the result lies in [0, modulus). For example, modDiff(10, 3, 4) gives
  * floorMod(2 - 3, 4) = 3.
  */
 public static final int modDiff(int a, int b, int modulus) {
  int ma = floorMod(a, modulus);
  int mb = floorMod(b, modulus);
  return (floorMod(ma - mb, modulus));
 }

 public static final long modDiffLong(long a, long b, long modulus) {
  long ma = floorModLong(a, modulus);
  long mb = floorModLong(b, modulus);
  return (floorModLong(ma - mb, modulus));
 }




 /**
  * Returns the last value reached from start by step without passing end. For example, start 1,
  * end 10, step 4 gives 9 (1, 5, 9). An empty range returns end.
  */
 public static final int lastInProgression(int start, int end, int step) {
  if (step > 0) {
   return (start < end) ? end - modDiff(end, start, step) : end;
  }else if (step >= 0) {
   throw new IllegalArgumentException("Step is zero.");
  } else {
   return (start > end) ? end + modDiff(start, end, -step) : end;
  }
 }

 public static final long lastInProgressionLong(long start, long end, long step) {

  if (step > 0) {
   return (start < end) ? end - modDiffLong(end, start, step) : end;
  }else if (step >= 0){
   throw new IllegalArgumentException("Step is zero.");
  }else {
   return (start > end) ? end + modDiffLong(start, end, -step) : end;
  }
 }


 /**
  * Calculates the modulo of this number for a given divisor
  * taking into consideration that the number can be negative.
  *
  * This functionality is similar to the pure Java implementation of [Math#floorMod(int,int)].
  */
 public static final int floorMod(int x, int y) {
  // Java % keeps the dividend's sign, and adding y moves a negative remainder into [0, y). For
  // example, floorMod(-1, 4) gives 3.
  int mod = x % y;
  return mod >= 0 ? mod : mod + y;
 }

 /**
  * Calculates the modulo of this number for a given divisor
  * taking into consideration that the number can be negative.
  *
  * This functionality is similar to the pure Java implementation of [Math#floorMod(long,long)].
  */

 public static final long floorModLong(long x, long y) {
  long mod = x % y;
  return mod >= 0 ? mod : mod + y;
 }
}
