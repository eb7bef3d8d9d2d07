/*
 * Restyles the player's speed button on focus change, switching between the focused and default
 * stroke colour, stroke width and background tint. The colours and widths are fixed at
 * construction, and the button itself is read from the activity each time.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

public final class SpeedButtonFocusListener implements View.OnFocusChangeListener {
    public final VideoPlayerActivity activity;
    public final ColorStateList focusStrokeColor;
    public final ColorStateList defaultStrokeColor;
    public final int focusStrokeWidth;
    public final int defaultStrokeWidth;

    public SpeedButtonFocusListener(VideoPlayerActivity videoPlayerActivity, ColorStateList colorStateList, ColorStateList colorStateList2, int i, int i2) {
        this.activity = videoPlayerActivity;
        this.focusStrokeColor = colorStateList;
        this.defaultStrokeColor = colorStateList2;
        this.focusStrokeWidth = i;
        this.defaultStrokeWidth = i2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = VideoPlayerActivity.DEFAULT_MODE;
        VideoPlayerActivity this$0 = this.activity;
        r7.h_2.p(this$0, "this$0");
        r7.h_2.p(focusStrokeColor, "$focusStrokeColor");
        r7.h_2.p(defaultStrokeColor, "$defaultStrokeColor");
        MaterialButton materialButton = this$0.btnSpeed;
        if (materialButton == null) {
            r7.h_2.W("btnSpeed");
            throw null;
        }
        // The stroke colour is swapped between the two stored lists. Both lists are checked above
        // before use.
        materialButton.setStrokeColor(z ? focusStrokeColor : defaultStrokeColor);
        MaterialButton materialButton2 = this$0.btnSpeed;
        if (materialButton2 == null) {
            r7.h_2.W("btnSpeed");
            throw null;
        }
        materialButton2.setStrokeWidth(z ? focusStrokeWidth : defaultStrokeWidth);
        MaterialButton materialButton3 = this$0.btnSpeed;
        if (materialButton3 != null) {
            // The focused and unfocused tint strings are parsed on every focus change. Nothing is
            // cached.
            materialButton3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(z ? "#CC0F172A" : "#4D000000")));
        } else {
            r7.h_2.W("btnSpeed");
            throw null;
        }
    }
}
