/*
 * Stand-in for androidx.core.graphics.ColorUtils.calculateLuminance under the readable name
 * color.ColorMath.luminance.
 */
package color;

public final class ColorMath {
    private ColorMath() {
    }

    public static double luminance(int color) {
        return b0.a_2.e(color);
    }
}
