/*
 * Passes window insets delivered to a view on to the player activity's applyWindowInsets, ignoring
 * which view received them, and returns the same insets object unchanged.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.VideoPlayerActivity;

public final class VideoPlayerInsetsListener implements h3.f0_2, j0.d0_2, android.widget.PopupMenu.OnDismissListener {
    public final VideoPlayerActivity activity;

    public VideoPlayerInsetsListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public j0.t2_2 g(View v, j0.t2_2 insets) {
        int mode = VideoPlayerActivity.DEFAULT_MODE;
        r7.h_2.p(v, "<anonymous parameter 0>");
        this.activity.applyWindowInsets(insets);
        return insets;
    }

    // The controller showing or hiding moves the clock overlay clear of it.
    @Override
    public void onVisibilityChanged(int visibility) {
        this.activity.animateClockOverlay(visibility == View.VISIBLE);
    }

    // The speed menu closing puts the player back to full screen.
    @Override
    public void onDismiss(android.widget.PopupMenu menu) {
        this.activity.hideSystemBars();
    }
}
