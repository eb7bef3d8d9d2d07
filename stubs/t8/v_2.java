/*
 * Stand-in for okhttp3.OkHttpClient (family B): a real okhttp 4.12 client; a() is newBuilder().
 */
package t8;

import okhttp3.OkHttpClient;

public class v_2 extends OkHttpClient {
    public v_2(u_2 builder) {
        super(builder.built());
    }

    public u_2 a() {
        return new u_2(newBuilder());
    }
}
