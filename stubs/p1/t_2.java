/* Stand-in for media3's ExoPlayer interface (p1.t_2), the type of VideoPlayerActivity.player. */
package p1;

public interface t_2 {
}
