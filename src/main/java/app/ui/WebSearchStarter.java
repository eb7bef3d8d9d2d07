/*
 * Starts a hidden WebView search. It builds a WebView with JavaScript and DOM storage on the
 * scraper's context and loads the URL with a VideoUrlWebClient given onFound. It then schedules a
 * runnable after the timeout that can call onError. The shown found and error paths act only after
 * flipping the shared flag from false to true, so at most one of them runs per search.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import web.AsyncLoadState;

public final class WebSearchStarter implements Runnable {
    public final AsyncLoadState scraper;
    /**
     * 12000 ms before the timeout runnable fires. It is fixed and not set by the constructor.
     */
    public final long timeoutMs = 12000;
    public final Function0 onError;
    public final String url;
    public final Function2 onFound;

    public WebSearchStarter(AsyncLoadState asyncLoadState, Function0 onError, String url, VideoFoundCallback onFound) {
        this.scraper = asyncLoadState;
        this.onError = onError;
        this.url = url;
        this.onFound = onFound;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long timeoutMs = this.timeoutMs;
        AsyncLoadState scraper = this.scraper;
        Intrinsics.checkNotNullParameter(scraper, "this$0");
        Function0 onError = this.onError;
        Intrinsics.checkNotNullParameter(onError, "$onError");
        String url = this.url;
        Intrinsics.checkNotNullParameter(url, "$url");
        Function2 onFound = this.onFound;
        Intrinsics.checkNotNullParameter(onFound, "$onFound");
        try {
            ((AtomicBoolean) scraper.flag).set(false);
            WebView webView = new WebView((Context) scraper.context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings()
                    .setUserAgentString("Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
            webView.setWebViewClient(new VideoUrlWebClient(scraper, webView, onFound));
            webView.loadUrl(url);
            // Stored only after loadUrl returns, so it is not replaced if creating or loading the
            // WebView throws.
            scraper.webView = webView;
            // Run the timeout handler if nothing has been found in time
            ((Handler) scraper.handler).postDelayed(new androidx.appcompat.app.o0_2(25, scraper, onError), timeoutMs);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception before postDelayed leaves no timeout scheduled, so the error is
            // reported here unless the flag is already claimed.
            if (((AtomicBoolean) scraper.flag).compareAndSet(false, true)) {
                onError.invoke();
                scraper.release();
            }
        }
    }
}
