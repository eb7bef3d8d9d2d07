/*
 * Stand-in for kotlin.collections.CollectionsKt (family B): i0 is joinToString(separator,
 * prefix, postfix, limit, truncated, transform) with the default-mask argument last.
 */
package s7;

public final class j_2 {
    private j_2() {
    }

    public static String i0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            kotlin.jvm.functions.Function1 transform, int defaults) {
        return kotlin.collections.CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix,
                postfix == null ? "" : postfix, -1, "...", transform);
    }
}
