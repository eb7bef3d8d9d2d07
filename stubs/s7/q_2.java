/*
 * One obfuscated name with two meanings whose members don't clash: the base type of the update
 * check results (UpdateCheckResult: UpdateAvailable, Idle, ErrorResult), and kotlinx-coroutines'
 * launch helpers: a(context) is CoroutineScope(context), F(scope, context, block, defaults) is
 * CoroutineScope.launch.
 */
package s7;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public abstract class q_2 {
    public static CoroutineScope a(CoroutineContext context) {
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context);
    }

    public static Job F(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        return z4.a_2.O(scope, context, block, defaults);
    }
}
