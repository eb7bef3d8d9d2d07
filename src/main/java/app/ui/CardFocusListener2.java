/*
 * Focus listener that switches a MaterialCardView's stroke between a focused and an unfocused
 * width and color each time focus changes. Both switch branches run the same code, so the action
 * value never changes the result.
 */
package app.ui;

import android.view.View;

public final class CardFocusListener2 implements View.OnFocusChangeListener {
    public final int action;
    public final com.google.android.material.card.MaterialCardView card;
    public final int strokeWidthFocused;
    public final int strokeWidthUnfocused;
    public final int strokeColorFocused;
    public final int strokeColorUnfocused;

    /**
     * Argument order is focused width, unfocused width, focused color, unfocused color, then the
     * action code.
     */
    public CardFocusListener2(com.google.android.material.card.MaterialCardView materialCardView, int i10, int i11, int i12, int i13, int i14) {
        this.action = i14;
        this.card = materialCardView;
        this.strokeWidthFocused = i10;
        this.strokeWidthUnfocused = i11;
        this.strokeColorFocused = i12;
        this.strokeColorUnfocused = i13;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z10) {
        int i10 = this.action;
        int i11 = this.strokeColorUnfocused;
        int i12 = this.strokeColorFocused;
        com.google.android.material.card.MaterialCardView materialCardView = this.card;
        int i13 = this.strokeWidthUnfocused;
        int i14 = this.strokeWidthFocused;
        switch (i10) {
            case 0:
                // Example: with a focused width of 4 and an unfocused width of 0, gaining focus
                // sets width 4 and the focused color; losing it sets 0 and the unfocused color.
                materialCardView.setStrokeWidth(z10 ? i14 : i13);
                materialCardView.setStrokeColor(z10 ? i12 : i11);
                break;
            default:
                materialCardView.setStrokeWidth(z10 ? i14 : i13);
                materialCardView.setStrokeColor(z10 ? i12 : i11);
                break;
        }
    }
}
