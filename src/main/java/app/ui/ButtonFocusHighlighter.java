/*
 * Focus listener that swaps one MaterialButton's background and text colors as focus enters and
 * leaves the view.
 */
package app.ui;

import android.graphics.Color;

import com.google.android.material.button.MaterialButton;

/** Paints a red-tinted background on focus-in and restores transparent on focus-out. */
public final class ButtonFocusHighlighter implements android.view.View.OnFocusChangeListener {

    public final MaterialButton button;
    /**
     * Chooses the focused text color: white when true, the second parsed color when false.
     */
    public final boolean focusTextWhite;

    public ButtonFocusHighlighter(MaterialButton button, boolean focusTextWhite) {
        this.button = button;
        this.focusTextWhite = focusTextWhite;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        button.setBackgroundColor(hasFocus ? Color.parseColor("#33EF4444") : Color.TRANSPARENT);
        // The unfocused text color doesn't depend on focusTextWhite; both settings restore the
        // same third color.
        button.setTextColor(hasFocus ? (focusTextWhite ? Color.WHITE : Color.parseColor("#B91C1C")) : Color.parseColor("#EF4444"));
    }
}
