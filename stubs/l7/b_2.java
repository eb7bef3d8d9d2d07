/*
 * Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name (family B), handing on to
 * kotlin-stdlib: h = checkNotNullParameter.
 */
package l7;

import kotlin.jvm.internal.Intrinsics;

public final class b_2 {
    private b_2() {
    }

    public static void h(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }
}
