/*
 * Handles the back key on a dialog by closing the activity behind it. The mode chosen at
 * construction decides how far the close reaches.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final Activity activity;

    public DialogBackKeyListener(Activity activity, int mode) {

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back (key code 4): mode 0 closes the whole task, other modes only the activity
        int mod = this.mode;
        // Only the key code is checked, not the event's action, so both the down and up events for
        // back trigger the close and report handled. Other keys return false and pass through.
        boolean handled = false;
        switch (mod) {
            case 0: {
                l7.b_2.h(activity, "$activity");
                if (keyCode == 4) {
                    activity.finishAffinity();
                    handled = true;
                }
                return handled;
            }
            default: {
                l7.b_2.h(activity, "$activity");
                if (keyCode == 4) {
                    activity.finish();
                    handled = true;
                }
                return handled;
            }
        }
    }
}
