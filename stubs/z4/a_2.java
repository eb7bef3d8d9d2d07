/*
 * Stand-in for Kotlin runtime helpers (family A): h0 is Result.throwOnFailure, q is
 * Closeable.closeFinally, O is CoroutineScope.launch, R is listOf.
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

    /**
     * BuildersKt.launch$default: bit 1 of mask leaves the context, bit 2 the start at their
     * defaults.
     */
    public static kotlinx.coroutines.Job O(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
            kotlin.jvm.functions.Function2<? super kotlinx.coroutines.CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block, int mask) {
        if ((mask & 1) != 0 || context == null) context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        return kotlinx.coroutines.BuildersKt.launch(scope, context, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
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

    /** RangesKt.coerceIn(long, min, max). */
    public static long u(long value, long min, long max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
