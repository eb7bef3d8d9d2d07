/*
 * Stand-in for kotlin-stdlib merged helpers under h7.v_2: h(in, out) is ByteStreamsKt.copyTo.
 */
package h7;

import java.io.InputStream;
import java.io.OutputStream;

public final class v_2 {
    public static long h(InputStream in, OutputStream out) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
    }
}
