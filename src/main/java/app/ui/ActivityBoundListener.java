/*
 * Implements k6.b_2 with no members of its own and only keeps the main activity it was built with.
 */
package app.ui;

import com.privavel.reelcast.MainActivity;

public final class ActivityBoundListener implements k6.b_2 {
    public final MainActivity activity;

    public ActivityBoundListener(MainActivity activity) {
        this.activity = activity;
    }
}
