/*
 * Reacts to each status change of a remote cast media client by bringing the main activity's
 * controls and watch history up to date. Every update first hands the session back to the
 * activity. It then applies any playback rate the activity left pending, once the receiver reports
 * it is playing. The play/pause button mirrors whether the client is playing, and while paused
 * mid-stream the position is saved to history. When the media finished on its own, it either
 * restarts from zero if looping is on or marks the current record as fully watched.
 */
package app.ui;

import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.ShareRecord;

public final class CastStatusCallback extends RemoteMediaClient.Callback {
    public final MainActivity activity;
    public final CastSession session;
    public final RemoteMediaClient client;

    public CastStatusCallback(MainActivity mainActivity, CastSession castSession, RemoteMediaClient remoteMediaClient) {
        this.activity = mainActivity;
        this.session = castSession;
        this.client = remoteMediaClient;
    }

    @Override
    public final void onStatusUpdated() {
        MainActivity mainActivity = this.activity;
        mainActivity.updateCastSession(this.session);
        RemoteMediaClient remoteMediaClient = this.client;
        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        // A rate chosen before playback starts waits in pendingPlaybackRate;
        // PlaybackProgressListener consumes the same field, so whichever listener first sees the
        // playing state applies it.
        Number pendingRate = mainActivity.pendingPlaybackRate;
        if (pendingRate != null) {
            double doubleValue = pendingRate.doubleValue();
            // State 2 is MediaStatus.PLAYER_STATE_PLAYING; until the receiver reaches it the rate
            // stays pending so a later update can retry.
            if (mediaStatus != null && mediaStatus.getPlayerState() == 2) {
                // The 0.01 tolerance avoids resending a rate already in effect: pending 1.5
                // against a reported 1.5 sends nothing, while 1.25 against 1.0 differs by 0.25 and
                // is sent.
                if (Math.abs(mediaStatus.getPlaybackRate() - doubleValue) > 0.01d) {
                    remoteMediaClient.setPlaybackRate(doubleValue);
                }
                // Cleared once playing is seen, whether or not a request went out, so the pending
                // rate is handled at most once.
                mainActivity.pendingPlaybackRate = null;
            }
        }
        // Playback ended: player is idle because the media finished
        boolean finished = false;
        // State 1 is PLAYER_STATE_IDLE and idle reason 1 is IDLE_REASON_FINISHED, so a pause,
        // buffering or an error never counts as finished.
        if (mediaStatus != null && mediaStatus.getPlayerState() == 1 && mediaStatus.getIdleReason() == 1) {
            finished = true;
        }
        if (remoteMediaClient.isPlaying()) {
            MaterialButton playPauseButton = mainActivity.btnNpPlayPause;
            if (playPauseButton != null) {
                playPauseButton.setIconResource(android.R.drawable.ic_media_pause);
                TextView textView = mainActivity.btnNpPlayPause;
                if (textView != null) {
                    textView.setText("Pause");
                } else {
                    l7.b_2.H("btnNpPlayPause");
                    throw null;
                }
            } else {
                l7.b_2.H("btnNpPlayPause");
                throw null;
            }
        } else {
            MaterialButton playPauseButton2 = mainActivity.btnNpPlayPause;
            if (playPauseButton2 != null) {
                playPauseButton2.setIconResource(android.R.drawable.ic_media_play);
                TextView textView2 = mainActivity.btnNpPlayPause;
                if (textView2 != null) {
                    textView2.setText("Play");
                    // A finished stream skips this save because the end-of-media branch below
                    // records the full duration instead of the last position.
                    if (!finished) {
                        long approximateStreamPosition = remoteMediaClient.getApproximateStreamPosition();
                        long streamDuration = remoteMediaClient.getStreamDuration();
                        // A zero position means nothing has played yet, so no history row is
                        // written; the duration is passed exactly as the client reports it.
                        if (approximateStreamPosition > 0) {
                            ShareRecord shareRecord = mainActivity.currentRecord;
                            if (shareRecord != null) {
                                HistoryManager historyManager = mainActivity.historyManager;
                                if (historyManager != null) {
                                    // History and the list adapter get the same url, position and
                                    // duration, so the stored progress and the visible row stay in
                                    // step.
                                    HistoryManager.updatePosition(historyManager, shareRecord.getOriginalUrl(), approximateStreamPosition, streamDuration, false, 56);
                                    ShareAdapter shareAdapter = mainActivity.historyAdapter;
                                    if (shareAdapter != null) {
                                        shareAdapter.updateProgress(shareRecord.getOriginalUrl(), approximateStreamPosition, streamDuration);
                                    } else {
                                        l7.b_2.H("historyAdapter");
                                        throw null;
                                    }
                                } else {
                                    l7.b_2.H("historyManager");
                                    throw null;
                                }
                            }
                        }
                    }
                } else {
                    l7.b_2.H("btnNpPlayPause");
                    throw null;
                }
            } else {
                l7.b_2.H("btnNpPlayPause");
                throw null;
            }
        }
        // Only a naturally finished stream continues past this point.
        if (!finished) {
            return;
        }
        HistoryManager historyManager2 = mainActivity.historyManager;
        if (historyManager2 != null) {
            // With looping on, a seek to 0 followed by play restarts the same media, and no
            // completion is recorded.
            if (historyManager2.isLoopEnabled()) {
                remoteMediaClient.seek(0L);
                remoteMediaClient.play();
            } else {
                ShareRecord shareRecord2 = mainActivity.currentRecord;
                if (shareRecord2 != null) {
                    // Duration falls back in order: the stream duration, then the record's stored
                    // duration, then its last saved position. For example, 0, 0 and 90000 give
                    // 90000.
                    long durationMs = 0;
                    if (remoteMediaClient.getStreamDuration() > 0) {
                        durationMs = remoteMediaClient.getStreamDuration();
                    } else if (shareRecord2.getDurationMs() > 0) {
                        durationMs = shareRecord2.getDurationMs();
                    } else if (shareRecord2.getLastPositionMs() > 0) {
                        durationMs = shareRecord2.getLastPositionMs();
                    }
                    // If no source yields a positive duration, no completion is written.
                    if (durationMs > 0) {
                        HistoryManager historyManager3 = mainActivity.historyManager;
                        if (historyManager3 != null) {
                            // Position equals duration, so the record reads as fully watched; only
                            // this path passes true, while the periodic saves pass false.
                            HistoryManager.updatePosition(historyManager3, shareRecord2.getOriginalUrl(), durationMs, durationMs, true, 24);
                            ShareAdapter shareAdapter2 = mainActivity.historyAdapter;
                            if (shareAdapter2 != null) {
                                shareAdapter2.updateProgress(shareRecord2.getOriginalUrl(), durationMs, durationMs);
                            } else {
                                l7.b_2.H("historyAdapter");
                                throw null;
                            }
                        } else {
                            l7.b_2.H("historyManager");
                            throw null;
                        }
                    }
                }
            }
        } else {
            l7.b_2.H("historyManager");
            throw null;
        }
    }
}
