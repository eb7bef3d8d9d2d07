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
            case 26:
                // The player's seek badge has grown to 1.05: it settles back to its own size.
                ((android.view.View) a).animate().scaleX(1f).scaleY(1f).setDuration(120L).start();
                return;
            case 24: {
                // The category name dialog is shown: its field takes focus with the keyboard up.
                android.widget.EditText input = (android.widget.EditText) a;
                input.requestFocus();
                ((android.view.inputmethod.InputMethodManager) input.getContext()
                        .getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(input, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + b);
        }
    }
}
