/*
 * Stand-in for androidx.activity's Api34Impl: the platform back callback with its four stages.
 */
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;

/**
 * Passes the platform BackEvent straight to the lambdas, unlike androidx, which wraps it in a
 * BackEventCompat first.
 */
public final class w_2 {
    public static final w_2 a = new w_2();

    public OnBackInvokedCallback a(c8.l_2 onBackStarted, c8.l_2 onBackProgressed, c8.a_2 onBackInvoked, c8.a_2 onBackCancelled) {
        return new OnBackAnimationCallback() {
            @Override
            public void onBackStarted(BackEvent backEvent) {
                onBackStarted.invoke(backEvent);
            }

            @Override
            public void onBackProgressed(BackEvent backEvent) {
                onBackProgressed.invoke(backEvent);
            }

            @Override
            public void onBackInvoked() {
                onBackInvoked.invoke();
            }

            @Override
            public void onBackCancelled() {
                onBackCancelled.invoke();
            }
        };
    }
}
