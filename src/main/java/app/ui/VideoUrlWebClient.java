package app.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import b4.FoundVideoTask;
import g.AsyncLoadState;

public final class VideoUrlWebClient extends WebViewClient {
    /**
     * Holds the AtomicBoolean handled flag that limits request interception to a single report.
     */
    public final AsyncLoadState sniffGuard;
    public final WebView webView;
    public final d8.p_2 callback;

    public VideoUrlWebClient(AsyncLoadState atomicVal, WebView webView, d8.p_2 callback) {
        this.sniffGuard = atomicVal;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Ask the page for the video src from the <video> tag or from video URLs in its HTML
        if (view != null) {
            // The script prefers a direct http src on the first video element, then the HD, SD and
            // playable URL fields in the page HTML, in that order. It removes the backslashes that
            // escape slashes in the embedded JSON and returns an empty string when nothing
            // matches.
            String script = "(function() {\n" +
                    "    var v = document.querySelector('video');\n" +
                    "    if (v && v.src && v.src.indexOf('http') === 0) return v.src;\n" +
                    "    var html = document.documentElement.innerHTML;\n" +
                    "    var m = html.match(/\"browser_native_hd_url\":\"([^\"]+)\"/) || \n" +
                    "            html.match(/\"browser_native_sd_url\":\"([^\"]+)\"/) ||\n" +
                    "            html.match(/\"playable_url\":\"([^\"]+)\"/);\n" +
                    "    if (m) return m[1].replace(/\\\\/g, '');\n" +
                    "    return '';\n" +
                    "})();";
            view.evaluateJavascript(script, new JsUrlCallback(sniffGuard, view, callback));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = "";
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }

        // A request counts as video only when it targets fbcdn.net and carries one of the four
        // markers, such as a path containing .mp4 or a query with bytestart.
        boolean isFbCdn = k8.j_2.h0(url, "fbcdn.net", false);
        boolean hasVideoSignal = k8.j_2.h0(url, ".mp4", false)
                || k8.j_2.h0(url, "bytestart", false)
                || k8.j_2.h0(url, "/v/t", false)
                || k8.j_2.h0(url, "efg=", false);

        if (isFbCdn && hasVideoSignal) {
            // Only report the first intercepted video
            if (((AtomicBoolean) sniffGuard.handled).compareAndSet(false, true)) {
                String title = view != null ? view.getTitle() : null;
                // Posts to the WebView's handler because this callback runs off the UI thread, so
                // FoundVideoTask runs on the view's thread.
                webView.getHandler().post(new FoundVideoTask(callback, sniffGuard, url, title, 3));
            }
        }

        // Interception never changes the load; the default response is returned.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = "";
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }
        
        if (k8.j_2.D0(url, "fb://", false)) {
            Matcher matcher = Pattern.compile("(\\d+)").matcher(url);
            if (matcher.find()) {
                String videoId = matcher.group(1);
                if (view != null) {
                    view.loadUrl("https://www.facebook.com/watch/?v=" + videoId);
                }
                return true;
            }
        }
        return false;
    }
}
