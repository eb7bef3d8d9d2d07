/*
 * Lambda group for the sniffer's reports. Kind 3: a CDN request caught by the WebView client (its
 * done flag already claimed) is handed to the callback with the page title, then the probe is
 * released.
 */
package tasks;

import app.web.CallbackHolder;
import kotlin.jvm.functions.Function2;

public final class CallbackRunnable implements Runnable {
    private final Function2 callback;
    private final CallbackHolder holder;
    private final String url;
    private final String title;
    private final int kind;

    public CallbackRunnable(Function2 callback, CallbackHolder holder, String url, String title, int kind) {
        this.callback = callback;
        this.holder = holder;
        this.url = url;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                callback.invoke(url, title);
                holder.cleanup();
                break;
            default:
                break;
        }
    }
}
