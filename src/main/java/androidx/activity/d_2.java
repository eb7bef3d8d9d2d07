/*
 * The project's merged Runnable lambdas, built as (target, kind).
 */
package androidx.activity;

import com.privavel.reelcast.SplashActivity;

public final class d_2 implements Runnable {
    public final Object a;
    public final int b;

    public d_2(Object target, int kind) {
        a = target;
        b = kind;
    }

    @Override
    public final void run() {
        switch (b) {
            case 25:
                // The splash's delay is over: it closes over the screen that started it.
                ((SplashActivity) a).finish();
                return;
            default:
                throw new IllegalStateException("Unknown kind " + b);
        }
    }
}
