/*
 * Focus listener that restyles one stored row view: the focus drawable with no tint while focused,
 * the normal drawable and tint otherwise. It acts on the view given to the constructor, not on the
 * view Android passes to the callback.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import kotlin.jvm.internal.Intrinsics;

/** Shows the focus drawable on a row while it has focus and restores its normal background otherwise. */
public final class FocusBackgroundListener2 implements android.view.View.OnFocusChangeListener {
    public final android.view.View view;
    public final GradientDrawable focusRowBg;
    public final Drawable normalBg;
    /**
     * Restored only on focus loss; may be null, which leaves the normal background untinted.
     */
    public final android.content.res.ColorStateList normalTint;

    public FocusBackgroundListener2(
            android.view.View view,
            GradientDrawable focusRowBg,
            Drawable normalBg,
            android.content.res.ColorStateList normalTint) {
        this.view = view;
        this.focusRowBg = focusRowBg;
        this.normalBg = normalBg;
        this.normalTint = normalTint;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        // Throws when focusRowBg is null, even when there is no row view to restyle.
        Intrinsics.checkNotNullParameter(focusRowBg, "$focusRowBg");
        android.view.View v = this.view;
        android.content.res.ColorStateList cardFill;
        
        // Nothing to restyle when no row view was given.
        if (v != null) {
            if (hasFocus) {
                v.setBackground(focusRowBg);
                // The tint is cleared so it doesn't recolor the focus drawable;
                // setBackgroundTintList(null) removes any tint.
                cardFill = (android.content.res.ColorStateList) null;
            } else {
                v.setBackground(normalBg);
                cardFill = normalTint;
            }
            // The tint is applied after setBackground so it acts on the drawable that was just
            // set.
            v.setBackgroundTintList(cardFill);
        }
    }
}
