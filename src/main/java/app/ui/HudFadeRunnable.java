/*
 * Hides the player HUD in two steps. Mode 0 starts a 220 ms fade to transparent, and its end
 * action is a second instance in mode 1. Any other mode sets the view to View.GONE (8) and resets
 * the activity's lastSeekStep to 0.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.privavel.reelcast.VideoPlayerActivity;

public final class HudFadeRunnable implements Runnable {
    public final int mode;
    public final LinearLayout targetHud;
    public final VideoPlayerActivity activity;

    public HudFadeRunnable(LinearLayout targetHud, VideoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.targetHud = targetHud;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Fade out, then hide the HUD once the animation ends.
                targetHud.animate().alpha(0.0f).setDuration(220L).withEndAction(new HudFadeRunnable(targetHud, activity, 1)).start();
                return;
            default:
                targetHud.setVisibility(View.GONE);
                // When started through mode 0, lastSeekStep goes back to 0 only after the view is
                // gone, not when the fade begins.
                activity.lastSeekStep = 0;
                return;
        }
    }
}
