/*
 * Stand-in for okhttp3.internal.http.RealResponseBody (family B): c is its okio source, whose
 * c0() is inputStream().
 */
package t8;

import okhttp3.ResponseBody;

public final class b0_2 extends c0_2 {
    public static final class Source {
        private final okio.BufferedSource source;

        Source(okio.BufferedSource source) {
            this.source = source;
        }

        public f9.e_2 c0() {
            return new f9.e_2(source.inputStream());
        }
    }

    public final Source c;

    public b0_2(ResponseBody body) {
        super(body);
        this.c = new Source(body.source());
        this.b = body.contentLength();
    }

    /** The content length (-1 when unknown). */
    public final long b;
}
