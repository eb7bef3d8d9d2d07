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

    /** kotlinx-coroutines' CoroutineScope.launch(context, start = DEFAULT, block). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlinx.coroutines.Job O(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
            kotlin.jvm.functions.Function2 block, int defaults) {
        return kotlinx.coroutines.BuildersKt.launch(scope,
                context == null ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context,
                kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }

    /** kotlin.collections.listOf(vararg). */
    public static java.util.List R(Object[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
