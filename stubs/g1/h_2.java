/*
 * Stand-in for media3's BasePlayer (g1.h_2), the player's common surface: f() isPlaying,
 * g() pause, h() play, j(command, ms) seekTo. The plain player p1.h0_2 implements it.
 */
package g1;

public abstract class h_2 {
    public abstract boolean f();

    public abstract void g();

    public abstract void h();

    public abstract void j(int command, long positionMs);
}
