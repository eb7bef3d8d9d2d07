/*
 * Reacts to every Cast media status update: it first syncs the activity's remote state, then
 * applies a pending playback speed, refreshes the play/pause button and writes playback history. A
 * pause records the current position as partial progress. A finished stream either restarts from
 * zero when repeat is on or is recorded as fully played. All shared state lives on the
 * MainActivity passed in: savedSpeed, nowPlayingRecord, historyManager and historyAdapter are read
 * and written here.
 */
package app.ui;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.ShareRecord;

import java.util.regex.Pattern;

/**
 * Syncs media status from the Cast player and updates
 * MainActivity UI accordingly.
 */
public final class CastStatusListener extends RemoteMediaClient.Callback {
    public final MainActivity activity;
    public final CastSession session;
    public final RemoteMediaClient client;

    public CastStatusListener(MainActivity activity, CastSession session, RemoteMediaClient client) {
        this.activity = activity;
        this.session = session;
        this.client = client;
    }

    @Override
    public void onStatusUpdated() {
        Pattern pattern = MainActivity.DIACRITICS_PATTERN;
        MainActivity mainActivity = this.activity;
        CastSession castSession = this.session;

        mainActivity.syncRemoteState(castSession);


        RemoteMediaClient rmc = this.client;
        com.google.android.gms.cast.MediaStatus status = rmc.getMediaStatus();
        Number pendingSpeed = activity.savedSpeed;
        // A saved speed is consumed only once the receiver reports PLAYING; while buffering or
        // paused it stays set for a later update. Example: savedSpeed 1.5 and a reported rate of
        // 1.0 differ by 0.5, so the rate is sent and then cleared, while a reported 1.505 differs
        // by 0.005, so the speed is just cleared.
        if (pendingSpeed != null) {
            double desiredSpeed = pendingSpeed.doubleValue();
            if (status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                    && Math.abs(status.getPlaybackRate() - desiredSpeed) > 0.01) {
                rmc.setPlaybackRate(desiredSpeed);
                activity.savedSpeed = null;
            } else if (status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                activity.savedSpeed = null;
            }
        }
        // True only for an idle player whose idle reason is FINISHED; an idle player with any
        // other reason falls into the paused branch below and has its position saved.
        boolean ended = status != null
                && status.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE
                && status.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;

        // ── Update play/pause button ─────────────────────────────────────────
        if (rmc.isPlaying()) {
            activity.btnNpPlayPause.setIconResource(android.R.drawable.ic_media_pause);
            activity.btnNpPlayPause.setText("Pause");
        } else {
            activity.btnNpPlayPause.setIconResource(android.R.drawable.ic_media_play);
            activity.btnNpPlayPause.setText("Play");
            // Save progress when paused (unless finished)
            if (!ended) {
                long posMs = rmc.getApproximateStreamPosition();
                long duMs  = rmc.getStreamDuration();
                // A zero position, as at the very start of a stream, writes nothing.
                if (posMs > 0) {
                    ShareRecord rec = activity.nowPlayingRecord;
                    if (rec != null) {
                        // The trailing int is the default-argument mask
                        activity.historyManager.logPlayback(posMs, duMs, rec.getOriginalUrl(), "", "", false);
                        activity.historyAdapter.updateProgress(rec.getOriginalUrl(), posMs, duMs);
                    }
                }
            }
        }

        // ── Auto-repeat: when stream finishes, restart from 0 ────────────────
        if (ended) {
            if (activity.historyManager.isRepeatEnabled()) {
                rmc.seek(0);
                rmc.play();
            } else {
                // No repeat: save as fully played
                ShareRecord rec = activity.nowPlayingRecord;
                if (rec != null) {
                    // Prefers the receiver's duration, then the record's stored duration, then its
                    // last saved position. Example: 0, 0 and 90000 give dur 90000, which is
                    // recorded as both position and duration with the finished flag true; if all
                    // three are 0, nothing is written.
                    long dur = (rmc.getStreamDuration() > 0) ? rmc.getStreamDuration()
                             : (rec.getDurationMs() > 0) ? rec.getDurationMs()
                             : rec.getLastPositionMs();
                    if (dur > 0) {
                        activity.historyManager.logPlayback(dur, dur, rec.getOriginalUrl(), "", "", true);
                        activity.historyAdapter.updateProgress(rec.getOriginalUrl(), dur, dur);
                    }
                }
            }
        }
    }
}
