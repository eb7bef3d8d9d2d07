/*
 * The project's merged OnTouchListener lambdas, built as (owner, kind).
 */
package l6;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import app.ui.PlayerDelayedAction;
import com.privavel.reelcast.VideoPlayerActivity;

/**
 * Each touch runs the listener body picked by b. a is the owner object, cast to the type that kind
 * expects.
 */
public final class i_2 implements View.OnTouchListener {
    public final Object a;
    public final int b;

    public i_2(Object owner, int kind) {
        a = owner;
        b = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (b) {
            case 1:
                // Only kind 1 exists. Its owner must be a VideoPlayerActivity, and any other kind
                // throws.
                return playerTouch((VideoPlayerActivity) a, v, event);
            default:
                throw new IllegalStateException("Unknown kind " + b);
        }
    }

    /**
     * The player surface: taps and double-taps go to the gesture detector; with swipe gestures on,
     * a vertical swipe on the left half sets the brightness and on the right half the volume,
     * shown on the gesture HUD, which hides 800 ms after the finger lifts.
     */
    private static boolean playerTouch(VideoPlayerActivity act, View v, MotionEvent event) {
        GestureDetector detector = act.gestureDetector;
        // The detector sees every event before the swipe logic and even when swipes are off, so
        // taps still register. Its result is ignored.
        if (detector != null) detector.onTouchEvent(event);
        boolean swipe = act.historyManager.prefs.getBoolean("player_swipe_gestures", true);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                act.gestureStartY = event.getY();
                act.gestureInProgress = false;
                // Type 1 (brightness) is the left half and type 2 (volume) the right. For example,
                // on a 1080-pixel-wide view a touch at x=500 is below 540, so it picks brightness.
                act.gestureType = event.getX() < v.getWidth() / 2f ? 1 : 2;
                act.gestureStartTimeMs = SystemClock.elapsedRealtime();
                float brightness = act.getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window sets no brightness of its own, so
                // the gesture starts from 0.5.
                act.gestureStartBrightness = brightness < 0f ? 0.5f : brightness;
                act.gestureStartVolume = act.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                act.gestureStartValue = act.gestureType == 1 ? act.gestureStartBrightness : act.gestureStartVolume;
                // Returning true on down is what keeps the move and up events coming to this
                // listener.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A zero height would divide by zero in the fraction below.
                if (!swipe || v.getHeight() == 0) return true;
                float dy = act.gestureStartY - event.getY();
                // The finger must travel more than 24 dp vertically before the drag counts.
                // Smaller movements change nothing.
                if (!act.gestureInProgress && Math.abs(dy) > act.dpToPx(24)) act.gestureInProgress = true;
                if (!act.gestureInProgress) return true;
                // dy is positive when the finger moves up. For example, with a height of 1000,
                // moving up 250 gives 0.25, so a start brightness of 0.5 becomes 0.75.
                float fraction = dy / v.getHeight();
                if (act.gestureType == 1) {
                    float value = Math.max(0.01f, Math.min(1f, act.gestureStartBrightness + fraction));
                    WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
                    attrs.screenBrightness = value;
                    act.getWindow().setAttributes(attrs);
                    act.gestureLastValue = Math.round(value * 100f);
                    act.showGestureHud(act.gestureLastValue, true);
                } else {
                    int max = act.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Volume is scaled to the stream maximum. With max 15, a start of 5 and a
                    // fraction of 0.2, it becomes round(5 + 3) = 8, clamped to 0..max.
                    int volume = Math.max(0, Math.min(max, Math.round(act.gestureStartVolume + fraction * max)));
                    act.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    // The HUD shows a percentage, 8 of 15 giving 53. A zero maximum gives 0
                    // instead of a division by zero.
                    act.gestureLastValue = max == 0 ? 0 : Math.round(volume * 100f / max);
                    act.showGestureHud(act.gestureLastValue, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a drag that passed the threshold schedules the hide. The task is also kept
                // in gestureHudHideTask.
                if (act.gestureInProgress) {
                    act.gestureInProgress = false;
                    PlayerDelayedAction hide = new PlayerDelayedAction(act, 7);
                    act.gestureHudHideTask = hide;
                    act.handler.postDelayed(hide, 800L);
                }
                return true;
            }
            default:
                return true;
        }
    }
}
