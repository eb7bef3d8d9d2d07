/*
 * Passes window insets delivered to a view on to the player activity's applyWindowInsets, ignoring
 * which view received them, and returns the same insets object unchanged.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.VideoPlayerActivity;

public final class VideoPlayerInsetsListener implements h3.f0_2, j0.d0_2 {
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
}
