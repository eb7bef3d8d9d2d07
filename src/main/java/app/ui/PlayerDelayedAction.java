/*
 * Runs one deferred step on the video player activity, chosen by the integer code given at
 * construction: fading or hiding overlays, moving focus to a control, reapplying window insets,
 * reacting to a disconnect, or re-checking readiness. The fade codes 0, 7 and 10 chain into 9, 12
 * and 13 through withEndAction, so each fade always ends with that view set to GONE. Codes that
 * share a body (1, 2, 3 and 11; 4 and 8; 14 and 16) behave the same. Any code outside 0 to 16
 * falls into the default branch.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.privavel.reelcast.R;
import com.privavel.reelcast.VideoPlayerActivity;

/** Deferred UI actions of the video player, selected by {@link #action}. */
public final class PlayerDelayedAction implements Runnable {
    /**
     * Chooses the branch in run; it is fixed for the life of the instance, so scheduling the same
     * object twice repeats the same action.
     */
    public final int action;
    public final VideoPlayerActivity activity;

    public PlayerDelayedAction(VideoPlayerActivity videoPlayerActivity, int i10) {
        this.action = i10;
        this.activity = videoPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i10 = this.action;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i10) {
            case 0: {
                View banner = videoPlayerActivity.layoutResumeBanner;
                // Fades the resume banner to transparent over 300 ms; when the animation ends, a
                // new instance with code 9 sets the banner GONE.
                banner.animate().alpha(0.0F).setDuration(300L)
                        .withEndAction(new PlayerDelayedAction(videoPlayerActivity, 9)).start();
                return;
            }
            case 1: {
                // findViewById returns null when the layout has no play/pause control, so focus is
                // only requested if the control exists.
                View playPause = videoPlayerActivity.playerView.findViewById(R.id.exo_play_pause);
                if (playPause != null) {
                    playPause.requestFocus();
                }
                return;
            }
            case 2: {
                View playPause = videoPlayerActivity.playerView.findViewById(R.id.exo_play_pause);
                if (playPause != null) {
                    playPause.requestFocus();
                }
                return;
            }
            case 3: {
                View playPause = videoPlayerActivity.playerView.findViewById(R.id.exo_play_pause);
                if (playPause != null) {
                    playPause.requestFocus();
                }
                return;
            }
            case 4: {
                View decorView = videoPlayerActivity.getWindow().getDecorView();
                // Passes the decor view through j0.y0_2.a and hands the result to
                // applyWindowInsets; code 8 does exactly the same.
                videoPlayerActivity.applyWindowInsets(j0.y0_2.a(decorView));
                return;
            }
            case 5: {
                p1.t_2 player = videoPlayerActivity.player;
                if (player != null) {
                    g1.h_2 basePlayer = (g1.h_2) player;
                    // Read before Q(false) and g() run, so it reflects the player's state before
                    // this branch changes it; the toast below depends on this earlier value.
                    boolean wasPlaying = basePlayer.f() || ((p1.h0_2) player).C();
                    ((p1.h0_2) player).Q(false);
                    basePlayer.g();
                    PlayerView playerView = videoPlayerActivity.playerView;
                    playerView.h();
                    videoPlayerActivity.savePosition();
                    // Throttle the toast so repeated disconnect events do not stack up
                    long now = SystemClock.elapsedRealtime();
                    // Example: if the last toast was at 10000 ms and this event comes at 11000 ms,
                    // the gap is 1000, not above 1500, so no toast. At 11600 ms the toast shows
                    // and the stamp moves to 11600.
                    if (wasPlaying && now - videoPlayerActivity.lastBluetoothToastTime > 1500L) {
                        videoPlayerActivity.lastBluetoothToastTime = now;
                        Toast.makeText(videoPlayerActivity,
                                videoPlayerActivity.getString(R.string.player_bluetooth_disconnected_paused),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 6: {
                // Hides the loading overlay and puts alpha back to 1, so a later
                // setVisibility(VISIBLE) does not leave it at a partly faded value.
                videoPlayerActivity.layoutLoadingOverlay.setVisibility(View.GONE);
                videoPlayerActivity.layoutLoadingOverlay.setAlpha(1.0F);
                return;
            }
            case 7: {
                View hud = videoPlayerActivity.layoutGestureHud;
                // Same fade-then-hide pattern as code 0, but over 250 ms, ending in code 12.
                hud.animate().alpha(0.0F).setDuration(250L)
                        .withEndAction(new PlayerDelayedAction(videoPlayerActivity, 12)).start();
                return;
            }
            case 8: {
                View decorView = videoPlayerActivity.getWindow().getDecorView();
                videoPlayerActivity.applyWindowInsets(j0.y0_2.a(decorView));
                return;
            }
            case 9:
                videoPlayerActivity.layoutResumeBanner.setVisibility(View.GONE);
                return;
            case 10: {
                View hud = videoPlayerActivity.layoutRatioHud;
                // Fades the ratio HUD over 250 ms, then code 13 sets it GONE.
                hud.animate().alpha(0.0F).setDuration(250L)
                        .withEndAction(new PlayerDelayedAction(videoPlayerActivity, 13)).start();
                return;
            }
            case 11: {
                View playPause = videoPlayerActivity.playerView.findViewById(R.id.exo_play_pause);
                if (playPause != null) {
                    playPause.requestFocus();
                }
                return;
            }
            case 12:
                videoPlayerActivity.layoutGestureHud.setVisibility(View.GONE);
                return;
            case 13:
                videoPlayerActivity.layoutRatioHud.setVisibility(View.GONE);
                return;
            case 14:
                videoPlayerActivity.btnRetry.requestFocus();
                return;
            case 15: {
                p1.t_2 player = videoPlayerActivity.player;
                // 3 is the player's "ready" playback state
                if (player != null && ((p1.h0_2) player).D() == 3) {
                    VideoPlayerActivity.hideLoadingOverlay(videoPlayerActivity);
                }
                return;
            }
            case 16:
                videoPlayerActivity.btnRetry.requestFocus();
                return;
            default: {
                // Any unlisted code calls g() on the player when one exists;
                // setKeepScreenOn(false) runs even if the player is null.
                p1.t_2 player = videoPlayerActivity.player;
                if (player != null) {
                    ((g1.h_2) player).g();
                }
                videoPlayerActivity.setKeepScreenOn(false);
                return;
            }
        }
    }
}
