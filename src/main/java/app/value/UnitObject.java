/*
 * Singleton marker object whose toString returns the fixed text kotlin.Unit.
 */
package app.value;

public final class UnitObject {
    public static final UnitObject INSTANCE = new UnitObject();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
