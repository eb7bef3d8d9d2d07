/*
 * Resolves a Facebook link to the string FacebookVideoExtractor.extractThumbnail finds in its page
 * HTML, as a coroutine body that create and invoke set up before invokeSuspend runs. invokeSuspend
 * normalises and filters the link, then fetches the mobile page. If that yields nothing, it
 * fetches a desktop watch page built from a numeric id. fetchPageHtml performs each download with
 * a size cap, and both downloads share one client derived from FacebookVideoExtractor.httpClient
 * with 8-second timeouts. Any failure ends in null rather than an exception.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FacebookVideoResolver extends w7.i_2 implements d8.p_2 {
    /**
     * Coroutine scope handed to create; it is stored but never read in this class.
     */
    public Object scope;

    public final String url;

    public FacebookVideoResolver(String str, u7.e_2 continuation) {
        super(continuation);
        this.url = str;
    }

    // Reads at most 200 KB of the response page; returns "" on any failure
    public static final String fetchPageHtml(t8.v_2 client, i.w_2 request) {
        try (t8.a0_2 response = new x8.i_2(client, request, false).c()) {
            if (response.b()) {
                t8.c0_2 responseBody = response.q;
                if (responseBody != null) {
                    f9.e_2 source = ((t8.b0_2) responseBody).c.c0();
                    if (source != null) {
                        byte[] bArr = new byte[8192];
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        int read;
                        // Reads in 8192-byte chunks and asks only for what is left under the
                        // 204800-byte cap, so the total never passes it: after 25 full chunks
                        // total reaches 204800 and the loop stops. A read of zero or less ends it
                        // early.
                        for (int total = 0; total < 204800; total += read) {
                            read = source.read(bArr, 0, Math.min(8192, 204800 - total));
                            if (read <= 0) {
                                break;
                            }
                            byteArrayOutputStream.write(bArr, 0, read);
                        }
                        // Decodes the collected bytes with the charset named by k8.a_2.a; a page
                        // cut at the cap is returned as it is.
                        return byteArrayOutputStream.toString(k8.a_2.a.name());
                    }
                }
            }
            // A non-success status, a missing body or a missing source all fall through to the
            // empty string, and try-with-resources closes the response on every path.
            return "";
        } catch (Exception unused) {
            return "";
        }
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        // Each invocation gets a fresh instance carrying the same url and the new continuation, so
        // coroutine state is not shared between runs.
        FacebookVideoResolver facebookVideoResolver = new FacebookVideoResolver(this.url, continuation);
        facebookVideoResolver.scope = obj;
        return facebookVideoResolver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FacebookVideoResolver) create((l8.d0_2) obj, (u7.e_2) obj2)).invokeSuspend(r7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b5.f_2.O(obj);
        String str = this.url;
        // Blank input is rejected before any network work.
        if (k8.j_2.r0(str)) {
            return null;
        }
        if (!k8.j_2.D0(str, "http://", false) && !k8.j_2.D0(str, "https://", false)) {
            str = "https://".concat(str);
        }
        // Only links containing one of the three Facebook host strings are fetched; anything else
        // returns null.
        if (!k8.j_2.h0(str, "facebook.com", false) && !k8.j_2.h0(str, "fb.watch", false) && !k8.j_2.h0(str, "fb.me", false)) {
            return null;
        }
        // Builds a client from the shared client's builder and sets both of its timeouts to 8
        // seconds.
        t8.u_2 newBuilder = FacebookVideoExtractor.httpClient.a();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        newBuilder.a(8L, timeUnit);
        newBuilder.b(8L, timeUnit);
        t8.v_2 httpClient = new t8.v_2(newBuilder);
        try {
            // First try the mobile page
            String withoutWww = k8.j_2.z0(str, "www.facebook.com", "m.facebook.com");
            String mobileUrl = k8.j_2.z0(withoutWww, "web.facebook.com", "m.facebook.com");
            t8.y_2 requestBuilder = new t8.y_2();
            requestBuilder.d(mobileUrl);
            requestBuilder.b("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4.1 Mobile/15E148 Safari/604.1");
            requestBuilder.b("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            String html = fetchPageHtml(httpClient, requestBuilder.a());
            // A failed fetch passes an empty string here, and a blank result moves on to the
            // desktop attempt.
            String thumb = FacebookVideoExtractor.extractThumbnail(html);
            if (!k8.j_2.r0(thumb)) {
                return thumb;
            }
            // Then the desktop watch page
            String reelId = FacebookVideoExtractor.extractReelId(html);
            if (reelId == null) {
                // When the mobile HTML holds no reel id, the id is taken from the URL itself: a
                // path ending in reel/12345 or videos/12345 gives 12345.
                Matcher matcher = Pattern.compile("(?:watch/\\?v=|/videos/|reel/|video\\.php\\?v=)(\\d+)").matcher(str);
                reelId = matcher.find() ? matcher.group(1) : null;
            }
            // With an id, the request goes to the desktop watch page for that id; without one, the
            // normalised input URL is fetched again with a desktop user agent.
            String pageUrl = reelId != null && !k8.j_2.r0(reelId) ? "https://www.facebook.com/watch/?v=".concat(reelId) : str;
            t8.y_2 requestBuilder2 = new t8.y_2();
            requestBuilder2.d(pageUrl);
            requestBuilder2.b("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
            requestBuilder2.b("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            String extractThumbnail = FacebookVideoExtractor.extractThumbnail(fetchPageHtml(httpClient, requestBuilder2.a()));
            if (!k8.j_2.r0(extractThumbnail)) {
                return extractThumbnail;
            }
        } catch (Exception unused) {
        }
        // Reached when both attempts give a blank result or any step throws.
        return null;
    }
}
