/*
 * Gives a focused view a quick grow animation and raised elevation, and returns it to normal size
 * with no elevation when focus leaves.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.MainActivity;

// Focus change listener for elevating views and animating scale.
public final class ElevationFocusListener implements View.OnFocusChangeListener {
    public final float elevation;

    public ElevationFocusListener(float elevation) {
        this.elevation = elevation;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int requestCode = MainActivity.REQUEST_CODE;
        // Focus grows the view by 15%, and losing focus animates it back to 1.0; both take 100 ms.
        float scale = 1.15f;
        if (!hasFocus) {
            scale = 1.0f;
        }
        view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
        // Focused elevation is six times the stored base, so a base of 2 gives 12.
        view.setElevation(hasFocus ? this.elevation * 6.0f : 0.0f);
    }
}
