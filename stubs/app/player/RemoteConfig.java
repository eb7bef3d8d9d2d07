/* Stand-in for media3's PlaybackException under the name PickQualityJob gives it (app.player.RemoteConfig). */
package app.player;

public class RemoteConfig extends g1.PlayerError {
    public RemoteConfig(String message, Throwable cause, String codeName) {
        super(message, cause, codeName);
    }
}
