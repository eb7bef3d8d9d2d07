/*
 * Stand-in for okhttp3.Request.Builder (family B): d is url, b is header, a is build.
 */
package t8;

import okhttp3.Request;

public class y_2 extends Request.Builder {
    public void d(String url) {
        url(url);
    }

    public void b(String name, String value) {
        header(name, value);
    }

    public i.w_2 a() {
        return new i.w_2(build());
    }
}
