/*
 * Lets a checkbox take its button tint from the current theme. setUseMaterialThemeColors either
 * applies a tint list built from theme colors or clears the tint, and onAttachedToWindow applies
 * it again when the flag is on but no tint is present. The list is built on first use and kept in
 * tintList, so the theme attributes are read only once per instance.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.privavel.reelcast.R;

import i.h0_2;
import n0.b_2;
import app.firestore.proto.f0_2;

public final class MaterialCheckBox extends h0_2 {
    /**
     * Four enabled/checked combinations whose order must match the colors array in
     * getMaterialThemeColorsTintList: index 0 is enabled and checked, 1 is enabled and unchecked,
     * 2 and 3 are the two disabled states. A negated attribute means that state must be absent.
     */
    public static final int[][] STATE_COLORS = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Builds the theme-based tint once and caches it.
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int activatedColor = f0_2.t(this, R.attr.colorControlActivated);
            int onSurfaceColor = f0_2.t(this, R.attr.colorOnSurface);
            int surfaceColor = f0_2.t(this, R.attr.colorSurface);
            int[][] states = STATE_COLORS;
            int[] colors = new int[states.length];
            // Each call passes a factor, the surface color and a foreground color to f0_2.D.
            // Enabled-checked uses colorControlActivated at 1.0, enabled-unchecked uses
            // colorOnSurface at 0.54, and both disabled rows use colorOnSurface at 0.38.
            colors[0] = f0_2.D(1.0f, surfaceColor, activatedColor);
            colors[1] = f0_2.D(0.54f, surfaceColor, onSurfaceColor);
            colors[2] = f0_2.D(0.38f, surfaceColor, onSurfaceColor);
            colors[3] = f0_2.D(0.38f, surfaceColor, onSurfaceColor);
            this.tintList = new ColorStateList(states, colors);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Acts only when the flag is set and b_2.a(this) yields null, so a tint that is already
        // present is left in place.
        if (this.useMaterialThemeColors && b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            b_2.c(this, getMaterialThemeColorsTintList());
        } else {
            b_2.c(this, null);
        }
    }
}
