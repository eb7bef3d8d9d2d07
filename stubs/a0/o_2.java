/* Stand-in for kotlin-stdlib's Intrinsics.stringPlus under an obfuscated name (a0.o_2.j). */
package a0;

public final class o_2 {
    private o_2() {}

    public static String j(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
