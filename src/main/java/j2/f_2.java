/*
 * Iteration contract: b takes a continuation and returns an Object, and next returns an Object.
 */
package j2;

public interface f_2 {


	Object b(Q1.f_2 continuation);


	Object next();

}
