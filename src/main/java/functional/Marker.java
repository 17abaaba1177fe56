/*
 * Adds no members to kotlin.Function and only names a narrower function type.
 */
package functional;

import kotlin.Function;

public interface Marker extends Function {
}
