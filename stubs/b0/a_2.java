/*
 * Stand-in for androidx.core.graphics.ColorUtils (obfuscated b0.a_2): c(ratio, a, b) =
 * blendARGB(a, b, ratio), e = calculateLuminance, i = setAlphaComponent.
 */
package b0;

import android.graphics.Color;

public final class a_2 {
    private a_2() {
    }

    public static int c(float ratio, int color1, int color2) {
        float inverse = 1f - ratio;
        float a = Color.alpha(color1) * inverse + Color.alpha(color2) * ratio;
        float r = Color.red(color1) * inverse + Color.red(color2) * ratio;
        float g = Color.green(color1) * inverse + Color.green(color2) * ratio;
        float b = Color.blue(color1) * inverse + Color.blue(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    public static double e(int color) {
        // Color.luminance needs API 24, while ColorUtils computes the value itself on any API
        // level.
        return Color.luminance(color);
    }

    public static int i(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
