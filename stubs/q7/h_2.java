/*
 * Stand-in for kotlin.Unit (family A): a is Unit.INSTANCE.
 */
package q7;

public final class h_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private h_2() {
    }
}
