/*
 * Stand-in for okhttp3.Response (family B): b() is isSuccessful, q the body.
 */
package t8;

import java.io.Closeable;
import okhttp3.Response;

public final class a0_2 implements Closeable {
    public final Response response;
    public final c0_2 q;

    public a0_2(Response response) {
        this.response = response;
        this.q = response.body() == null ? null : new b0_2(response.body());
        this.d = response.code();
        this.c = response.message();
    }

    public boolean b() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }

    /** The status code and message. */
    public final int d;
    public final String c;
}
