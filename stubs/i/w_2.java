/*
 * Stand-in for okhttp3.Request (family A) holding a real okhttp 4.12 request: b is its URL.
 */
package i;

import okhttp3.Request;

public final class w_2 {
    public final Request request;
    public final s8.q_2 b;

    public w_2(Request request) {
        this.request = request;
        this.b = new s8.q_2(request.url());
    }
}
