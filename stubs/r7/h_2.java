/*
 * Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name (family A), handing on
 * to kotlin-stdlib. Family B files read the same name as kotlin.Unit: its static field a.
 */
package r7;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private h_2() {
    }

    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void p(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static void o(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void l(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void t(int radix) {
        kotlin.text.CharsKt.checkRadix(radix);
    }
}
