/*
 * Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons (family B, readable names).
 */
package u7;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED
}
