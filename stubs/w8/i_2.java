/*
 * Stand-in for okhttp3.internal.connection.RealCall (family A): c() is execute().
 */
package w8;

import java.io.IOException;

public final class i_2 {
    private final okhttp3.Call call;

    public i_2(s8.u_2 client, i.w_2 request, boolean forWebSocket) {
        this.call = client.newCall(request.request);
    }

    public s8.y_2 c() throws IOException {
        return new s8.y_2(call.execute());
    }
}
