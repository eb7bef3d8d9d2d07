/*
 * Stand-in for Kotlin runtime helpers (family A): h0 is Result.throwOnFailure, q is
 * Closeable.closeFinally.
 */
package z4;

import java.io.Closeable;

public final class a_2 {
    private a_2() {
    }

    public static void h0(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void q(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    /** CollectionsKt.listOf(vararg elements). */
    @SafeVarargs
    public static <T> java.util.List<T> R(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    /** CollectionsKt.throwIndexOverflow(). */
    public static void g0() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
