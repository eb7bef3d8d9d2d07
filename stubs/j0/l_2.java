/* Stand-in for androidx.core's DisplayCutoutCompat (j0.l_2) and its safe-inset outlines f/c/d/e (top, bottom, left, right). */
package j0;

import android.view.DisplayCutout;

public final class l_2 {
    public final DisplayCutout a;

    public l_2(DisplayCutout cutout) {
        a = cutout;
    }

    public static int f(DisplayCutout c) {
        return c.getSafeInsetTop();
    }

    public static int c(DisplayCutout c) {
        return c.getSafeInsetBottom();
    }

    public static int d(DisplayCutout c) {
        return c.getSafeInsetLeft();
    }

    public static int e(DisplayCutout c) {
        return c.getSafeInsetRight();
    }
}
