/*
 * Stand-in for okhttp3.OkHttpClient (family A): a real okhttp 4.12 client; a() is newBuilder().
 */
package s8;

import okhttp3.OkHttpClient;

public class u_2 extends OkHttpClient {
    public u_2(OkHttpClient.Builder builder) {
        super(builder);
    }

    public u_2(t_2 builder) {
        super(builder.builder.followRedirects(builder.h).followSslRedirects(builder.i));
    }

    public t_2 a() {
        return new t_2(newBuilder());
    }
}
