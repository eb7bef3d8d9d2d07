/*
 * Turns touches on VideoPlayerActivity's player view into seeks and controller toggles, reading
 * the activity's preference, seek zones and state fields on each event. Each outer zone spans the
 * view width times seekSwipeFactor from its edge. With a width of 1000 and a factor of 0.3, x
 * below 300 is left, x above 700 is right, and the middle band never seeks.
 */
package app.ui;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privavel.reelcast.VideoPlayerActivity;

/**
 * Handles double-tap to seek, single-tap to toggle controller.
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final VideoPlayerActivity activity;

    public PlayerGestureListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    // The second tap of a double tap reaches onDown just after onDoubleTap has seeked; its
    // touch-down is not a chained tap.
    private long doubleTapDownTime = -1L;

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            doubleTapDownTime = e.getDownTime();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        long now = SystemClock.elapsedRealtime();
        // While less than 750 ms have passed since activity.lastSeekTimeMs, a touch-down on the
        // matching side seeks at once, so rapid taps chain seeks without waiting for each double
        // tap. Only one side counts here: the left when reverseSeek is true, the right when it is
        // false.
        if (activity.historyManager.prefs.getBoolean("player_double_tap_seek", true)
                && now - activity.lastSeekTimeMs < 750L && e.getDownTime() != doubleTapDownTime) {
            float leftBound = activity.playerView.getWidth() * activity.seekSwipeFactor;
            float rightBound = activity.playerView.getWidth() * (1.0f - activity.seekSwipeFactor);
            boolean isLeft = e.getX() < leftBound;
            boolean isRight = e.getX() > rightBound;
            if ((isLeft && activity.lastSeekBackward) || (isRight && !activity.lastSeekBackward)) {
                activity.seekByDoubleTap(isLeft);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Taps are ignored while another gesture is active.
        if (activity.gestureInProgress) {
            return true;
        }
        if (activity.playerView.c()) {
            activity.playerView.b();
        } else {
            activity.playerView.h();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!activity.gestureInProgress) {
            if (activity.historyManager.prefs.getBoolean("player_double_tap_seek", true)) {
                float leftBound = activity.playerView.getWidth() * activity.seekSwipeFactor;
                float rightBound = activity.playerView.getWidth() * (1.0f - activity.seekSwipeFactor);
                boolean isLeft = e.getX() < leftBound;
                boolean isRight = e.getX() > rightBound;
                // A double tap in the middle band, or any double tap when the preference is off,
                // goes to the player instead of seeking.
                if (isLeft || isRight) {
                    activity.seekByDoubleTap(isLeft);
                } else {
                    p1.t_2 player = activity.player;
                    if (player != null) {
                        g1.h_2 basePlayer = (g1.h_2) player;
                        if (basePlayer.f()) {
                            basePlayer.g();
                        } else {
                            basePlayer.h();
                        }
                    }
                }
            } else {
                p1.t_2 player = activity.player;
                if (player != null) {
                    g1.h_2 basePlayer = (g1.h_2) player;
                    if (basePlayer.f()) {
                        basePlayer.g();
                    } else {
                        basePlayer.h();
                    }
                }
            }
            return true;
        }
        // Returning false leaves the double tap unconsumed while a gesture is active.
        return false;
    }
}
