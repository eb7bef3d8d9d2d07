/*
 * Watches a WebView page for a playable video URL and reports it through the callback. Two routes
 * can find it: matching outgoing media requests as they load, and running a script after each page
 * finishes. caughtIt must hold an AtomicBoolean, which the request route flips so it reports only
 * once. Deep-link navigations with a numeric id are redirected to the web watch page.
 */
package app.ui;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.web.CallbackHolder;
import kotlin.jvm.functions.Function2;
import tasks.CallbackRunnable;

public final class VideoUrlWebViewClient extends WebViewClient {
   /**
    * Shared with JsValueCallback and CallbackRunnable, so all three see the same caught state.
    */
   public final CallbackHolder caughtIt;
   public final WebView webView;
   public final Function2 callback;

   public VideoUrlWebViewClient(CallbackHolder caughtIt, WebView webView, Function2 callback) {
      super();
      this.caughtIt = caughtIt;
      this.webView = webView;
      this.callback = callback;
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (view != null) {
         // Reads the video source from the <video> tag or from the page's embedded JSON
         view.evaluateJavascript("(function() {\n    var v = document.querySelector('video');\n    if (v && v.src && v.src.indexOf('http') === 0) return v.src;\n    var html = document.documentElement.innerHTML;\n    var m = html.match(/\"browser_native_hd_url\":\"([^\"]+)\"/) || \n            html.match(/\"browser_native_sd_url\":\"([^\"]+)\"/) ||\n            html.match(/\"playable_url\":\"([^\"]+)\"/);\n    if (m) return m[1].replace(/\\\\/g, '');\n    return '';\n})();",
               new JsValueCallback(this.caughtIt, view, this.callback));
      }

   }

   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      Uri requestUri;
      String url;
      // A missing request or URL becomes "", which matches none of the tests below.
      if (request == null || (requestUri = request.getUrl()) == null || (url = requestUri.toString()) == null) {
         url = "";
      }

      // Only the first video request to the Facebook CDN is reported
      if (j8.j_2.k0(url, "fbcdn.net", false) && (j8.j_2.k0(url, ".mp4", false) || j8.j_2.k0(url, "bytestart", false)
            || j8.j_2.k0(url, "/v/t", false) || j8.j_2.k0(url, "efg=", false))
            && this.caughtIt.done.compareAndSet(false, true)) {
         String title = view != null ? view.getTitle() : null;
         // This method runs off the UI thread, so the report is posted to the probe's main-thread
         // handler (the probe's WebView is never attached, so it has no handler of its own).
         Handler handler = this.caughtIt.handler;
         handler.post(new CallbackRunnable(this.callback, this.caughtIt, url, title, 3));
      }

      return super.shouldInterceptRequest(view, request);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      Uri requestUri;
      String url;
      if (request == null || (requestUri = request.getUrl()) == null || (url = requestUri.toString()) == null) {
         url = "";
      }

      // App deep links are rewritten to the web watch page
      if (j8.j_2.G0(url, "fb://", false)) {
         Matcher matcher = Pattern.compile("(\\d+)").matcher(url);
         if (matcher.find()) {
            String fbid = matcher.group(1);
            if (view != null) {
               view.loadUrl("https://www.facebook.com/watch/?v=" + fbid);
            }

            // The navigation is consumed even when view is null.
            return true;
         }
      }

      // Links that do not match, including deep links without digits, load normally.
      return false;
   }
}
