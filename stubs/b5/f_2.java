/*
 * Stand-in for merged Kotlin helpers under an obfuscated name: a(context) is kotlinx-coroutines'
 * CoroutineScope(context); O (family B) is Result.throwOnFailure.
 */
package b5;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;

public final class f_2 {
    private f_2() {
    }

    public static o8.f_2 a(CoroutineContext context) {
        return new o8.f_2(CoroutineScopeKt.CoroutineScope(context).getCoroutineContext());
    }

    public static void O(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** ensureActive(context): throws CancellationException once the job is cancelled. */
    public static void j(kotlin.coroutines.CoroutineContext context) {
        kotlinx.coroutines.JobKt.ensureActive(context);
    }
}
