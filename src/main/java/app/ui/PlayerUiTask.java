/*
 * Runnable that performs one small UI action on a VideoPlayerActivity, chosen by the index given
 * at construction. The actions are: fading out or hiding overlays, moving focus to a control,
 * reapplying window insets, handling an audio-output loss, and a default player step that also
 * calls setScreenOn(false). Fade actions post another PlayerUiTask as the animation's end action,
 * so each fade index leads to its matching hide index once the fade ends. It animates views and
 * touches the player, so it must run on the main thread.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.privavel.reelcast.R;
import com.privavel.reelcast.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerUiTask implements Runnable {
    /**
     * Index map: 0 fades the resume banner and 9 hides it. 6 fades the gesture HUD and 12 hides
     * it. 10 fades the ratio HUD and 11 hides it. 1, 3 and 8 focus play/pause; 2 focuses speed; 13
     * and 14 focus retry. 4 and 7 reapply insets, 5 handles audio-output loss, and any other value
     * runs the default branch.
     */
    public final int index;
    public final VideoPlayerActivity activity;

    public PlayerUiTask(VideoPlayerActivity videoPlayerActivity, int index) {
        this.index = index;
        this.activity = videoPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view = videoPlayerActivity.layoutResumeBanner;
                if (view != null) {
                    // Fades alpha to 0 over 300 ms, then runs index 9 as the end action. The fade
                    // alone leaves the view visible, so the follow-up sets it to GONE, which
                    // removes it from layout and input.
                    view.animate().alpha(0.0f).setDuration(300L).withEndAction(new PlayerUiTask(videoPlayerActivity, 9)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutResumeBanner");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                PlayerView playerView = videoPlayerActivity.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Looks up the play/pause control inside the player view by id. If the layout has
                // no such view, focus stays where it is.
                View findViewById = playerView.findViewById(R.id.exo_play_pause);
                if (findViewById != null) {
                    findViewById.requestFocus();
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view2 = videoPlayerActivity.btnSpeed;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSpeed");
                    throw null;
                }
            case 3:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                PlayerView playerView2 = videoPlayerActivity.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                View findViewById2 = playerView2.findViewById(R.id.exo_play_pause);
                if (findViewById2 != null) {
                    findViewById2.requestFocus();
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                // Passes the decor view through j0.y0_2.a and hands the result to
                // applyWindowInsets. Index 7 does the same.
                videoPlayerActivity.applyWindowInsets(j0.y0_2.a(videoPlayerActivity.getWindow().getDecorView()));
                return;
            case 5:
                // Audio output lost: pause playback and tell the user, at most once per 1.5 s
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                p1.r_2 player = videoPlayerActivity.player;
                // With no player, nothing happens, not even the play/pause UI update.
                if (player != null) {
                    g1.h_2 basePlayer = (g1.h_2) player;
                    // This is read before the calls below, so it reflects the player as it was
                    // when this task started. Only that earlier state gates the toast.
                    boolean wasPlaying = basePlayer.f() || ((p1.e0_2) player).C();
                    ((p1.e0_2) player).Q(false);
                    basePlayer.g();
                    PlayerView playerView3 = videoPlayerActivity.playerView;
                    if (playerView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView3.f();
                    VideoPlayerActivity.updatePlayPauseUi(videoPlayerActivity, false, 3);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Example: with lastBluetoothToastMs at 10000 and now 11200, the gap is 1200,
                    // so no toast is shown. At 11600 the gap is 1600, the toast shows, and the
                    // stamp becomes 11600. The stamp changes only when a toast shows.
                    // elapsedRealtime is monotonic, so changes to the wall clock cannot break the
                    // throttle.
                    if (wasPlaying && elapsedRealtime - videoPlayerActivity.lastBluetoothToastMs > 1500) {
                        videoPlayerActivity.lastBluetoothToastMs = elapsedRealtime;
                        Toast.makeText(videoPlayerActivity, videoPlayerActivity.getString(R.string.player_bluetooth_disconnected_paused), 0).show();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view3 = videoPlayerActivity.layoutGestureHud;
                if (view3 != null) {
                    // Same fade-then-hide pattern as index 0, but over 250 ms and followed by
                    // index 12.
                    view3.animate().alpha(0.0f).setDuration(250L).withEndAction(new PlayerUiTask(videoPlayerActivity, 12)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutGestureHud");
                    throw null;
                }
            case 7:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                videoPlayerActivity.applyWindowInsets(j0.y0_2.a(videoPlayerActivity.getWindow().getDecorView()));
                return;
            case 8:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                PlayerView playerView4 = videoPlayerActivity.playerView;
                if (playerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                View findViewById3 = playerView4.findViewById(R.id.exo_play_pause);
                if (findViewById3 != null) {
                    findViewById3.requestFocus();
                    return;
                }
                return;
            case 9:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view4 = videoPlayerActivity.layoutResumeBanner;
                if (view4 != null) {
                    // Visibility 8 is View.GONE. Alpha stays 0, so showing the banner again needs
                    // alpha restored as well as visibility.
                    view4.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutResumeBanner");
                    throw null;
                }
            case 10:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view5 = videoPlayerActivity.layoutRatioHud;
                if (view5 != null) {
                    // Ratio HUD version of the pattern: a 250 ms fade, then index 11 hides it.
                    view5.animate().alpha(0.0f).setDuration(250L).withEndAction(new PlayerUiTask(videoPlayerActivity, 11)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutRatioHud");
                    throw null;
                }
            case 11:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view6 = videoPlayerActivity.layoutRatioHud;
                if (view6 != null) {
                    view6.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutRatioHud");
                    throw null;
                }
            case 12:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view7 = videoPlayerActivity.layoutGestureHud;
                if (view7 != null) {
                    view7.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutGestureHud");
                    throw null;
                }
            case 13:
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                View view8 = videoPlayerActivity.btnRetry;
                if (view8 != null) {
                    view8.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                    throw null;
                }
            case 14:
                // Same as index 13, without the parameter check.
                View view9 = videoPlayerActivity.btnRetry;
                if (view9 != null) {
                    view9.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                    throw null;
                }
            default:
                // Reached for any index outside 0 to 14. The player call is skipped when there is
                // no player, but setScreenOn(false) runs either way.
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                p1.r_2 player2 = videoPlayerActivity.player;
                if (player2 != null) {
                    ((g1.h_2) player2).g();
                }
                videoPlayerActivity.setScreenOn(false);
                return;
        }
    }
}
