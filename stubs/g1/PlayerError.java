/* Stand-in for media3's PlaybackException under its readable name (g1.PlayerError). */
package g1;

public class PlayerError extends t0_2 {
    public PlayerError(String message, Throwable cause, String codeName) {
        super(message, cause, codeName);
    }

    public String getErrorCodeName() {
        return a();
    }
}
