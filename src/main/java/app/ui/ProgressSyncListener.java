/*
 * Mirrors Cast playback progress into the app. On each progress tick it stores the position of the
 * record now playing in the history store, then refreshes that record's row in the history list
 * and the activity's own progress display. It also applies a playback speed the activity has
 * saved, once the receiver is playing.
 */
package app.ui;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.ShareRecord;

import java.util.regex.Pattern;

public final class ProgressSyncListener implements RemoteMediaClient.ProgressListener
    {
        public final MainActivity activity;
        public final RemoteMediaClient mediaClient;

        public ProgressSyncListener(MainActivity mainActivity, RemoteMediaClient remoteMediaClient) {
            this.activity = mainActivity;
            this.mediaClient = remoteMediaClient;
        }

        @Override
        public final void onProgressUpdated(long current, long total) {
            Pattern diacriticsPattern = MainActivity.DIACRITICS_PATTERN;
            MainActivity mainActivity = this.activity;
            RemoteMediaClient client = this.mediaClient;
            ShareRecord record = mainActivity.nowPlayingRecord;
            // Nothing is recorded when no record is marked as now playing.
            if (record != null) {
                HistoryManager historyManager = mainActivity.historyManager;
                historyManager.logPlayback(current, total, record.getOriginalUrl(), "", "", false);
                HistoryAdapter historyAdapter = mainActivity.historyAdapter;
                historyAdapter.updateProgress(record.getOriginalUrl(), current, total);
                mainActivity.updateProgress(current, total);
            }

            // Apply a pending playback speed once the receiver reports the playing state (2).
            Number savedSpeed = mainActivity.savedSpeed;
            if (savedSpeed != null) {
                double speed = savedSpeed.doubleValue();
                MediaStatus status = client.getMediaStatus();
                if (status != null && status.getPlayerState() == 2) {
                    // Sends a rate change only when the saved speed differs from the reported rate
                    // by more than 0.01, for example a saved 1.5 against a reported 1.0.
                    if (Math.abs(status.getPlaybackRate() - speed) > 0.01) {
                        client.setPlaybackRate(speed);
                    }

                    // Cleared only once the playing state is seen, so a speed saved while the
                    // receiver is buffering or paused waits for a later tick.
                    mainActivity.savedSpeed = null;
                }
            }

        }
    }
