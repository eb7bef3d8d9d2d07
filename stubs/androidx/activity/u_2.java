/*
 * Stand-in for androidx.activity's Api33Impl: creates, registers and unregisters the platform
 * back callback.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class u_2 {
    public static final u_2 a = new u_2();

    public OnBackInvokedCallback a(c8.a_2 onBackInvoked) {
        return onBackInvoked::invoke;
    }

    public void b(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public void c(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
