/*
 * Takes the string result of a script run in a WebView. If that result looks like a web URL, it
 * reports it once with the page title and then releases the shared scraper state.
 */
package app.ui;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import web.AsyncLoadState;

public final class JsUrlCallback implements ValueCallback<String> {
    public final AsyncLoadState scraper;
    public final Function2 onFound;
    public final WebView webView;

    public JsUrlCallback(AsyncLoadState asyncLoadState, WebView webView, Function2 onFound) {
        this.scraper = asyncLoadState;
        this.webView = webView;
        this.onFound = onFound;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String result) {
        String trimmed;
        String value = result;
        String url = "";
        // Strip quotes, spaces and backslashes around the script result
        if (!(value == null || (trimmed = StringsKt.trim(value, '\"', '\'', ' ', '\\')) == null)) {
            url = trimmed;
        }
        if (!StringsKt.startsWith(url, "http", false)) {
            return;
        }
        // The search's error path also claims this flag. Only the first caller to flip it from
        // false to true reports, so later URLs are dropped.
        if (((AtomicBoolean) this.scraper.flag).compareAndSet(false, true)) {
            this.onFound.invoke(url, this.webView.getTitle());
            this.scraper.release();
        }
    }
}
