/*
 * Stand-in for kotlin.text.StringsKt (family A): u0 is isBlank, k0 contains, G0 startsWith, M0 trim.
 */
package j8;

import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    public static boolean u0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    // n0 is equals(a, b, ignoreCase = true).
    public static boolean n0(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    // L0 is trim(CharSequence).
    public static CharSequence L0(CharSequence text) {
        return StringsKt.trim(text);
    }

    // K0 is substringBefore(s, delimiter) with the whole string as the missing-delimiter value.
    public static String K0(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static boolean k0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean G0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static String M0(String text, char... chars) {
        return StringsKt.trim(text, chars);
    }

    /** substringAfter(text, delimiter, missing). */
    public static String I0(String text, String delimiter, String missing) {
        return kotlin.text.StringsKt.substringAfter(text, delimiter, missing);
    }

    /** lastIndexOf$default(text, string) (mask 6: from the end, case-sensitive). */
    public static int w0(CharSequence text, String string, int mask) {
        return text.toString().lastIndexOf(string);
    }
}
