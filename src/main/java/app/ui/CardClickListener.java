/*
 * Opens the notes dialog of a HistoryDetailDialog when a card is clicked. The note state and the
 * card and indicator views are captured at construction and passed unchanged to
 * HistoryDetailDialog.showNotesDialog on every click. The dialog therefore always sees the values
 * from when this listener was built, not from when it is clicked. Both mode branches make the same
 * call.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class CardClickListener implements View.OnClickListener {
    public final boolean $hasNotes;
    public final int $notePrevBg;
    public final int $notePrevStroke;
    public final int $noteStrokePx;
    public final MaterialCardView $notepadCard;
    public final TextView $notepadInd;
    public final int mode;
    public final HistoryDetailDialog host;

    /**
     * The arguments after host line up one-to-one with showNotesDialog's parameters, with mode
     * added last.
     */
    public CardClickListener(HistoryDetailDialog host, boolean hasNotes, int noteStrokePx, int notePrevBg, int notePrevStroke, MaterialCardView notepadCard, TextView notepadInd, int mode) {
        this.mode = mode;
        this.host = host;
        this.$hasNotes = hasNotes;
        this.$noteStrokePx = noteStrokePx;
        this.$notePrevBg = notePrevBg;
        this.$notePrevStroke = notePrevStroke;
        this.$notepadCard = notepadCard;
        this.$notepadInd = notepadInd;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and every other value reach the identical call, so mode does not change what a
        // click does.
        switch (this.mode) {
            case 0:
                 HistoryDetailDialog this$0 = this.host;

                boolean hasNotes = this.$hasNotes;
                int stroke = this.$noteStrokePx;
                int prevBg = this.$notePrevBg;
                int prevStroke = this.$notePrevStroke;
                MaterialCardView npCard = this.$notepadCard;
                TextView npInd = this.$notepadInd;
                r7.h_2.p(this$0, "this$0");
                // The static call receives the host explicitly, so each click reads the same
                // captured card and indicator even if the dialog has since changed them.
                HistoryDetailDialog.showNotesDialog(this$0, hasNotes, stroke, prevBg, prevStroke, npCard, npInd);
                return;
            default:
                HistoryDetailDialog dialog = this.host;

                boolean hasNotes2 = this.$hasNotes;
                int stroke2 = this.$noteStrokePx;
                int prevBg2 = this.$notePrevBg;
                int prevStroke2 = this.$notePrevStroke;
                MaterialCardView pinCard = this.$notepadCard;
                TextView pinInd = this.$notepadInd;
                r7.h_2.p(dialog, "this$0");
                HistoryDetailDialog.showNotesDialog(dialog, hasNotes2, stroke2, prevBg2, prevStroke2, pinCard, pinInd);
                return;
        }
    }
}
