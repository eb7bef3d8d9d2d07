/*
 * Stand-in for the kotlin-stdlib data-class hash helper under a readable name: hashCombine is one
 * step of the hash chain, (result + value.hashCode()) * multiplier.
 */
package j3;

public final class TextUtils {
    private TextUtils() {
    }

    public static int hashCombine(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }
}
