/*
 * Stand-in for androidx.core.graphics.ColorUtils.calculateLuminance under the readable name
 * colors.ColorMath.luminance.
 */
package colors;

public final class ColorMath {
    private ColorMath() {
    }

    public static double luminance(int color) {
        return b0.a_2.e(color);
    }
}
