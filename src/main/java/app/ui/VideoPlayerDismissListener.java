/*
 * Dismiss listener for the player's dialogs that always hides the system bars again once a dialog
 * closes. Mode 1 also clears tvSleepTimerStatus and onSleepTimerCancel, dropping the activity's
 * references to the sleep-timer dialog's status view and cancel action. Those fields are cleared
 * before the bars are hidden.
 */
package app.ui;

import android.content.DialogInterface;

import com.privavel.reelcast.VideoPlayerActivity;

public final class VideoPlayerDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final VideoPlayerActivity activity;

    public VideoPlayerDismissListener(VideoPlayerActivity videoPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int i = this.mode;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i) {
            case 0:
                int defaultMode = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(videoPlayerActivity, "this$0");
                videoPlayerActivity.hideSystemBars();
                return;
            case 1:
                int defaultMode2 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(videoPlayerActivity, "this$0");
                videoPlayerActivity.tvSleepTimerStatus = null;
                videoPlayerActivity.onSleepTimerCancel = null;
                videoPlayerActivity.hideSystemBars();
                return;
            default:
                int defaultMode3 = VideoPlayerActivity.DEFAULT_MODE;
                videoPlayerActivity.hideSystemBars();
                return;
        }
    }
}
