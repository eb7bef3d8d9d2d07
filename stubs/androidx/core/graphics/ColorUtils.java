/*
 * Stand-in for androidx.core.graphics.ColorUtils under its real name: calculateLuminance, the
 * relative luminance of an sRGB color (the framework's Color.luminance).
 */
package androidx.core.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static double calculateLuminance(int color) {
        return b0.a_2.e(color);
    }
}
