/*
 * Restyles a MaterialButton on focus change. Focus applies the given fill and a thickened stroke,
 * and losing focus clears both to transparent and zero width.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class FocusStrokeListener implements View.OnFocusChangeListener {
    public final int focusColor;
    public final int focusStrokeColor;

    public final MaterialButton button;
    public final float strokeWidth;


    public FocusStrokeListener(MaterialButton materialButton, int i, float f, int i2) {
        this.button = materialButton;
        this.focusColor = i;
        this.strokeWidth = f;
        this.focusStrokeColor = i2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        int i;
        int color = 0;
        // A tint of 0 is fully transparent, so unfocused buttons show no fill.
        ColorStateList backgroundTint = ColorStateList.valueOf(hasFocus ? focusColor : color);
        button.setBackgroundTintList(backgroundTint);
        if (hasFocus) {
            // The width is scaled by 1.5 and truncated, with a floor of 1. For example, 2 becomes
            // 3, and 0.5 becomes 0.75, then 0, then 1.
            float scaled = this.strokeWidth * 1.5f;
            i = (int) scaled;
            if (i < 1) {
                i = 1;
            }
        } else {
            i = 0;
        }

        ColorStateList stateList = ColorStateList.valueOf(
            hasFocus ? this.focusStrokeColor : 0
        );
        button.setStrokeWidth(i);
        button.setStrokeColor(stateList);
    }
}
