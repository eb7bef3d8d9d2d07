/*
 * Stand-in for kotlin-stdlib merged helpers under h7.v_2: h(in, out) is ByteStreamsKt.copyTo,
 * G(initializer) LazyKt.lazy (synchronized).
 */
package h7;

import java.io.InputStream;
import java.io.OutputStream;

public final class v_2 {
    public static long h(InputStream in, OutputStream out) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
    }

    @SuppressWarnings("unchecked")
    public static q7.f_2 G(kotlin.jvm.functions.Function0<?> initializer) {
        return new q7.f_2(kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0<Object>) initializer));
    }
}
