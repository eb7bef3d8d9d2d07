/* Stand-in for media3's ExoPlayerImpl under its readable name (p1.PlaybackEngineImpl); p1.h0_2 is the player. */
package p1;

public interface PlaybackEngineImpl extends PlaybackEngine {
}
