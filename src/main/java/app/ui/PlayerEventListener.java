/*
 * Connects player callbacks to VideoPlayerActivity, keeping its views, saved progress and recovery
 * state in step with playback. Errors climb a ladder driven by two fields shared with the
 * activity, errorCount and fallbackTried. The first error tries a link refresh or a fallback, the
 * second tries an alternate stream, and later errors show the error panel. errorCount resets when
 * a first frame renders or when the state reaches 3, so the ladder counts failures since the last
 * good start.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.DefaultTimeBar;

import com.privavel.reelcast.BackgroundAudioService;
import com.privavel.reelcast.R;
import com.privavel.reelcast.VideoPlayerActivity;

import java.util.Iterator;

import g1.PlayerError;
import g1.PlayerListener;
import p1.ExoPlayerError;
import p1.PlaybackEngine;
import p1.PlaybackEngineImpl;
import r7.Intrinsics;

public final class PlayerEventListener implements PlayerListener {
    public final VideoPlayerActivity activity;
    public final PlaybackEngine player;

    public PlayerEventListener(VideoPlayerActivity videoPlayerActivity, PlaybackEngineImpl engine) {
        this.activity = videoPlayerActivity;
        this.player = engine;
    }

    /**
     * The telemetry message uses the cause's message, then the error's own message, then a fixed
     * text, so a report always carries one. The panel text adds the error code name and, when
     * outOfMemory is set, an extra line.
     */
    public static void showPlaybackError(VideoPlayerActivity videoPlayerActivity, PlayerError playerError, boolean outOfMemory) {
        String message;
        ErrorTelemetry errorTelemetry = ErrorTelemetry.INSTANCE;
        String codeName = playerError.getErrorCodeName();
        Throwable cause = playerError.getCause();
        if (cause == null || (message = cause.getMessage()) == null) {
            message = playerError.getMessage();
            if (message == null) {
                message = "Playback error";
            }
        }
        errorTelemetry.report(videoPlayerActivity, "player", codeName, message, playerError);
        VideoPlayerActivity.hideLoadingOverlay(videoPlayerActivity);
        View view = videoPlayerActivity.pbBuffering;
        if (view == null) {
            Intrinsics.W("pbBuffering");
            throw null;
        }
        view.setVisibility(View.GONE);
        View view2 = videoPlayerActivity.layoutError;
        if (view2 == null) {
            Intrinsics.W("layoutError");
            throw null;
        }
        view2.setVisibility(View.VISIBLE);
        String str = outOfMemory ? "\n(Out of memory for this stream)" : "";
        TextView textView = videoPlayerActivity.tvErrorText;
        if (textView == null) {
            Intrinsics.W("tvError");
            throw null;
        }
        textView.setText(videoPlayerActivity.getString(R.string.player_error_load) + "\n(" + playerError.getErrorCodeName() + ")" + str);
        // On a TV device, PlayerDelayedAction code 16 is posted to the retry button's queue. It
        // therefore runs after the current UI pass, not inside this call.
        if (videoPlayerActivity.isTvDevice) {
            View view3 = videoPlayerActivity.btnRetry;
            if (view3 != null) {
                view3.post(new PlayerDelayedAction(videoPlayerActivity, 16));
            } else {
                Intrinsics.W("btnRetry");
                throw null;
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        int flag = VideoPlayerActivity.DEFAULT_MODE;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        videoPlayerActivity.setKeepScreenOn(isPlaying);
        // Any pause stops the background audio service. Progress is saved here only while the
        // engine reports state 3; state 4 is saved by onPlaybackStateChanged.
        if (!isPlaying) {
            videoPlayerActivity.stopService(new Intent(videoPlayerActivity, (Class<?>) BackgroundAudioService.class));
            if (((PlaybackEngineImpl) this.player).getPlaybackState() == 3) {
                videoPlayerActivity.savePosition(null, true);
            }
        }
    }

    @Override
    public final void onPlayerError(ExoPlayerError error) {
        String message;
        Intrinsics.p(error, "error");
        // The sequence seeded with the error yields Throwables, which are scanned for an
        // OutOfMemoryError; the scan stops at the first match.
        Iterator it = kotlin.sequences.SequencesKt.generateSequence(new androidx.lifecycle.q0_2(error, 4)).iterator();
        boolean oom = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((Throwable) it.next()) instanceof OutOfMemoryError) {
                oom = true;
                break;
            }
        }
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // canFallback is read before this error changes anything. After an OOM on the first error,
        // fallbackTried is set, but the refresh job still receives the earlier value.
        boolean canFallback = !videoPlayerActivity.fallbackTried;
        int i = videoPlayerActivity.errorCount + 1;
        videoPlayerActivity.errorCount = i;
        // Example: errors before any frame renders give counts 1, 2 and 3 in turn. They lead to a
        // refresh or fallback, then an alternate stream if the source can be refreshed, then the
        // error panel.
        if (i == 1) {
            if (oom) {
                ErrorTelemetry errorTelemetry = ErrorTelemetry.INSTANCE;
                String codeName = error.getErrorCodeName();
                Throwable cause = error.getCause();
                if (cause == null || (message = cause.getMessage()) == null) {
                    message = error.getMessage();
                    if (message == null) {
                        message = "Playback error";
                    }
                }
                errorTelemetry.report(videoPlayerActivity, "player", codeName, message, error);
                // Evicting cached thumbnails and requesting a collection frees memory before the
                // retry. Setting fallbackTried makes later errors skip the fallback.
                ThumbnailLoader3.memoryCache.evictAll();
                System.gc();
                videoPlayerActivity.fallbackTried = true;
            }
            if (VideoPlayerActivity.isFacebookUrl(videoPlayerActivity, videoPlayerActivity.originalUrl)) {
                videoPlayerActivity.showLoadingStatus("Refreshing video link...");
                PlayerJobs.refreshStream(this.activity, oom, canFallback, error);
                return;
            } else if (!canFallback && !oom) {
                showPlaybackError(videoPlayerActivity, error, oom);
                return;
            } else {
                videoPlayerActivity.fallbackTried = true;
                videoPlayerActivity.loadVideo();
                return;
            }
        }
        // A second error goes to PickQualityJob only if the stream can still be refreshed.
        // Otherwise, and for every later error, the panel is shown.
        if (i == 2 && VideoPlayerActivity.isFacebookUrl(videoPlayerActivity, videoPlayerActivity.originalUrl)) {
            videoPlayerActivity.fallbackTried = true;
            videoPlayerActivity.showLoadingStatus("Trying alternate stream...");
            PlayerJobs.pickQuality(videoPlayerActivity, error, oom);
            return;
        }
        showPlaybackError(videoPlayerActivity, error, oom);
    }

    @Override
    public final void onRenderedFirstFrame() {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // A rendered frame shows the stream works, so the error count starts over and the loading
        // overlay is removed.
        videoPlayerActivity.errorCount = 0;
        VideoPlayerActivity.hideLoadingOverlay(videoPlayerActivity);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        long keyIncrement;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // State 1 hides the spinner. State 2 shows it only when the loading overlay is not already
        // visible. States 3 and 4 get the handling below, and any other value is ignored.
        if (state != 1) {
            if (state != 2) {
                PlaybackEngine engine = this.player;
                if (state != 3) {
                    if (state == 4) {
                        VideoPlayerActivity.hideLoadingOverlay(videoPlayerActivity);
                        View view = videoPlayerActivity.pbBuffering;
                        if (view == null) {
                            Intrinsics.W("pbBuffering");
                            throw null;
                        }
                        view.setVisibility(View.GONE);
                        long duration = ((PlaybackEngineImpl) engine).getDuration();
                        if (duration > 0) {
                            // With a known duration, progress is saved at the end position. A zero
                            // or unknown duration falls back to the default save.
                            videoPlayerActivity.savePosition(duration, true);
                            return;
                        } else {
                            videoPlayerActivity.savePosition(null, true);
                            return;
                        }
                    }
                    return;
                }
                videoPlayerActivity.errorCount = 0;
                View view2 = videoPlayerActivity.pbBuffering;
                if (view2 == null) {
                    Intrinsics.W("pbBuffering");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                View view3 = videoPlayerActivity.layoutError;
                if (view3 == null) {
                    Intrinsics.W("layoutError");
                    throw null;
                }
                view3.setVisibility(View.GONE);
                // A duration of 0 or less falls outside the short range and gets 60 s steps. For
                // example, 45000 ms gives 10 s steps and 60001 ms gives 60 s steps.
                long duration2 = ((PlaybackEngineImpl) engine).getDuration();
                // Short clips (up to a minute) seek in 10 s steps, longer ones in 60 s steps
                if (1 <= duration2 && duration2 < 60001) {
                    keyIncrement = 10000;
                } else {
                    keyIncrement = 60000;
                }
                View view4 = videoPlayerActivity.playerView;
                if (view4 == null) {
                    Intrinsics.W("playerView");
                    throw null;
                }
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) view4.findViewById(R.id.exo_progress);
                if (defaultTimeBar != null) {
                    defaultTimeBar.setKeyTimeIncrement(keyIncrement);
                }
                // PlayerDelayedAction code 15 runs 500 ms later on the activity's handler.
                videoPlayerActivity.handler.postDelayed(new PlayerDelayedAction(videoPlayerActivity, 15), 500L);
                // Ready: the end-time overlay gets the duration and progress saving starts.
                videoPlayerActivity.updateClockOverlay();
                videoPlayerActivity.startProgressUpdates();
                return;
            }
            View view5 = videoPlayerActivity.layoutLoadingOverlay;
            if (view5 == null) {
                Intrinsics.W("layoutLoadingOverlay");
                throw null;
            }
            if (view5.getVisibility() != 0) {
                View view6 = videoPlayerActivity.pbBuffering;
                if (view6 == null) {
                    Intrinsics.W("pbBuffering");
                    throw null;
                }
                view6.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        View view7 = videoPlayerActivity.pbBuffering;
        if (view7 != null) {
            view7.setVisibility(View.GONE);
        } else {
            Intrinsics.W("pbBuffering");
            throw null;
        }
    }
}
