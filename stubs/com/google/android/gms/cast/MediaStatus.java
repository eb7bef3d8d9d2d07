/* Stand-in for com.google.android.gms.cast.MediaStatus (Cast, a device): the receiver's state. */
package com.google.android.gms.cast;

/**
 * Keeps only state, idle reason, rate, repeat mode and media; Cast's MediaStatus also reports
 * stream position, volume and queue.
 */
public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int REPEAT_MODE_REPEAT_OFF = 0;
    public static final int REPEAT_MODE_REPEAT_ALL = 1;
    public static final int REPEAT_MODE_REPEAT_SINGLE = 2;

    private final int playerState;
    private final int idleReason;
    private final double playbackRate;
    private final int repeatMode;
    private final MediaInfo mediaInfo;

    public MediaStatus(int playerState, int idleReason, double playbackRate, int repeatMode, MediaInfo mediaInfo) {
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.playbackRate = playbackRate;
        this.repeatMode = repeatMode;
        this.mediaInfo = mediaInfo;
    }

    public int getPlayerState() { return playerState; }
    public int getIdleReason() { return idleReason; }
    public double getPlaybackRate() { return playbackRate; }
    public int getQueueRepeatMode() { return repeatMode; }
    public MediaInfo getMediaInfo() { return mediaInfo; }
}
