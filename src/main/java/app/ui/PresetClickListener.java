/*
 * Click handler for one sleep-timer preset pill in VideoPlayerActivity. A click cancels or starts
 * the timer by preset index, then restyles all preset buttons through applySleepTimerStyles. It
 * passes the clicked button, the shared pillSelectedState map and four background/text color pairs
 * for normal, selected, focused and pressed states. The listener keeps no state of its own; the
 * map and button list are shared with the activity.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PresetClickListener implements View.OnClickListener {
    /**
     * Passed unchanged to startSleepTimer for any non-zero value, negatives included.
     */
    public final int presetIndex;
    public final VideoPlayerActivity activity;
    public final List timerPresetButtons;
    public final MaterialButton button;
    /**
     * Accepted as a LinkedHashMap in the constructor, so iteration follows insertion order, but
     * stored as a plain Map.
     */
    public final Map pillSelectedState;
    public final int normalBg;
    public final int normalText;
    public final int selectedBg;
    public final int selectedText;
    public final int focusBg;
    public final int focusText;
    public final int pressedBg;
    public final int pressedText;

    public PresetClickListener(int presetIndex, VideoPlayerActivity activity, List timerPresetButtons, MaterialButton button, LinkedHashMap pillSelectedState, int normalBg, int normalText, int selectedBg, int selectedText, int focusBg, int focusText, int pressedBg, int pressedText) {
        this.presetIndex = presetIndex;
        this.activity = activity;
        this.timerPresetButtons = timerPresetButtons;
        this.button = button;
        this.pillSelectedState = pillSelectedState;
        this.normalBg = normalBg;
        this.normalText = normalText;
        this.selectedBg = selectedBg;
        this.selectedText = selectedText;
        this.focusBg = focusBg;
        this.focusText = focusText;
        this.pressedBg = pressedBg;
        this.pressedText = pressedText;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // These checks throw before the timer changes if the activity, button list or state map is
        // null.
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        List list = this.timerPresetButtons;
        Intrinsics.checkNotNullParameter(list, "$timerPresetButtons");
        Map map = this.pillSelectedState;
        Intrinsics.checkNotNullParameter(map, "$pillSelectedState");
        int preset = this.presetIndex;
        // Preset 0 turns the sleep timer off.
        if (preset == 0) {
            // The true argument is passed as is to cancelSleepTimer.
            videoPlayerActivity.cancelSleepTimer(true);
        } else {
            videoPlayerActivity.startSleepTimer(preset);
        }
        // Runs after the timer call in both branches, so restyling sees the timer's new state.
        VideoPlayerActivity.applySleepTimerStyles(videoPlayerActivity, list, button, map, normalBg, normalText, selectedBg, selectedText, focusBg, focusText, pressedBg, pressedText);
    }
}
