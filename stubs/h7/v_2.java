/*
 * Stand-in for kotlin.LazyKt under its obfuscated name: G = lazy(initializer) (synchronized).
 */
package h7;

public final class v_2 {
    private v_2() {
    }

    @SuppressWarnings("unchecked")
    public static q7.f_2 G(kotlin.jvm.functions.Function0<?> initializer) {
        return new q7.f_2(kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0<Object>) initializer));
    }
}
