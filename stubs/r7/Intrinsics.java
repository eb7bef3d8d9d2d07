/* Stand-in for kotlin-stdlib's Intrinsics under its readable name (r7.Intrinsics): p checks a parameter, W throws for an unset lateinit. */
package r7;

public final class Intrinsics {
    private Intrinsics() {}

    public static void p(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void W(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
