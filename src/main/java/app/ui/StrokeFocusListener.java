/*
 * Restyles a view's outline as it gains and loses focus, using widths and colors fixed at
 * construction. Kinds 0 and 1 treat the view as a MaterialButton and switch between a solid
 * focused color and a default ColorStateList. Kind 2, which the card constructor sets, styles a
 * MaterialCardView's stroke and background from a RecentSearchAdapter's colors.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.privavel.reelcast.MainActivity;

import java.util.regex.Pattern;

public final class StrokeFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final View view;
    public final int focusedWidth;
    public final int unfocusedWidth;
    public final int focusedColor;
    /**
     * Holds a ColorStateList for kinds 0 and 1 but a RecentSearchAdapter for kind 2; onFocusChange
     * casts it by kind, so a mismatched pair fails with ClassCastException.
     */
    public final Object stateColor;

    public StrokeFocusListener(MaterialButton view, int focusedWidth, int unfocusedWidth, int focusedColor, ColorStateList stateColor, int kind) {
        this.kind = kind;
        this.view = view;
        this.focusedWidth = focusedWidth;
        this.unfocusedWidth = unfocusedWidth;
        this.focusedColor = focusedColor;
        this.stateColor = stateColor;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Styles the view stored at construction and ignores the view passed in, so each instance
        // stays tied to one view.
        View target = this.view;
        switch (kind) {
            case 0:
                MaterialButton materialButton = (MaterialButton) target;
                ColorStateList defaultStroke = (ColorStateList) stateColor;
                materialButton.setStrokeWidth(hasFocus ? focusedWidth : unfocusedWidth);
                // The focused state uses a single-color list, and the unfocused state restores the
                // stored default list, which may vary by state.
                materialButton.setStrokeColor(hasFocus ? ColorStateList.valueOf(focusedColor) : defaultStroke);
                return;
            case 1:
                MaterialButton btn = (MaterialButton) target;
                ColorStateList btnDefaultStroke = (ColorStateList) stateColor;
                Pattern pattern = MainActivity.DIACRITICS_PATTERN;
                btn.setStrokeWidth(hasFocus ? focusedWidth : unfocusedWidth);
                btn.setStrokeColor(hasFocus ? ColorStateList.valueOf(focusedColor) : btnDefaultStroke);
                return;
            default:
                MaterialCardView materialCardView = (MaterialCardView) target;
                RecentSearchAdapter recentSearchAdapter = (RecentSearchAdapter) stateColor;
                materialCardView.setStrokeWidth(hasFocus ? focusedWidth : unfocusedWidth);
                materialCardView.setStrokeColor(hasFocus ? recentSearchAdapter.focusedStrokeColor : recentSearchAdapter.strokeColor);
                // The focused background comes from focusedColor and the unfocused one from the
                // adapter's baseColor.
                materialCardView.setCardBackgroundColor(hasFocus ? focusedColor : recentSearchAdapter.baseColor);
        }
    }

    public StrokeFocusListener(MaterialCardView materialCardView, int focusedWidth, int unfocusedWidth, RecentSearchAdapter recentSearchAdapter, int focusedColor) {
        this.kind = 2;
        this.view = materialCardView;
        this.focusedWidth = focusedWidth;
        this.unfocusedWidth = unfocusedWidth;
        this.stateColor = recentSearchAdapter;
        this.focusedColor = focusedColor;
    }
}
