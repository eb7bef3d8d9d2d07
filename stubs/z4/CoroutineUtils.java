/*
 * Stand-in for Kotlin runtime helpers (family B, readable names): throwOnFailure is
 * Result.throwOnFailure.
 */
package z4;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
