/*
 * Receives progress ticks from the cast media client and pushes each one into the history store,
 * the history list and the now-playing bar. It then applies a pending playback rate, as the status
 * callback does, once the receiver reports the playing state.
 */
package app.ui;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.ShareRecord;

public final class PlaybackProgressListener implements RemoteMediaClient.ProgressListener {
    public final MainActivity activity;
    public final RemoteMediaClient client;

    public PlaybackProgressListener(MainActivity mainActivity, RemoteMediaClient remoteMediaClient) {
        this.activity = mainActivity;
        this.client = remoteMediaClient;
    }

    @Override
    public final void onProgressUpdated(long progressMs, long durationMs) {
        MainActivity mainActivity = this.activity;
        l7.b_2.h(mainActivity, "this$0");
        RemoteMediaClient remoteMediaClient = this.client;
        l7.b_2.h(remoteMediaClient, "$client");
        // With no current record nothing is saved, but the pending-rate check below still runs.
        ShareRecord shareRecord = mainActivity.currentRecord;
        if (shareRecord != null) {
            HistoryManager historyManager = mainActivity.historyManager;
            if (historyManager != null) {
                // Each tick overwrites the stored position with the reported progress and
                // duration, passing false as the in-progress saves do.
                HistoryManager.updatePosition(historyManager, shareRecord.getOriginalUrl(), progressMs, durationMs, false, 56);
                ShareAdapter shareAdapter = mainActivity.historyAdapter;
                if (shareAdapter != null) {
                    shareAdapter.updateProgress(shareRecord.getOriginalUrl(), progressMs, durationMs);
                    mainActivity.updateNowPlayingProgress(progressMs, durationMs);
                } else {
                    l7.b_2.H("historyAdapter");
                    throw null;
                }
            } else {
                l7.b_2.H("historyManager");
                throw null;
            }
        }
        Number pendingRate = mainActivity.pendingPlaybackRate;
        if (pendingRate != null) {
            double doubleValue = pendingRate.doubleValue();
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            // State 2 is PLAYER_STATE_PLAYING; before it the rate stays pending, and a gap over
            // 0.01, such as 1.0 reported against 2.0 pending, triggers setPlaybackRate.
            if (mediaStatus != null && mediaStatus.getPlayerState() == 2) {
                if (Math.abs(mediaStatus.getPlaybackRate() - doubleValue) > 0.01d) {
                    remoteMediaClient.setPlaybackRate(doubleValue);
                }
                // Cleared after the playing state is seen, so the rate is applied at most once
                // across this listener and the status callback.
                mainActivity.pendingPlaybackRate = null;
            }
        }
    }
}
