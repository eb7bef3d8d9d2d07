/*
 * Stand-in for okhttp3.Request.Builder (family A): d is url, b is header, a is build.
 */
package s8;

import okhttp3.Request;

public class w_2 extends Request.Builder {
    public void d(String url) {
        url(url);
    }

    public void b(String name, String value) {
        header(name, value);
    }

    public i.w_2 a() {
        return new i.w_2(build());
    }

    /** Request.Builder.method; the request has no body (callers send a GET). */
    public void c(String method, Object body) {
        method(method, null);
    }
}
