/*
 * Stand-in for okhttp3.Response (family A): a is the final request (after redirects), d the
 * status code, c() isSuccessful.
 */
package s8;

import java.io.Closeable;
import okhttp3.Response;

public final class y_2 implements Closeable {
    public final Response response;
    public final i.w_2 a;
    public final int d;

    public y_2(Response response) {
        this.response = response;
        this.a = new i.w_2(response.request());
        this.d = response.code();
        this.q = response.body() == null ? null : new z_2(response.body());
    }

    public boolean c() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }

    /** The response body (null when there is none). */
    public final a0_2 q;

    /** Response.header(name), null when absent. */
    public static String b(y_2 response, String name) {
        return response.response.header(name);
    }
}
