/*
 * Restyles VideoPlayerActivity's speed button when focus changes, switching stroke color, stroke
 * width, background tint and scale together. Stroke color and width come from the constructor. The
 * tint is parsed from one of two fixed color strings, and the scale factor is fixed in code. Every
 * step reads btnSpeed from the activity again.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

import l7.b_2;

public final class SpeedFocusListener implements View.OnFocusChangeListener {
    public final VideoPlayerActivity this$0;
    public final ColorStateList $focusStrokeColor;
    public final ColorStateList $defaultStrokeColor;
    public final int $focusStrokeWidth;
    public final int $defaultStrokeWidth;

    public SpeedFocusListener(VideoPlayerActivity videoPlayerActivity, ColorStateList focusStrokeColor, ColorStateList defaultStrokeColor, int focusStrokeWidth, int defaultStrokeWidth) {
        this.this$0 = videoPlayerActivity;
        this.$focusStrokeColor = focusStrokeColor;
        this.$defaultStrokeColor = defaultStrokeColor;
        this.$focusStrokeWidth = focusStrokeWidth;
        this.$defaultStrokeWidth = defaultStrokeWidth;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int requestCode = VideoPlayerActivity.REQUEST_CODE;
        VideoPlayerActivity videoPlayerActivity = this.this$0;
        b_2.h(videoPlayerActivity, "this$0");
        ColorStateList focusStrokeColor = this.$focusStrokeColor;
        b_2.h(focusStrokeColor, "$focusStrokeColor");
        ColorStateList defaultStrokeColor = this.$defaultStrokeColor;
        b_2.h(defaultStrokeColor, "$defaultStrokeColor");
        MaterialButton materialButton = videoPlayerActivity.btnSpeed;
        // A null btnSpeed makes the handler throw at this first check, before any of the four
        // changes is made.
        if (materialButton == null) {
            b_2.H("btnSpeed");
            throw null;
        }
        materialButton.setStrokeColor(hasFocus ? focusStrokeColor : defaultStrokeColor);
        MaterialButton widthButton = videoPlayerActivity.btnSpeed;
        if (widthButton == null) {
            b_2.H("btnSpeed");
            throw null;
        }
        widthButton.setStrokeWidth(hasFocus ? this.$focusStrokeWidth : this.$defaultStrokeWidth);
        MaterialButton tintButton = videoPlayerActivity.btnSpeed;
        if (tintButton == null) {
            b_2.H("btnSpeed");
            throw null;
        }
        // The string is picked from hasFocus and then parsed with Color.parseColor on every focus
        // change. Both literals use the #AARRGGBB form that parseColor accepts, so editing them
        // must keep a valid form or parseColor throws IllegalArgumentException.
        tintButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(hasFocus ? "#CC0F172A" : "#4D000000")));
        // Focus grows the button by 8% over 100 ms, and losing focus animates it back to 1.0.
        float scale = hasFocus ? 1.08f : 1.0f;
        MaterialButton animatedButton = videoPlayerActivity.btnSpeed;
        if (animatedButton == null) {
            b_2.H("btnSpeed");
            throw null;
        }
        animatedButton.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
    }
}
