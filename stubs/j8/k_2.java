/*
 * Stand-in for kotlin.text.StringsKt members under an obfuscated name: N0(n, s) is take(s, n).
 */
package j8;

import kotlin.text.StringsKt;

public final class k_2 {
    private k_2() {
    }

    public static String N0(int n, String text) {
        return StringsKt.take(text, n);
    }

    // O0 is trimEnd('/').
    public static String O0(String text) {
        return StringsKt.trimEnd(text, new char[] {'/'});
    }
}
