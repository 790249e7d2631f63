/*
 * Singleton whose private constructor keeps INSTANCE the only object; it prints as "kotlin.Unit".
 */
package core;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
