/*
 * Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons (family A).
 */
package u7;

public enum a_2 {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED
}
