/*
 * Wraps one fixed value as a ValueProvider. getValue returns it, and toString prints it, giving
 * "null" for a null value.
 */
package app.value;

import java.io.Serializable;

public final class ConstantValue implements ValueProvider, Serializable {
    public final Object value;

    public ConstantValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
