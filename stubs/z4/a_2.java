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

    /** RangesKt.coerceIn(long, min, max). */
    public static long u(long value, long min, long max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
