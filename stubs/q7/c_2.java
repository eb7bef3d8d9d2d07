/* Stands for kotlin.Pair under an obfuscated name: new c_2(first, second), fields a/b. */
package q7;

public final class c_2 {
    public final Object a;
    public final Object b;

    public c_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }
}
