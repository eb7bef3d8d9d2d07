/*
 * Adds an optional theme-derived tint to a compat checkbox: when it is enabled, the button tint is
 * a color state list built from the current theme's activated, on-surface and surface colors. The
 * list is built on first use and cached in tintList, and onAttachedToWindow reapplies it if the
 * flag is set but no tint is present.
 */
package material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import shared.SharedUtils;

import com.privavel.reelcast.R;

import widget.CompatCheckBox;

import compat.ButtonTintCompat;

public final class MaterialCheckBox extends CompatCheckBox {
    /**
     * State sets are matched in order and the first match wins: enabled and checked, enabled and
     * unchecked, disabled and checked, disabled and unchecked; a negative id means that state must
     * be absent.
     */
    public static final int[][] ENABLED_STATES = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Cached result of getMaterialThemeColorsTintList; once built it is reused, so it keeps the
     * theme colors read on first use.
     */
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts the theme tint back on attach when the flag is set but the button has no tint; a
        // tint set by other code is left in place.
        if (useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears the button tint entirely, setting it to null rather than restoring any
     * earlier tint.
     */
    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        ColorStateList materialThemeColorsTintList = null;
        if (z) {
            materialThemeColorsTintList = getMaterialThemeColorsTintList();
        }
        ButtonTintCompat.setButtonTintList(this, materialThemeColorsTintList);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[ENABLED_STATES.length];
            int activatedColor = SharedUtils.getThemeColor(this, R.attr.colorControlActivated);
            int onSurfaceColor = SharedUtils.getThemeColor(this, R.attr.colorOnSurface);
            int surfaceColor = SharedUtils.getThemeColor(this, R.attr.colorSurface);
            // Each color is a theme color layered over the surface color at the given opacity: the
            // full activated color when enabled and checked, on-surface at 54% when enabled and
            // unchecked, and on-surface at 38% in both disabled states.
            colors[0] = SharedUtils.layerColor(1.0f, surfaceColor, activatedColor);
            colors[1] = SharedUtils.layerColor(0.54f, surfaceColor, onSurfaceColor);
            colors[2] = SharedUtils.layerColor(0.38f, surfaceColor, onSurfaceColor);
            colors[3] = SharedUtils.layerColor(0.38f, surfaceColor, onSurfaceColor);
            this.tintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return this.tintList;
    }
}
