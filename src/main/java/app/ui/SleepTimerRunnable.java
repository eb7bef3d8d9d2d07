/*
 * Self-reposting task on the player's main handler that runs once per second. Action 0 refreshes
 * the clock overlay on every tick. Any other id drives the sleep timer: it updates the timer badge
 * until the deadline passes, then pauses playback, saves the position and stops the background
 * audio service.
 */
package app.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.privavel.reelcast.BackgroundAudioService;
import com.privavel.reelcast.R;
import com.privavel.reelcast.VideoPlayerActivity;

public final class SleepTimerRunnable implements Runnable {
    public final int actionId;
    public final VideoPlayerActivity activity;

    public SleepTimerRunnable(VideoPlayerActivity videoPlayerActivity, int actionId) {
        this.actionId = actionId;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i) {
            case 0:
                videoPlayerActivity.updateClockOverlay();
                // Reposting itself keeps the one-second loop alive until its callbacks are removed
                // from the handler.
                videoPlayerActivity.mainHandler.postDelayed(this, 1000L);
                return;
            default:
                long endTimeMs = videoPlayerActivity.sleepTimerEndTimeMs;
                // elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes.
                // For example, an end time of 60000 at a now of 61000 gives -1000, so the timer
                // fires.
                if (endTimeMs - SystemClock.elapsedRealtime() <= 0) {
                    videoPlayerActivity.cancelSleepTimer(false);
                    videoPlayerActivity.resumeAfterPip = false;
                    p1.r_2 player = videoPlayerActivity.playerRef;
                    if (player != null) {
                        ((g1.h_2) player).g();
                    }
                    videoPlayerActivity.setScreenOn(false);
                    VideoPlayerActivity.persistPosition(videoPlayerActivity, false, 3);
                    videoPlayerActivity.stopService(new Intent(videoPlayerActivity, BackgroundAudioService.class));
                    Toast.makeText(videoPlayerActivity, videoPlayerActivity.getString(R.string.player_sleep_timer_finished), 1).show();
                    // Returning without reposting ends the sleep-timer loop.
                    return;
                }
                videoPlayerActivity.updateSleepTimerBadge();
                videoPlayerActivity.mainHandler.postDelayed(this, 1000L);
                return;
        }
    }
}
