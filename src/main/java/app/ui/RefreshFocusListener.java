/*
 * Restyles MainActivity's TV refresh button as focus changes. Stroke width, stroke color,
 * background tint and scale each switch between a focused and a default value. The button is read
 * from the activity at every step rather than held here, so the listener always acts on the
 * activity's current btnTvRefresh.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.MainActivity;

import l7.b_2;

public final class RefreshFocusListener implements View.OnFocusChangeListener {
    public final MainActivity $context;
    public final int $focusStrokeWidth;
    public final int $defaultStrokeWidth;
    public final int $focusStrokeColor;
    public final int $defaultStrokeColor;
    public final int $focusColor;

    public RefreshFocusListener(MainActivity mainActivity, int focusStrokeWidth, int defaultStrokeWidth, int focusStrokeColor, int defaultStrokeColor, int focusColor) {
        this.$context = mainActivity;
        this.$focusStrokeWidth = focusStrokeWidth;
        this.$defaultStrokeWidth = defaultStrokeWidth;
        this.$focusStrokeColor = focusStrokeColor;
        this.$defaultStrokeColor = defaultStrokeColor;
        this.$focusColor = focusColor;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int requestCode = MainActivity.REQUEST_CODE;
        MainActivity mainActivity = this.$context;
        b_2.h(mainActivity, "this$0");
        MaterialButton widthButton = mainActivity.btnTvRefresh;
        // Each read of btnTvRefresh is checked, and a null field ends the handler by throwing. The
        // button must therefore be assigned in the activity before it can gain focus.
        if (widthButton == null) {
            b_2.H("btnTvRefresh");
            throw null;
        }
        widthButton.setStrokeWidth(hasFocus ? this.$focusStrokeWidth : this.$defaultStrokeWidth);
        MaterialButton strokeButton = mainActivity.btnTvRefresh;
        if (strokeButton == null) {
            b_2.H("btnTvRefresh");
            throw null;
        }
        strokeButton.setStrokeColor(hasFocus ? ColorStateList.valueOf(this.$focusStrokeColor) : ColorStateList.valueOf(this.$defaultStrokeColor));
        MaterialButton tintButton = mainActivity.btnTvRefresh;
        if (tintButton == null) {
            b_2.H("btnTvRefresh");
            throw null;
        }
        // Focus tints the background with the stored focus color. Unfocused, it gets the fixed
        // value 0 rather than a stored default, so there is no constructor argument to change that
        // state.
        tintButton.setBackgroundTintList(hasFocus ? ColorStateList.valueOf(this.$focusColor) : ColorStateList.valueOf(0));
        // Focus enlarges the button by 6% over 100 ms, and losing focus animates it back to 1.0.
        float scale = hasFocus ? 1.06f : 1.0f;
        MaterialButton animatedButton = mainActivity.btnTvRefresh;
        if (animatedButton == null) {
            b_2.H("btnTvRefresh");
            throw null;
        }
        animatedButton.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
    }
}
