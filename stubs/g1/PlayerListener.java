/* Stand-in for media3's Player.Listener (readable name g1.PlayerListener): the events the plain player sends. */
package g1;

public interface PlayerListener {
    default void onIsPlayingChanged(boolean isPlaying) {}

    default void onPlaybackStateChanged(int state) {}

    default void onPlayerError(p1.ExoPlayerError error) {}

    default void onRenderedFirstFrame() {}
}
