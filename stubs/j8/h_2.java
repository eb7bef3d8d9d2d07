/*
 * Stand-in for kotlin.text.StringsKt (toLongOrNull) under its obfuscated name.
 */
package j8;

public final class h_2 {
    private h_2() {
    }

    /** toLongOrNull(text). */
    public static Long j0(String text) {
        return kotlin.text.StringsKt.toLongOrNull(text);
    }
}
