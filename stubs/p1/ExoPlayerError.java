/* Stand-in for media3's ExoPlaybackException (p1.ExoPlayerError): what the plain player reports. */
package p1;

public class ExoPlayerError extends app.player.RemoteConfig {
    public ExoPlayerError(String message, Throwable cause, String codeName) {
        super(message, cause, codeName);
    }
}
