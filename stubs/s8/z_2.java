/*
 * Stand-in for okhttp's RealResponseBody (family A): b the content length (-1 when unknown), c the
 * source whose c0() is inputStream().
 */
package s8;

import java.io.InputStream;
import okhttp3.ResponseBody;

public final class z_2 extends a0_2 {
    public final Long b;
    public final Source c;

    public z_2(ResponseBody body) {
        super(body);
        this.b = body.contentLength();
        this.c = new Source(body);
    }

    /** Stand-in for okio.BufferedSource: c0() = inputStream(). */
    public static final class Source {
        private final ResponseBody body;

        Source(ResponseBody body) {
            this.body = body;
        }

        public InputStream c0() {
            return body.byteStream();
        }
    }
}
