/*
 * Stand-in for okhttp3.HttpUrl (family A): i is the URL text, d the host.
 */
package s8;

import okhttp3.HttpUrl;

public final class q_2 {
    public final HttpUrl url;
    public final String i;
    public final String d;

    public q_2(HttpUrl url) {
        this.url = url;
        this.i = url.toString();
        this.d = url.host();
    }
}
