/* Stands for kotlin-stdlib's ArraysKt under an obfuscated name: g0=joinToString of a byte array. */
package r7;

import kotlin.jvm.functions.Function1;

public final class i_2 {
    private i_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String g0(byte[] bytes, CharSequence separator, Function1 transform) {
        return kotlin.collections.ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }
}
