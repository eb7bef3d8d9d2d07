/*
 * Stand-in for okhttp3.OkHttpClient.Builder (family A): holds a real okhttp 4.12 builder;
 * a is connectTimeout, b is readTimeout.
 */
package s8;

import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public final class t_2 {
    public final OkHttpClient.Builder builder;

    public t_2(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public void a(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
    }

    public void b(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
    }

    /** A new builder; h and i are followRedirects and followSslRedirects, applied by u_2(t_2). */
    public t_2() {
        this(new OkHttpClient.Builder());
    }

    public boolean h = true;
    public boolean i = true;
}
