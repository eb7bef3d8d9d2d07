/*
 * Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (Cast, a device): the
 * receiver's media player. It takes a load (media, start position, rate), plays, pauses, seeks,
 * stops, changes rate and repeat, and reports status (Callback.onStatusUpdated) and progress
 * (ProgressListener, every period while something is loaded) on the main thread. The position
 * advances with the rate while playing. It decodes nothing, so it knows a duration only when the
 * device is told one (setMediaDuration, what a real receiver learns from the stream); at the end a
 * single repeat restarts, otherwise the player goes idle with reason FINISHED.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteMediaClient {
    /**
     * Only onStatusUpdated exists here, and it is the only callback ever called; Cast's Callback
     * also has onMetadataUpdated, onQueueStatusUpdated, onPreloadStatusUpdated,
     * onSendingRemoteMediaRequest and others.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new LinkedHashMap<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private double rate = 1.0;
    private int repeatMode = MediaStatus.REPEAT_MODE_REPEAT_OFF;
    private long basePosition;
    private long baseTime;
    private long durationMs;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaInfo == null) return;
            checkEnd();
            long pos = getApproximateStreamPosition();
            for (ProgressListener l : new ArrayList<>(progressListeners.keySet())) l.onProgressUpdated(pos, durationMs);
            handler.postDelayed(this, progressPeriod());
        }
    };

    private long progressPeriod() {
        long period = 1000;
        for (long p : progressListeners.values()) period = Math.min(period, Math.max(p, 100));
        return period;
    }

    public void registerCallback(Callback callback) { callbacks.add(callback); }

    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        progressListeners.put(listener, periodMs);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) { progressListeners.remove(listener); }

    /**
     * It returns null where Cast returns a PendingResult, so a caller cannot wait on or check the
     * outcome of the request; play, pause, stop, seek, setPlaybackRate and queueSetRepeatMode
     * return null the same way.
     */
    public Object load(MediaInfo info, MediaLoadOptions options) {
        mediaInfo = info;
        durationMs = 0;
        rate = options.getPlaybackRate();
        basePosition = Math.max(0, options.getPlayPosition());
        baseTime = SystemClock.uptimeMillis();
        idleReason = MediaStatus.IDLE_REASON_NONE;
        playerState = options.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, progressPeriod());
        notifyStatus();
        return null;
    }

    public MediaInfo getMediaInfo() { return mediaInfo; }

    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(playerState, idleReason, rate, repeatMode, mediaInfo);
    }

    public boolean isPlaying() { return playerState == MediaStatus.PLAYER_STATE_PLAYING; }

    public long getApproximateStreamPosition() {
        long pos = basePosition;
        if (isPlaying()) pos += (long) ((SystemClock.uptimeMillis() - baseTime) * rate);
        return durationMs > 0 ? Math.min(pos, durationMs) : pos;
    }

    public long getStreamDuration() { return durationMs; }

    /** The device learns the stream's length (a real receiver reads it from the media). */
    public void setMediaDuration(long durationMs) {
        this.durationMs = durationMs;
        notifyStatus();
    }

    public Object play() { setState(MediaStatus.PLAYER_STATE_PLAYING); return null; }

    public Object pause() { setState(MediaStatus.PLAYER_STATE_PAUSED); return null; }

    public Object togglePlayback() { return isPlaying() ? pause() : play(); }

    public Object stop() {
        if (mediaInfo == null) return null;
        basePosition = getApproximateStreamPosition();
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        handler.removeCallbacks(tick);
        notifyStatus();
        return null;
    }

    public Object seek(long positionMs) {
        basePosition = Math.max(0, positionMs);
        baseTime = SystemClock.uptimeMillis();
        if (playerState == MediaStatus.PLAYER_STATE_IDLE && mediaInfo != null) {
            idleReason = MediaStatus.IDLE_REASON_NONE;
        }
        notifyStatus();
        return null;
    }

    public Object seek(MediaSeekOptions options) { return seek(options.getPosition()); }

    public Object setPlaybackRate(double rate) {
        basePosition = getApproximateStreamPosition();
        baseTime = SystemClock.uptimeMillis();
        this.rate = rate;
        notifyStatus();
        return null;
    }

    public Object queueSetRepeatMode(int repeatMode, JSONObject customData) {
        this.repeatMode = repeatMode;
        notifyStatus();
        return null;
    }

    /** The session ended: the client drops its listeners. */
    public void release() {
        handler.removeCallbacks(tick);
        callbacks.clear();
        progressListeners.clear();
    }

    private void setState(int state) {
        if (mediaInfo == null) return;
        basePosition = getApproximateStreamPosition();
        baseTime = SystemClock.uptimeMillis();
        playerState = state;
        if (state == MediaStatus.PLAYER_STATE_PLAYING) {
            idleReason = MediaStatus.IDLE_REASON_NONE;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, progressPeriod());
        }
        notifyStatus();
    }

    private void checkEnd() {
        if (!isPlaying() || durationMs <= 0 || getApproximateStreamPosition() < durationMs) return;
        if (repeatMode == MediaStatus.REPEAT_MODE_REPEAT_SINGLE) {
            basePosition = 0;
            baseTime = SystemClock.uptimeMillis();
        } else {
            basePosition = durationMs;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            idleReason = MediaStatus.IDLE_REASON_FINISHED;
        }
        notifyStatus();
    }

    private void notifyStatus() {
        for (Callback c : new ArrayList<>(callbacks)) c.onStatusUpdated();
    }
}
