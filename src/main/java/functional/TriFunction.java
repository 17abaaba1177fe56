/*
 * Three-argument function type that names its one method apply rather than invoke, with untyped
 * arguments and result.
 */
package functional;

import kotlin.Function;

public interface TriFunction extends Function {
    Object apply(Object marker1, Object marker2, Object marker3);
}
