/* Stand-in for a Kotlin string-template concatenation under a readable name. */
package textutil;

public final class StringConcat {
    public static String concat(String a, String b) {
        return a + b;
    }
}
