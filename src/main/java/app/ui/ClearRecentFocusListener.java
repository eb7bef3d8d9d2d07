/*
 * Restyles TvSearchActivity's clear-recent button on focus change. Focus gives a coloured
 * background and a focus text colour, and unfocus gives a transparent background and the default
 * text colour.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class ClearRecentFocusListener implements View.OnFocusChangeListener {
    public final TvSearchActivity activity;
    public final int focusBackground;
    /**
     * The colour applied to the label when the button loses focus.
     */
    public final int defaultText;
    public final int focusText;
    public ClearRecentFocusListener(TvSearchActivity tvSearchActivity, int i, int i2, int i3) {
        this.activity = tvSearchActivity;
        this.focusBackground = i;
        this.focusText = i2;
        this.defaultText = i3;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        Pattern pattern = TvSearchActivity.COMBINING_MARKS;
        TvSearchActivity this$0 = this.activity;
        r7.h_2.p(this$0, "this$0");
        MaterialButton clearRecentButton = this$0.btnClearRecent;
        if (clearRecentButton != null) {
            // A colour of 0 is transparent, so the unfocused button has no background.
            clearRecentButton.setBackgroundColor(z ? focusBackground : 0);
            // The same button is read again as a TextView to set the label colour. A null field
            // stops at either read.
            TextView clearRecentText = this$0.btnClearRecent;
            if (clearRecentText != null) {
                clearRecentText.setTextColor(z ? focusText : defaultText);
            } else {
                r7.h_2.W("btnClearRecent");
                throw null;
            }
        } else {
            r7.h_2.W("btnClearRecent");
            throw null;
        }
    }
}
