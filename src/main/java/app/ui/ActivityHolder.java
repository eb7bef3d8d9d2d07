/*
 * Keeps a MainActivity reference in an ActivityCallback implementation that adds no methods of its
 * own.
 */
package app.ui;

import com.privavel.reelcast.MainActivity;

import j6.ActivityCallback;

public final class ActivityHolder implements ActivityCallback {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
