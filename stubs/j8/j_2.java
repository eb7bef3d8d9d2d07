/*
 * Stand-in for kotlin.text.StringsKt (family A): u0 is isBlank.
 */
package j8;

import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    public static boolean u0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
