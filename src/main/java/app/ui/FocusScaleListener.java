/*
 * Scales a view up to 1.08 when it gains focus, and back to 1.0 when it loses focus or when
 * scaling is disabled, animating both axes over 100 ms.
 */
package app.ui;

import android.view.View;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final boolean disableScale;

    public FocusScaleListener(boolean disableScale) {
        this.disableScale = disableScale;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float f = (this.disableScale || !hasFocus) ? 1.0f : 1.08f;
        view.animate().scaleX(f).scaleY(f).setDuration(100).start();
    }
}
