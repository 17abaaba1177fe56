/*
 * Names the four corners; allCorners returns a new array of them on each call.
 */
package app.position;

/**
 * 四个角的位置
 */

public enum Corner {

 LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM;

 public static Corner[] allCorners(){
  return new Corner[] { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM };
 }
}
