/*
 * Posted task that requests input focus for its button when it runs; the action id picks a branch,
 * and each branch makes that same call.
 */
package app.ui;

import android.widget.Button;

public final class FocusRunnable implements Runnable {
    public final int actionId;
    public final Button button;

    public FocusRunnable(Button button, int actionId) {
        this.actionId = actionId;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.button.requestFocus();
                return;
            default:
                this.button.requestFocus();
                return;
        }
    }
}
