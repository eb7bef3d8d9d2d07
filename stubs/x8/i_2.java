/*
 * Stand-in for okhttp3.internal.connection.RealCall (family B): c() is execute().
 */
package x8;

import java.io.IOException;

public final class i_2 {
    private final okhttp3.Call call;

    public i_2(t8.v_2 client, i.w_2 request, boolean forWebSocket) {
        this.call = client.newCall(request.request);
    }

    public t8.a0_2 c() throws IOException {
        return new t8.a0_2(call.execute());
    }
}
