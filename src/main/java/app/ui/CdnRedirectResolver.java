/*
 * Coroutine body that, for URLs matching one CDN host pattern, requests the URL with a one-byte
 * ranged GET and returns the address the request ended at. URLs outside that pattern, a final
 * address that does not start with http, and any exception all return the input URL unchanged. It
 * uses the shared VideoUrlExtractor.client as it is.
 */
package app.ui;

public final class CdnRedirectResolver extends v7.i_2 implements c8.p_2 {
    public final String url;

    public CdnRedirectResolver(String str, t7.e_2 continuation) {
        super(continuation);
        this.url = str;
    }

    @Override
    public final t7.e_2 create(Object obj, t7.e_2 continuation) {
        return new CdnRedirectResolver(this.url, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CdnRedirectResolver) create(obj, (t7.e_2) continuation)).invokeSuspend(q7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(obj);
        String str = this.url;
        // Only URLs for which k0 matches the fbcdn.net string but not the video.xx.fbcdn.net one
        // are probed; every other URL skips the network.
        if (j8.j_2.k0(str, "fbcdn.net", false) && !j8.j_2.k0(str, "video.xx.fbcdn.net", false)) {
            try {
                s8.w_2 requestBuilder = new s8.w_2();
                requestBuilder.d(str);
                requestBuilder.b("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
                // bytes=0-0 asks for a single byte, so following the redirects does not download
                // the video.
                requestBuilder.b("Range", "bytes=0-0");
                i.w_2 request = requestBuilder.a();
                s8.u_2 httpClient = VideoUrlExtractor.client;
                s8.y_2 response = new w8.i_2(httpClient, request, false).c();
                // URL the request ended up at after redirects
                String finalUrl;
                boolean isHttp = false;
                // z4.a_2.q is called with the response on both paths, after the final address has
                // been read.
                try {
                    finalUrl = ((s8.q_2) response.a.b).i;
                    if (!j8.j_2.u0(finalUrl)) {
                        isHttp = j8.j_2.G0(finalUrl, "http", false);
                    }
                } catch (Throwable th) {
                    z4.a_2.q(response, th);
                    throw th;
                }
                z4.a_2.q(response, null);
                // If u0 holds for the final address, or it fails G0 against http, the original URL
                // is kept.
                if (isHttp) {
                    return finalUrl;
                }
                return str;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
