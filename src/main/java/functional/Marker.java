package functional;

import app.value.Function;

/**
 * Declares no members beyond those inherited from Function.
 */
public interface Marker extends Function {
}
