/*
 * Finds a thumbnail URL for a Facebook video link inside a coroutine body that never suspends.
 * invokeSuspend adds a scheme if needed and continues only for facebook.com, fb.watch or fb.me
 * links, as judged by j8.j_2.k0. It then builds a client from VideoUrlExtractor.client and fetches
 * pages through fetchPage. The mobile page is tried first. If that yields no thumbnail, a video id
 * taken from the page or from the URL picks a desktop watch page, which is tried next. Every miss
 * or failure returns null.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FacebookVideoExtractor extends v7.i_2 implements c8.p_2 {
    public Object scope;
    public final String $url;

    public FacebookVideoExtractor(String url, t7.e_2 continuation) {
        super(continuation);
        this.$url = url;

    }

    // Reads at most 200 KB of the response body; returns "" on any failure.
    public final static String fetchPage(s8.u_2 client, i.w_2 request) {
        // Every failure path returns this empty string, including a false response.c(), a missing
        // body and any Exception swallowed by the outer catch. Callers therefore cannot tell an
        // error from an empty page.
        String result = "";
        try {
            s8.y_2 response = new w8.i_2(client, request, false).c();
            String html = "";
            try {
                if (response.c()) {
                    s8.a0_2 body = response.q;
                    if (body != null) {
                        s8.z_2 typedBody = (s8.z_2) body;
                        e9.e_2 input = typedBody.c.c0();
                        if (input != null) {

                            byte[] buf = new byte[8192];
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int total = 0;
                            // 204800 bytes is 200 KB. Each read asks only for the remaining room,
                            // so total never passes the cap; for example, after 204000 bytes the
                            // next read requests at most 800.
                            int cap = 204800;
                            while (total < cap) {
                                int read = input.read(buf, 0, Math.min(buf.length, cap - total));
                                // A read of 0 or -1 ends the loop, so a zero-byte read also counts
                                // as the end of the page.
                                if (read <= 0) break;
                                baos.write(buf, 0, read);
                                total += read;
                            }
                            // The bytes are decoded once, after the loop, using the charset named
                            // by j8.a_2.a.
                            html = baos.toString(j8.a_2.a.name());
                            r7.h_2.o(html, "toString(...)");
                        }
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;

                } catch (Throwable th2) {
                    // Before the throwable propagates, it is passed to z4.a_2.q together with the
                    // response; the outer catch then turns any Exception into the empty result.
                    z4.a_2.q(response, th);
                    throw th2;
                }
            }
            // On the normal path z4.a_2.q runs with null before the page text becomes the result.
            z4.a_2.q(response, null);
            result = html;
        } catch (Exception ignored) {
        }
        return result;
    }



    @Override
    public final t7.e_2 create(Object value, t7.e_2 continuation) {
        FacebookVideoExtractor extractor = new FacebookVideoExtractor(this.$url, continuation);
        extractor.scope = value;
        return extractor;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((FacebookVideoExtractor) this.create((k8.d0_2) p0, (t7.e_2) p1)).invokeSuspend(q7.h_2.a);
    }

    // Tries the mobile page first, then the desktop watch page, for a thumbnail URL.
    @Override
    public final Object invokeSuspend(Object $result) {
        u7.a_2 suspended = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0($result);
        k8.d0_2 scope = (k8.d0_2) this.scope;
        String url = this.$url;
        // An input for which j8.j_2.u0 is true returns null before any client is built.
        if (j8.j_2.u0(url)) return null;
        String ncUrl = url;
        if (!(j8.j_2.G0(ncUrl, "http://", false) || j8.j_2.G0(ncUrl, "https://", false))) {
            ncUrl = "https://" + ncUrl;
        }
        if (!(j8.j_2.k0(ncUrl, "facebook.com", false) || j8.j_2.k0(ncUrl, "fb.watch", false) || j8.j_2.k0(ncUrl, "fb.me", false))) {
            return null;
        }
        s8.t_2 builder = VideoUrlExtractor.client.a();
        // Both builder calls are given 8 seconds, and a separate client is built from the builder
        // so VideoUrlExtractor.client keeps its own settings.
        builder.a(8L, TimeUnit.SECONDS);
        builder.b(8L, TimeUnit.SECONDS);
        s8.u_2 cli = new s8.u_2(builder);
        try {

            String mobileWatchUrl = j8.j_2.C0(j8.j_2.C0(ncUrl, "www.facebook.com", "m.facebook.com"), "web.facebook.com", "m.facebook.com");
            s8.w_2 requestBuilder = new s8.w_2();
            requestBuilder.d(mobileWatchUrl);

            requestBuilder.b("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4.1 Mobile/15E148 Safari/604.1");
            requestBuilder.b("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            String mobilePage = fetchPage(cli, requestBuilder.a());
            VideoUrlExtractor extractor = VideoUrlExtractor.INSTANCE;
            String thumb = VideoUrlExtractor.extractThumbnail(mobilePage);
            if (!j8.j_2.u0(thumb)) {return thumb;}

            // If the page gives no id, the regex takes the digits after watch/?v=, /videos/, reel/
            // or video.php?v= in the URL. For example, …/videos/12345 gives 12345.
            String vid = VideoUrlExtractor.extractVideoId(mobilePage);
            if (vid == null) {
                Matcher matcher = Pattern.compile("(?:watch/\\?v=|/videos/|reel/|video\\.php\\?v=)(\\d+)").matcher(ncUrl);
               vid = matcher.find() ? matcher.group(1) : null;
            }
            // With no usable id, the desktop request falls back to the URL with its scheme added,
            // not to a watch URL.
            String desktopUrl = vid != null && !j8.j_2.u0(vid) ? "https://www.facebook.com/watch/?v=" + vid : ncUrl;

            s8.w_2 desktopBuilder = new s8.w_2();
            desktopBuilder.d(desktopUrl);
            desktopBuilder.b("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
            desktopBuilder.b("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            String desktopThumb = VideoUrlExtractor.extractThumbnail(fetchPage(cli, desktopBuilder.a()));
            if (!j8.j_2.u0(desktopThumb)) {return desktopThumb;}
            return null;
        } catch(Exception e) {
            return null;
        }
    }
}
