/*
 * Stand-in for kotlin.Unit (family B, readable names): INSTANCE is Unit.INSTANCE.
 */
package q7;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
