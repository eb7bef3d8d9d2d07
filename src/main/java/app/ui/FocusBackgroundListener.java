/*
 * A focus listener that paints the view with the stored color while it has focus and sets the
 * background to 0, which is fully transparent, when focus leaves. Both kind branches give the same
 * result.
 */
package app.ui;

import android.view.View;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final int kind;
    public final int color;

    /**
     * The argument order is color first and kind second, the reverse of the field order.
     */
    public FocusBackgroundListener(int color, int kind) {
        this.kind = kind;
        this.color = color;
    }

    // Shows the color while the view has focus, otherwise clears the background.
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                view.setBackgroundColor(hasFocus ? color : 0);
                break;
            default: {
                view.setBackgroundColor(hasFocus ? color : 0);
                break;
            }
        }
    }
}
