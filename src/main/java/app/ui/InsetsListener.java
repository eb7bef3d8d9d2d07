/*
 * Forwards the window insets a view receives to VideoPlayerActivity.applyWindowInsets, so the
 * activity can lay itself out against them.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.VideoPlayerActivity;

import l7.b_2;

public final class InsetsListener implements h3.f0_2, j0.d0_2 {
    public final VideoPlayerActivity this$0;

    public InsetsListener(VideoPlayerActivity videoPlayerActivity) {
        this.this$0 = videoPlayerActivity;
    }

    @Override
    public j0.t2_2 g(View view, j0.t2_2 insets) {
        int requestCode = VideoPlayerActivity.REQUEST_CODE;
        VideoPlayerActivity videoPlayerActivity = this.this$0;
        b_2.h(videoPlayerActivity, "this$0");
        b_2.h(view, "<anonymous parameter 0>");
        videoPlayerActivity.applyWindowInsets(insets);
        // The same insets object is returned unchanged, so it is passed on as received.
        return insets;
    }
}
