/*
 * Lambda group (project logic). Kind 24: the WebView probe's timeout; if no path has reported
 * yet, it reports the failure and releases the probe.
 */
package androidx.appcompat.app;

import app.web.CallbackHolder;
import kotlin.jvm.functions.Function0;

public final class o0_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public o0_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 24: {
                CallbackHolder holder = (CallbackHolder) first;
                if (holder.done.compareAndSet(false, true)) {
                    ((Function0) second).invoke();
                    holder.cleanup();
                }
                break;
            }
            default:
                break;
        }
    }
}
