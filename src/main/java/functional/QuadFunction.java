/*
 * Four-argument function type in the Kotlin Function hierarchy, with untyped arguments and result
 * passed through invoke.
 */
package functional;

import kotlin.Function;

public interface QuadFunction extends Function {
    Object invoke(Object marker1, Object marker2, Object marker3, Object marker4);
}
