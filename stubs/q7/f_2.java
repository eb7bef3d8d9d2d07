/*
 * Stand-in for kotlin.Lazy under its obfuscated name: a() = value (Kotlin callers read .value).
 */
package q7;

public final class f_2 implements kotlin.Lazy<Object> {
    private final kotlin.Lazy<Object> lazy;

    public f_2(kotlin.Lazy<Object> lazy) {
        this.lazy = lazy;
    }

    public Object a() {
        return lazy.getValue();
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
