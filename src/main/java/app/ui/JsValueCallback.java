/*
 * Receives the result of a script run in the probe WebView. If the result passes the URL check, it
 * is reported once with the page title through onFound and the shared holder is cleaned up.
 */
package app.ui;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.web.CallbackHolder;
import kotlin.jvm.functions.Function2;

public final class JsValueCallback implements ValueCallback {
    public final CallbackHolder holder;
    public final WebView webView;
    public final Function2 onFound;

    public JsValueCallback(CallbackHolder holder, WebView webView, Function2 onFound) {
        this.holder = holder;
        this.webView = webView;
        this.onFound = onFound;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String result;
        String raw = (String) value;
        // Strip JSON quoting and whitespace from the evaluated script result.
        if (raw == null || (result = j8.j_2.M0(raw, '\"', '\'', ' ', '\\')) == null) {
            // A null result, or a null from the strip step, becomes an empty string, so the check
            // below never sees null.
            result = "";
        }
        // The http check runs before compareAndSet, so a result that fails the check never claims
        // the done flag and leaves completion to another path.
        if (j8.j_2.G0(result, "http", false) && holder.done.compareAndSet(false, true)) {
            onFound.invoke(result, this.webView.getTitle());
            holder.cleanup();
        }
    }
}
