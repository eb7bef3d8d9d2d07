/*
 * Starts a WebView probe that looks for a page's video URL. It loads the page with JavaScript, DOM
 * storage and autoplay enabled under a fixed mobile user agent, hands page events to a
 * VideoUrlWebViewClient with onFound, and schedules a timeout task on the holder's handler. The
 * holder's done flag is the completion token shared between paths, and the paths shown claim it
 * with compareAndSet before reporting.
 */
package app.ui;

import android.webkit.WebView;

import app.web.CallbackHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WebProbeRunnable implements Runnable {
    public final CallbackHolder holder;
    public final long timeoutMs;
    public final Function0 onError;
    public final String url;
    public final Function2 onFound;

    public WebProbeRunnable(CallbackHolder holder, Function0 onError, String url, OnFoundCallback onFound) {
        this.holder = holder;
        // Fixed at 12000 ms; the constructor takes no timeout argument.
        this.timeoutMs = 12000L;
        this.onError = onError;
        this.url = url;
        this.onFound = onFound;
    }

    @Override
    public final void run() {
        try {
            holder.done.set(false);
            WebView wv = new WebView(holder.context);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
            wv.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
            wv.setWebViewClient(new VideoUrlWebViewClient(holder, wv, onFound));
            wv.loadUrl(url);
            holder.webView = wv;
            // Give up after the timeout if no video URL was found.
            holder.handler.postDelayed(new androidx.appcompat.app.o0_2(24, holder, onError), timeoutMs);
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws, onError and cleanup run only when no other path has already set
            // done.
            if (holder.done.compareAndSet(false, true)) {
                onError.invoke();
                holder.cleanup();
            }
        }
    }
}
