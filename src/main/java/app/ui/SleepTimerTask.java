/*
 * Runnable that reposts itself on the player activity's handler every second. Mode 0 refreshes the
 * clock; any other mode counts down the sleep timer and ends playback when it runs out.
 */
package app.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.privavel.reelcast.BackgroundAudioService;
import com.privavel.reelcast.R;
import com.privavel.reelcast.VideoPlayerActivity;

public final class SleepTimerTask implements Runnable {
    public final int mode;
    public final VideoPlayerActivity activity;

    public SleepTimerTask(VideoPlayerActivity videoPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i) {
            case 0:
                int defaultMode = VideoPlayerActivity.DEFAULT_MODE;
                // Mode 0 has no stop condition here; it reposts every 1000 ms without end.
                videoPlayerActivity.updateClockOverlay();
                videoPlayerActivity.handler.postDelayed(this, 1000L);
                return;
            default:
                // Remaining time is measured against elapsedRealtime, which keeps counting through
                // device sleep and ignores wall-clock changes. For example, an end of 600000
                // checked at 599500 leaves 500 ms and reposts; the next tick sees -500 and stops.
                if (videoPlayerActivity.sleepTimerEndMs - SystemClock.elapsedRealtime() <= 0) {
                    // On expiry the task returns without reposting, which ends the loop.
                    // resumeAfterBackground is cleared and BackgroundAudioService is stopped along
                    // with the player.
                    videoPlayerActivity.cancelSleepTimer(false);
                    videoPlayerActivity.resumeAfterBackground = false;
                    p1.t_2 player = videoPlayerActivity.player;
                    if (player != null) {
                        ((g1.h_2) player).g();
                    }
                    videoPlayerActivity.setKeepScreenOn(false);
                    videoPlayerActivity.savePosition();
                    videoPlayerActivity.stopService(new Intent(videoPlayerActivity, (Class<?>) BackgroundAudioService.class));
                    Toast.makeText(videoPlayerActivity, videoPlayerActivity.getString(R.string.player_sleep_timer_finished), 1).show();
                    return;
                }
                // While time remains, the badge is refreshed and the task reposts after 1 s.
                videoPlayerActivity.updateSleepTimerBadge();
                videoPlayerActivity.handler.postDelayed(this, 1000L);
                return;
        }
    }
}
