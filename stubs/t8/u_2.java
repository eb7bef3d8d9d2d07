/*
 * Stand-in for okhttp3.OkHttpClient.Builder (family B): holds a real okhttp 4.12 builder;
 * a is connectTimeout, b is readTimeout, h/i are followRedirects/followSslRedirects, read when
 * the client is built.
 */
package t8;

import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public final class u_2 {
    public final OkHttpClient.Builder builder;
    public boolean h = true;
    public boolean i = true;

    public u_2() {
        this(new OkHttpClient.Builder());
    }

    public u_2(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public void a(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
    }

    public void b(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
    }

    OkHttpClient.Builder built() {
        return builder.followRedirects(h).followSslRedirects(i);
    }
}
