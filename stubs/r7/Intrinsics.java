/*
 * Stand-in for kotlin.jvm.internal.Intrinsics under the name r7.Intrinsics: areEqual, p is
 * checkNotNullParameter, W is throwUninitializedPropertyAccessException.
 */
package r7;

public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void p(Object value, String parameter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static void W(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
