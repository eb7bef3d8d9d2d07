/*
 * Serves as one checked-change listener class for several video player setting switches and for a
 * chip, choosing the behaviour by the mode fixed at construction. Modes 0–5 treat the target as
 * the video player activity and write the new checked state to a boolean preference through its
 * history manager's SharedPreferences. For the gesture key and the two clock keys they then ask
 * the activity to apply the change at once. Any other mode treats the target as a Chip and
 * forwards the event to the listener stored in its s field.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.privavel.reelcast.VideoPlayerActivity;

import runtime.KotlinIntrinsics;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks both the target's type and the preference key: 0 swipe gestures, 1 remember position,
     * 2 double-tap seek, 3 background play, 4 clock, 5 end time, any other value the chip path.
     */
    public final int mode;
    /**
     * Typed as KeyEvent.Callback so that either an Activity or a View can be stored; it is cast
     * per mode, so a mode that doesn't match the target's type throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public SettingsToggleListener(KeyEvent.Callback target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        KeyEvent.Callback target = this.target;
        switch (i) {
            case 0:
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) target;
                int i2 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                // historyManager is a late-initialized property; while it is still null the branch
                // throws and nothing is saved.
                ShareHistoryStore historyManager = videoPlayerActivity.historyManager;
                if (historyManager != null) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads see the new value right away.
                    historyManager.preferences.edit().putBoolean("player_swipe_gestures", z).apply();
                    // Gesture changes are reapplied right after saving; modes 1 to 3 only save the
                    // value and call nothing on the activity.
                    videoPlayerActivity.applyGestureSettings();
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            case 1:
                VideoPlayerActivity videoPlayerActivity2 = (VideoPlayerActivity) target;
                int i3 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoPlayerActivity2, "this$0");
                ShareHistoryStore historyManager2 = videoPlayerActivity2.historyManager;
                if (historyManager2 != null) {
                    historyManager2.preferences.edit().putBoolean("player_remember_position", z).apply();
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            case 2:
                VideoPlayerActivity videoPlayerActivity3 = (VideoPlayerActivity) target;
                int i4 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoPlayerActivity3, "this$0");
                ShareHistoryStore historyManager3 = videoPlayerActivity3.historyManager;
                if (historyManager3 != null) {
                    historyManager3.preferences.edit().putBoolean("player_double_tap_seek", z).apply();
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            case 3:
                VideoPlayerActivity videoPlayerActivity4 = (VideoPlayerActivity) target;
                int i5 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoPlayerActivity4, "this$0");
                ShareHistoryStore historyManager4 = videoPlayerActivity4.historyManager;
                if (historyManager4 != null) {
                    historyManager4.preferences.edit().putBoolean("player_background_play", z).apply();
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            case 4:
                VideoPlayerActivity videoPlayerActivity5 = (VideoPlayerActivity) target;
                int i6 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoPlayerActivity5, "this$0");
                ShareHistoryStore historyManager5 = videoPlayerActivity5.historyManager;
                if (historyManager5 != null) {
                    historyManager5.preferences.edit().putBoolean("player_show_clock", z).apply();
                    // Both clock keys refresh the overlay right after saving, so it reflects the
                    // value just written.
                    videoPlayerActivity5.updateClockOverlay();
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            case 5:
                VideoPlayerActivity videoPlayerActivity6 = (VideoPlayerActivity) target;
                int i7 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoPlayerActivity6, "this$0");
                ShareHistoryStore historyManager6 = videoPlayerActivity6.historyManager;
                if (historyManager6 != null) {
                    historyManager6.preferences.edit().putBoolean("player_show_end_time", z).apply();
                    videoPlayerActivity6.updateClockOverlay();
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            // Any mode other than 0–5 ends here; for example, mode 6 forwards the change to the
            // chip's own listener with the same button and checked state.
            default:
                Chip chip = (Chip) target;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener2 = chip.s;
                // When the chip holds no listener, the event is dropped without any effect.
                if (onCheckedChangeListener2 != null) {
                    onCheckedChangeListener2.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
