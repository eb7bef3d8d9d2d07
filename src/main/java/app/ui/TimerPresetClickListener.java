/*
 * Applies a sleep-timer preset when its pill is clicked. It starts or cancels the player's sleep
 * timer, then calls VideoPlayerActivity.bindSleepTimerGroup with the preset buttons, the clicked
 * button, the shared selection map and the button's position indexes.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TimerPresetClickListener implements View.OnClickListener {
    public final int minutes;
    public final VideoPlayerActivity activity;
    public final List presetButtons;
    public final MaterialButton button;
    public final Map pillSelectedState;
    public final int groupIndex;
    public final int rowIndex;
    public final int columnIndex;

    public TimerPresetClickListener(int minutes, VideoPlayerActivity activity, List presetButtons, MaterialButton button, LinkedHashMap pillSelectedState, int groupIndex, int rowIndex, int columnIndex) {
        this.minutes = minutes;
        this.activity = activity;
        this.presetButtons = presetButtons;
        this.button = button;
        this.pillSelectedState = pillSelectedState;
        this.groupIndex = groupIndex;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity playerActivity = this.activity;
        // A preset of 0 turns the sleep timer off
        if (this.minutes == 0) {
            playerActivity.cancelSleepTimer(true);
        } else {
            // Any nonzero minute count, for example 30, goes straight to startSleepTimer. No range
            // check is made here.
            playerActivity.startSleepTimer(this.minutes);
        }
        // This runs after the timer change on both paths, so the group is rebound whether the
        // timer was started or cancelled.
        VideoPlayerActivity.bindSleepTimerGroup(this.activity, this.presetButtons, this.button, this.pillSelectedState, this.groupIndex, this.rowIndex, this.columnIndex);
    }
}
