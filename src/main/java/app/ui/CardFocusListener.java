/*
 * Styles a search card that wraps a text field, shared by three activities. On each focus change,
 * the card's stroke width, stroke color and background switch between focused and unfocused
 * values. The focused background is computed by b0.a_2.c from unfocusColor, a fixed parsed color
 * and a weight: 0.14 for the two search screens and 0.16 for the history card. Two branches also
 * hide the keyboard when focus is lost, under different conditions.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;
import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

// kind: 0 = archive search card, 1 = history search card, otherwise the TV search card.
public final class CardFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    /**
     * Cast inside onFocusChange to the activity that matches kind. A mismatched host throws
     * ClassCastException on the first focus change.
     */
    public final AppCompatActivity host;
    public final int focusStrokeColor;
    public final int focusStrokeWidth;
    public final int unfocusColor;
    public final int unfocusStrokeColor;
    public final int unfocusStrokeWidth;

    /**
     * The constructor takes the widths first, then the two stroke colors, then the unfocused
     * background, then kind, which differs from the field order.
     */
    public CardFocusListener(AppCompatActivity host, int focusStrokeWidth, int unfocusStrokeWidth, int focusStrokeColor, int unfocusStrokeColor, int unfocusColor, int kind) {
        this.kind = kind;
        this.host = host;
        this.focusStrokeWidth = focusStrokeWidth;
        this.unfocusStrokeWidth = unfocusStrokeWidth;
        this.focusStrokeColor = focusStrokeColor;
        this.unfocusStrokeColor = unfocusStrokeColor;
        this.unfocusColor = unfocusColor;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            // Although default is listed first, it still matches only kinds other than 0 and 1;
            // case order does not affect dispatch.
            default:
                TvSearchActivity this$0 = (TvSearchActivity) this.host;
               
                Pattern searchPattern = TvSearchActivity.COMBINING_MARKS;
                r7.h_2.p(this$0, "this$0");
                // Each card read is checked, and a card not yet assigned ends in the throw. The
                // listener must therefore be attached only after the activity has bound its views.
                MaterialCardView materialCardView = this$0.cardSearchInput;
                if (materialCardView == null) {
                    r7.h_2.W("cardSearchInput");
                    throw null;
                }
                materialCardView.setStrokeWidth(z ? this.focusStrokeWidth : this.unfocusStrokeWidth);
                MaterialCardView materialCardView2 = this$0.cardSearchInput;
                if (materialCardView2 == null) {
                    r7.h_2.W("cardSearchInput");
                    throw null;
                }
                materialCardView2.setStrokeColor(z ? this.focusStrokeColor : this.unfocusStrokeColor);
                MaterialCardView materialCardView3 = this$0.cardSearchInput;
                if (materialCardView3 == null) {
                    r7.h_2.W("cardSearchInput");
                    throw null;
                }
                materialCardView3.setCardBackgroundColor(z ? b0.a_2.c(0.14f, this.unfocusColor, Color.parseColor("#38BDF8")) : this.unfocusColor);
                // The TV search screen hides the keyboard on every focus loss, by passing
                // edtSearch to the activity's hideKeyboard. A null edtSearch ends in the throw
                // instead.
                if (!z) {
                    EditText editText = this$0.edtSearch;
                    if (editText != null) {
                        this$0.hideKeyboard(editText);
                        return;
                    } else {
                        r7.h_2.W("edtSearch");
                        throw null;
                    }
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.host;
                
                Pattern mainPattern = MainActivity.DIACRITICS_PATTERN;
                r7.h_2.p(mainActivity, "this$0");
                // The history card has no keyboard step: only the stroke and background change,
                // and the focused background uses weight 0.16.
                MaterialCardView materialCardView4 = mainActivity.cardHistorySearch;
                if (materialCardView4 == null) {
                    r7.h_2.W("cardHistorySearch");
                    throw null;
                }
                materialCardView4.setStrokeWidth(z ? this.focusStrokeWidth : this.unfocusStrokeWidth);
                MaterialCardView materialCardView5 = mainActivity.cardHistorySearch;
                if (materialCardView5 == null) {
                    r7.h_2.W("cardHistorySearch");
                    throw null;
                }
                materialCardView5.setStrokeColor(z ? this.focusStrokeColor : this.unfocusStrokeColor);
                MaterialCardView materialCardView6 = mainActivity.cardHistorySearch;
                if (materialCardView6 == null) {
                    r7.h_2.W("cardHistorySearch");
                    throw null;
                }
                materialCardView6.setCardBackgroundColor(z ? b0.a_2.c(0.16f, this.unfocusColor, Color.parseColor("#38BDF8")) : this.unfocusColor);
                return;
            case 0:
                ArchiveActivity archiveActivity = (ArchiveActivity) this.host;
                
                Pattern archivePattern = ArchiveActivity.DIACRITICS_PATTERN;
                r7.h_2.p(archiveActivity, "this$0");
                MaterialCardView materialCardView7 = archiveActivity.cardSearch;
                if (materialCardView7 == null) {
                    r7.h_2.W("cardSearch");
                    throw null;
                }
                materialCardView7.setStrokeWidth(z ? this.focusStrokeWidth : this.unfocusStrokeWidth);
                MaterialCardView materialCardView8 = archiveActivity.cardSearch;
                if (materialCardView8 == null) {
                    r7.h_2.W("cardSearch");
                    throw null;
                }
                materialCardView8.setStrokeColor(z ? this.focusStrokeColor : this.unfocusStrokeColor);
                MaterialCardView materialCardView9 = archiveActivity.cardSearch;
                if (materialCardView9 == null) {
                    r7.h_2.W("cardSearch");
                    throw null;
                }
                materialCardView9.setCardBackgroundColor(z ? b0.a_2.c(0.14f, this.unfocusColor, Color.parseColor("#38BDF8")) : this.unfocusColor);
                // The archive screen hides the keyboard only when isTvMode is set. In other modes
                // the keyboard stays up after focus leaves the card.
                if (!z && archiveActivity.isTvMode) {
                    EditText editText2 = archiveActivity.edtSearch;
                    if (editText2 != null) {
                        archiveActivity.hideKeyboard(editText2);
                        return;
                    } else {
                        r7.h_2.W("edtSearch");
                        throw null;
                    }
                }
                return;
        }
    }
}
