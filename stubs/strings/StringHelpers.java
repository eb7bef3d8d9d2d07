/* Stand-in for kotlin-stdlib's StringsKt.isBlank under a readable name. */
package strings;

public final class StringHelpers {
    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
