/*
 * Turns touches on a VideoPlayerActivity's player view into player actions. A double tap in the
 * left or right zone, each seekZoneFraction of the view width, calls the activity's
 * seekByDoubleTap with true or false, and a tap between them calls g() on the player when its f()
 * is true and h() otherwise; with player_double_tap_seek off every double tap takes that player
 * path. onDown lets a further tap in a matching side zone seek again within 750 ms of
 * lastSeekTimeMs, and a confirmed single tap goes to the player view's controller. When
 * controlsLocked is set, double taps and confirmed single taps change nothing.
 */
package app.ui;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.privavel.reelcast.VideoPlayerActivity;

public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final VideoPlayerActivity activity;

    public VideoGestureListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent e) {
        l7.b_2.h(e, "e");
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // Returning false leaves the double tap unhandled while controls are locked.
        if (videoPlayerActivity.controlsLocked) {
            return false;
        }
        ShareHistoryStore shareHistoryStore = videoPlayerActivity.historyManager;
        if (shareHistoryStore == null) {
            l7.b_2.H("historyManager");
            throw null;
        }
        // With double-tap seeking off (it defaults to on), every unlocked double tap goes to the
        // player's f(), g() and h() calls and is consumed.
        if (!shareHistoryStore.preferences.getBoolean("player_double_tap_seek", true)) {
            p1.r_2 playerRef = videoPlayerActivity.playerRef;
            if (playerRef != null) {
                g1.h_2 player = (g1.h_2) playerRef;
                if (player.f()) {
                    player.g();
                } else {
                    player.h();
                }
            }
            return true;
        }
        View view = videoPlayerActivity.playerView;
        if (view == null) {
            l7.b_2.H("playerView");
            throw null;
        }
        // Example: width 1000 and seekZoneFraction 0.3 send x below 300 to seekByDoubleTap(true)
        // and x above 700 to seekByDoubleTap(false); x of exactly 300, or 500, falls to the player
        // calls.
        float width = view.getWidth() * videoPlayerActivity.seekZoneFraction;
        View view2 = videoPlayerActivity.playerView;
        if (view2 == null) {
            l7.b_2.H("playerView");
            throw null;
        }
        float width2 = view2.getWidth() * (1 - videoPlayerActivity.seekZoneFraction);
        if (e.getX() < width) {
            videoPlayerActivity.seekByDoubleTap(true);
        } else if (e.getX() > width2) {
            videoPlayerActivity.seekByDoubleTap(false);
        } else {
            p1.r_2 playerRef2 = videoPlayerActivity.playerRef;
            if (playerRef2 != null) {
                g1.h_2 player2 = (g1.h_2) playerRef2;
                if (player2.f()) {
                    player2.g();
                } else {
                    player2.h();
                }
            }
        }
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        l7.b_2.h(e, "e");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        VideoPlayerActivity videoPlayerActivity = this.activity;
        ShareHistoryStore shareHistoryStore = videoPlayerActivity.historyManager;
        if (shareHistoryStore == null) {
            l7.b_2.H("historyManager");
            throw null;
        }
        if (!shareHistoryStore.preferences.getBoolean("player_double_tap_seek", true)) {
            return true;
        }
        // elapsedRealtime keeps the window free of wall-clock changes: with lastSeekTimeMs 10000,
        // a down at 10600 may continue seeking, while one at 10750 or later is an ordinary touch.
        if (elapsedRealtime - videoPlayerActivity.lastSeekTimeMs >= 750) {
            return true;
        }
        View view = videoPlayerActivity.playerView;
        if (view == null) {
            l7.b_2.H("playerView");
            throw null;
        }
        float width = view.getWidth() * videoPlayerActivity.seekZoneFraction;
        View view2 = videoPlayerActivity.playerView;
        if (view2 == null) {
            l7.b_2.H("playerView");
            throw null;
        }
        float width2 = view2.getWidth() * (1 - videoPlayerActivity.seekZoneFraction);
        float x = e.getX();
        boolean z = x < width;
        boolean z2 = e.getX() > width2;
        // Only the zone matching lastSeekForward continues: left needs it true, right needs it
        // false; the middle or the other zone does nothing here. Every path in this method returns
        // true.
        if ((!z || !videoPlayerActivity.lastSeekForward) && (!z2 || videoPlayerActivity.lastSeekForward)) {
            return true;
        }
        videoPlayerActivity.seekByDoubleTap(z);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        l7.b_2.h(e, "e");
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // Under locked controls a single tap is still consumed but leaves the controller
        // untouched.
        if (!videoPlayerActivity.controlsLocked) {
            PlayerView playerView = videoPlayerActivity.playerView;
            if (playerView == null) {
                l7.b_2.H("playerView");
                throw null;
            }
            // If playerView.t exists and its h() is true, its g() is called; otherwise
            // playerView.f() runs, including when t is null.
            h3.w_2 controller = playerView.t;
            if (controller != null && controller.h()) {
                PlayerView playerView2 = videoPlayerActivity.playerView;
                if (playerView2 == null) {
                    l7.b_2.H("playerView");
                    throw null;
                }
                h3.w_2 controller2 = playerView2.t;
                if (controller2 != null) {
                    controller2.g();
                }
            } else {
                PlayerView playerView3 = videoPlayerActivity.playerView;
                if (playerView3 == null) {
                    l7.b_2.H("playerView");
                    throw null;
                }
                playerView3.f();
            }
        }
        return true;
    }
}
