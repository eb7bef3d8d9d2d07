/*
 * State of one WebView probe: the activity, the main-thread handler, the done flag that the
 * reporting paths claim once, and the probe's WebView, released by cleanup().
 */
package app.web;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackHolder {
    public Context context;
    public Handler handler;
    public AtomicBoolean done = new AtomicBoolean(false);
    public WebView webView;

    public void cleanup() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        WebView wv = webView;
        webView = null;
        if (wv != null) {
            wv.stopLoading();
            wv.destroy();
        }
    }
}
