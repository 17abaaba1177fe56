/*
 * Joins E_2 and t_2 into one type, implemented by q_2.
 */
package j2;

import h2.E_2;

public interface r_2 extends E_2, t_2 {

}
