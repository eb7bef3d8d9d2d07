/*
 * Stand-in for kotlin.text.StringsKt (family B): r0 isBlank, D0 startsWith, h0 contains,
 * z0 replace.
 */
package k8;

import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    public static boolean r0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean D0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean h0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String z0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
