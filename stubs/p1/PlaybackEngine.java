/* Stand-in for media3's ExoPlayer under its readable name (p1.PlaybackEngine). */
package p1;

public interface PlaybackEngine {
    int getPlaybackState();

    long getDuration();
}
