/* Stand-in for media3's PlaybackParameters (g1.u0_2): the playback speed. */
package g1;

public final class u0_2 {
    public final float a;

    public u0_2(float speed) {
        a = speed;
    }
}
