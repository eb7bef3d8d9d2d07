/*
 * Dialog key listener that ends the host activity, or its whole task, when Back is pressed.
 */
package app.ui;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 closes the whole task on the Back key, any other mode finishes only the activity.
 */
public final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    public final int mode;
    public final Activity activity;

    public BackKeyListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onKey(android.content.DialogInterface dialogInterface, int keyCode, android.view.KeyEvent event) {
        if (mode == 0) {
            Intrinsics.checkNotNullParameter(activity, "$activity");
            // keyCode 4 is KeyEvent.KEYCODE_BACK. The event action isn't checked, so the first
            // Back event, normally the key-down, acts. Returning true consumes it; other keys
            // return false so the dialog handles them itself.
            if (keyCode == 4) {
                activity.finishAffinity();
                return true;
            }
            return false;
        }
        Intrinsics.checkNotNullParameter(activity, "$activity");
        if (keyCode == 4) {
            activity.finish();
            return true;
        }
        return false;
    }
}
