/*
 * Stand-in for a Kotlin string-template helper: c(a, b) is StringBuilder(a).append(b).
 */
package r;

public final class j_2 {
    private j_2() {
    }

    public static StringBuilder c(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
