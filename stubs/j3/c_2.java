/* Stands for a kotlin-stdlib data-class hash helper; c is one step of the hash chain. */
package j3;

public final class c_2 {
    private c_2() {
    }

    /** The data-class hash step: (result + value.hashCode()) * multiplier. */
    public static int c(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }
}
