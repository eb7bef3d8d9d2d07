/*
 * Applies a focus highlight to one MaterialButton of the host activity, chosen by kind. Kind 0
 * casts the host to ArchiveActivity and styles its clearButton; any other value casts to
 * TvSearchActivity and styles btnSearchSubmit. On focus gain the stored values are applied, and on
 * focus loss every value drops to 0, which removes the highlight. The host must be the activity
 * type that matches kind, or the cast throws ClassCastException.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    /**
     * Only 0 is tested in onFocusChange; every other value takes the search-button branch.
     */
    public final int kind;
    public final AppCompatActivity host;
    public final int focusColor;
    public final int focusStrokeWidth;

    public ButtonFocusListener(AppCompatActivity host, int focusColor, int focusStrokeWidth, int kind) {
        this.kind = kind;
        this.host = host;
        this.focusColor = focusColor;
        this.focusStrokeWidth = focusStrokeWidth;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                ArchiveActivity this$0 = (ArchiveActivity) this.host;
                
                Pattern DIACRITICS_PATTERN = ArchiveActivity.DIACRITICS_PATTERN;
                r7.h_2.p(this$0, "this$0");
                // Each access rereads the field, and a null button ends in the throw. This
                // listener must therefore only fire after the activity has assigned clearButton.
                MaterialButton materialButton = this$0.clearButton;
                if (materialButton == null) {
                    r7.h_2.W("btnClear");
                    throw null;
                }
                // Background, stroke width and stroke color all follow z. With z false the
                // background becomes 0, a fully transparent color int.
                materialButton.setBackgroundColor(z ? this.focusColor : 0);
                MaterialButton materialButton2 = this$0.clearButton;
                if (materialButton2 == null) {
                    r7.h_2.W("btnClear");
                    throw null;
                }
                materialButton2.setStrokeWidth(z ? this.focusStrokeWidth : 0);
                MaterialButton materialButton3 = this$0.clearButton;
                if (materialButton3 == null) {
                    r7.h_2.W("btnClear");
                    throw null;
                }
                // The focused stroke color comes from a fixed parsed literal, so in this branch
                // focusColor affects only the background.
                materialButton3.setStrokeColor(ColorStateList.valueOf(z ? Color.parseColor("#EF4444") : 0));
                return;
            default:
                // Here the first value is the stroke width and the second the stroke color.
                TvSearchActivity searchActivity = (TvSearchActivity) this.host;
                
                Pattern DIACRITICS_PATTERN2 = TvSearchActivity.COMBINING_MARKS;
                r7.h_2.p(searchActivity, "this$0");
                // Unlike the archive branch, no background is set here; only the stroke changes. A
                // null btnSearchSubmit ends in the throw.
                MaterialButton materialButton4 = searchActivity.btnSearchSubmit;
                if (materialButton4 == null) {
                    r7.h_2.W("btnSearchSubmit");
                    throw null;
                }
                materialButton4.setStrokeWidth(z ? this.focusColor : 0);
                MaterialButton materialButton5 = searchActivity.btnSearchSubmit;
                if (materialButton5 == null) {
                    r7.h_2.W("btnSearchSubmit");
                    throw null;
                }
                materialButton5.setStrokeColor(ColorStateList.valueOf(z ? this.focusStrokeWidth : 0));
                return;
        }
    }
}
