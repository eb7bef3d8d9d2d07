/*
 * Hides VideoPlayerActivity's system UI again whenever one of its dialogs is dismissed. The
 * integer kind, fixed at construction, picks the variant, and only kind 1 also resets sleep-timer
 * state.
 */
package app.ui;

import android.content.DialogInterface;

import com.privavel.reelcast.VideoPlayerActivity;

import l7.b_2;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final VideoPlayerActivity this$0;

    public DialogDismissListener2(VideoPlayerActivity videoPlayerActivity, int kind) {
        this.kind = kind;
        this.this$0 = videoPlayerActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        VideoPlayerActivity videoPlayerActivity = this.this$0;
        // Kind 0 and every kind other than 1 take identical paths, so adding a new kind here needs
        // its own case only if it must do more than hide the UI.
        switch (kind) {
            case 0: {
                int requestCode = VideoPlayerActivity.REQUEST_CODE;
                b_2.h(videoPlayerActivity, "this$0");
                videoPlayerActivity.hideSystemUi();
                return;
            }
            case 1: {
                int requestCode = VideoPlayerActivity.REQUEST_CODE;
                b_2.h(videoPlayerActivity, "this$0");
                // For kind 1, the sleep timer's status view and cancel callback are cleared before
                // the UI is hidden, so both fields are null once that dialog is gone.
                videoPlayerActivity.tvSleepTimerStatus = null;
                videoPlayerActivity.sleepTimerCancelCallback = null;
                videoPlayerActivity.hideSystemUi();
                return;
            }
            default: {
                int requestCode = VideoPlayerActivity.REQUEST_CODE;
                b_2.h(videoPlayerActivity, "this$0");
                videoPlayerActivity.hideSystemUi();
                return;
            }
        }
    }
}
