/*
 * Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons (family B).
 */
package v7;

public enum a_2 {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED
}
