/*
 * Focus listener that tints a view while it has focus and clears the tint when focus leaves, with
 * kind choosing the variant. Kinds 1 and 2 also scale the view to 1.08 over 100 ms and back to
 * 1.0. Kind 0 and every value above 2 only change the background.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusHighlightListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                Pattern pattern = ArchiveActivity.DIACRITICS_PATTERN;
                // Background colour 0 is fully transparent, so losing focus removes the tint
                // rather than restoring any earlier background.
                v.setBackgroundColor(hasFocus ? Color.parseColor("#3338BDF8") : 0);
                return;
            case 1:
                Pattern pattern2 = MainActivity.DIACRITICS_PATTERN;
                v.animate().scaleX(hasFocus ? 1.08f : 1.0f).scaleY(hasFocus ? 1.08f : 1.0f).setDuration(100L).start();
                v.setBackgroundColor(hasFocus ? Color.parseColor("#3338BDF8") : 0);
                return;
            case 2:
                Pattern pattern3 = MainActivity.DIACRITICS_PATTERN;
                v.animate().scaleX(hasFocus ? 1.08f : 1.0f).scaleY(hasFocus ? 1.08f : 1.0f).setDuration(100L).start();
                v.setBackgroundColor(hasFocus ? Color.parseColor("#3338BDF8") : 0);
                return;
            default:
                Pattern pattern4 = TvSearchActivity.COMBINING_MARKS;
                v.setBackgroundColor(hasFocus ? Color.parseColor("#3338BDF8") : 0);
                return;
        }
    }
}
