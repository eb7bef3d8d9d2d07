/*
 * Stand-in for kotlinx-coroutines' launch helpers under a readable name: createScope(context) is
 * CoroutineScope(context), launch(scope, context, block, defaults) is CoroutineScope.launch.
 */
package stdlib;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class CoroutineLaunchers {
    private CoroutineLaunchers() {
    }

    public static CoroutineScope createScope(CoroutineContext context) {
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        return z4.a_2.O(scope, context, block, defaults);
    }
}
