/*
 * Coroutine body that decides whether a video URL is still worth playing and yields a Boolean. It
 * first reads an oe query value, if present, and fails without any network call once that time has
 * passed. Otherwise it probes the URL with a two-byte ranged GET on a client given five-second
 * settings. Any exception anywhere yields false rather than propagating.
 */
package app.ui;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoUrlExpiryCheck extends v7.i_2 implements c8.p_2 {
    public final String url;

    public VideoUrlExpiryCheck(String str, t7.e_2 continuation) {
        super(continuation);
        this.url = str;
    }

    /**
     * create returns a fresh instance bound to the given continuation and carrying the same url;
     * invoke runs that instance once.
     */
    @Override
    public final t7.e_2 create(Object obj, t7.e_2 continuation) {
        return new VideoUrlExpiryCheck(this.url, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoUrlExpiryCheck) create(obj, (t7.e_2) continuation)).invokeSuspend(q7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(obj);
        String str = this.url;
        // When u0 holds for the URL, false is returned before any parsing or network work.
        if (j8.j_2.u0(str)) {
            return Boolean.FALSE;
        }
        try {
            // Only hexadecimal digits are captured after ?oe= or &oe=, so the value stops at the
            // first non-hex character.
            Matcher matcherCompile = Pattern.compile("[?&]oe=([0-9a-fA-F]+)").matcher(str);
            if (matcherCompile.find()) {
                String strGroup = matcherCompile.group(1);
                // For example, oe=10 parses to 16 seconds, long past, so the check fails. A value
                // that fails to parse is ignored, and the network probe decides instead.
                try {
                    r7.h_2.l(strGroup);
                    r7.h_2.t(16);
                    // The "oe" query parameter holds the expiry time in hexadecimal epoch seconds
                    if (System.currentTimeMillis() / 1000 >= Long.parseLong(strGroup, 16)) {
                        return Boolean.FALSE;
                    }
                } catch (Exception unused) {
                }
            }
            s8.t_2 clientBuilder = VideoUrlExtractor.client.a();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.a(5L, timeUnit);
            clientBuilder.b(5L, timeUnit);
            s8.u_2 httpClient = new s8.u_2(clientBuilder);
            s8.w_2 requestBuilder = new s8.w_2();
            requestBuilder.d(str);
            requestBuilder.b("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
            // Asks only for the first two bytes to keep the probe cheap; a server that honours the
            // range answers 206.
            requestBuilder.b("Range", "bytes=0-1");
            i.w_2 request = requestBuilder.a();
            s8.y_2 response = new w8.i_2(httpClient, request, false).c();
            boolean successful;
            // A 206 counts as reachable alongside responses for which c() holds; z4.a_2.q is then
            // called with the response on both paths.
            try {
                successful = response.c() || response.d == 206;
            } catch (Throwable th) {
                z4.a_2.q(response, th);
                throw th;
            }
            z4.a_2.q(response, null);
            return Boolean.valueOf(successful);
        } catch (Exception unused2) {
            return Boolean.FALSE;
        }
    }
}
