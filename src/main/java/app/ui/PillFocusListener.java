/*
 * Restyles a toggle pill in the video player's menu whenever its focus changes, and gives the
 * focused pill a slight zoom and lift.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PillFocusListener implements View.OnFocusChangeListener {
    public final MaterialButton button;
    public final VideoPlayerActivity activity;
    public final Map pillSelectedState;
    public final int presetIndex;
    public final int groupIndex;
    public final int rowIndex;

    public PillFocusListener(int presetIndex, int groupIndex, int rowIndex, MaterialButton button, VideoPlayerActivity activity, LinkedHashMap pillSelectedState) {

        this.button = button;
        this.activity = activity;
        this.pillSelectedState = pillSelectedState;
        this.presetIndex = presetIndex;
        this.groupIndex = groupIndex;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // Styling goes through VideoPlayerActivity.styleToggleButton, using the indexes and shared
        // selection map captured at construction.
        VideoPlayerActivity.styleToggleButton(this.presetIndex, this.groupIndex, this.rowIndex, this.button, this.activity, this.pillSelectedState);
        // A focused pill scales to 106% over 100 ms and gets 6 dp of elevation. Losing focus
        // returns both to normal.
        float n = focused ? 1.06f : 1.0f;
        view.animate().scaleX(n).scaleY(n).setDuration(100L).start();
        view.setElevation(focused ? this.activity.dpToPx(6) : 0.0f);
    }
}
